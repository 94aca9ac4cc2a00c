/*
 * Base for screens with a title bar: onCreate calls initLayout to set the content view, then looks
 * up the back button, back icon and title text, filling the title from getTitleText.
 */
package pj.fontmarket.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pj.fontmarket.R;

public abstract class TitleActivity extends BaseActivity implements View.OnClickListener {

	private View backBtn;

	private View backIcon;

	protected abstract String getTitleText();

	protected abstract void initLayout();

	@Override
	public void onClick(View view)
	{
		// Both back views do the same thing: finish with no animation.
		if (view == backBtn)
		{
			finish();
			overridePendingTransition(0, 0);
		}
		else if (view == backIcon)
		{
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initLayout must set the content view before the findViewById calls below, or they find
		// no views.
		this.initLayout();

		this.backBtn = this.findViewById(R.id.titlebar_backBtn);
		backIcon = this.findViewById(R.id.titlebar_backIcon);
		// Without a back button only backBtn is hidden; backIcon stays visible with no listener.
		if (this.hasBackButton())
		{
			this.backBtn.setOnClickListener(this);
			backIcon.setOnClickListener(this);
		}
		else
		{
			this.backBtn.setVisibility(View.GONE);
		}

		TextView nameTxt = (TextView)this.findViewById(R.id.titlebar_nameTxt);
		nameTxt.setText(this.getTitleText());
	}
}
