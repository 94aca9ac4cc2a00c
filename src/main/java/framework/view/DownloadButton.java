/*
 * Compound view that inflates the view_downloadbtn layout into itself and drives a text label, a
 * progress bar and a state icon inside it. Each constructor inflates first and binds second, so
 * the three view fields are set before any of the public setters can be called. setState turns a
 * DownloadState into an icon: Downloading shows the continue drawable, Pause the pause drawable,
 * and Other clears and hides the icon.
 */
package framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import pj.fontmarket.R;

public final class DownloadButton extends FrameLayout {
	
	public DownloadButton(Context context){
		super(context);
		inflateLayout();
		bindViews();
	}
	
	public DownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
		bindViews();
	}
	
	public DownloadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout();
		bindViews();
	}

	private TextView stateText;
	private ProgressBar progressBar;
	private ImageView stateImage;
		
	private void inflateLayout(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// With a null root the inflated view's own layout_ attributes are dropped, and addView
		// gives it the FrameLayout's default params instead.
		View layout = inflater.inflate(R.layout.view_downloadbtn, null);
		addView(layout);
	}
	
	private void bindViews(){
		// These lookups search the child added by inflateLayout, so that call must come first.
		stateText = (TextView)findViewById(R.id.view_downloadBtn_stateTxt);
		progressBar = (ProgressBar)findViewById(R.id.view_downloadBtn_progressBar);
		stateImage = (ImageView)findViewById(R.id.view_downloadBtn_stateImg);
	}
	
	/*
	 * API
	 */

	public final void setProgress(int value){
		// The value goes straight to the bar, which clamps it to its own range.
		progressBar.setProgress(value);
	}
	
	private static int[] stateOrdinalMap;
	/**
	 * Builds on first use, then caches a table from each DownloadState ordinal to a case number in
	 * setState; for example Pause has ordinal 1, so map[1] = 2 selects the pause icon. A constant
	 * missing at run time throws NoSuchFieldError, which is caught and leaves that slot at 0.
	 */
	private static int[] getStateOrdinalMap(){
		int[] map = stateOrdinalMap;
		if (map == null){
			map = new int[DownloadState.values().length];
			try {
				map[DownloadState.Downloading.ordinal()] = 1;
			} catch (NoSuchFieldError _ex){}

			try {
				map[DownloadState.Other.ordinal()] = 3;
			} catch (NoSuchFieldError _ex){}

			try {
				map[DownloadState.Pause.ordinal()] = 2;
			} catch (NoSuchFieldError _ex){}
			stateOrdinalMap = map;
		}
		return map;
	}
	
	public final void setState(DownloadState state){
		// A slot left at 0 matches no case, so the icon stays as it was.
		switch (getStateOrdinalMap()[state.ordinal()]){
		// 下载中
		case 1:
			stateImage.setImageResource(R.drawable.view_downloadbtn_state_continue);
			stateImage.setVisibility(View.VISIBLE);
			break;
		// 暂停
		case 2:
			stateImage.setImageResource(R.drawable.view_downloadbtn_state_pause);
			stateImage.setVisibility(View.VISIBLE);
			break;
		// 其他
		case 3:
			// Clearing the image and using GONE rather than INVISIBLE also frees the icon's space
			// in the layout.
			stateImage.setImageResource(android.R.color.transparent);
			stateImage.setVisibility(View.GONE);
			break;
		}
	}
	
	public final void setText(String text){
		stateText.setText(text);
	}
}
