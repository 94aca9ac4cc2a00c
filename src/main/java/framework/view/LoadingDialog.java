/*
 * Non-cancelable waiting dialog with a title and a hint line. RebootDialog creates one through
 * RebootController and writes its hint, and RebootFailTask dismisses it.
 */
package framework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import pj.fontmarket.R;

/**
 * 加载进度条
 * <p>屏蔽了KEYCODE_SEARCH，此外会一直显示，不可取消
 */
public final class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context, R.style.theme_newPanel);
		setContentView(R.layout.dialog_loadding);
		titleView = (TextView)findViewById(R.id.dialog_loading_titleView);
		hintText = (TextView)findViewById(R.id.dialog_loading_hintText);
		// With cancelable off, BACK reaching Dialog's default handling does not close the dialog.
		setCancelable(false);
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret = true;
		switch (keyCode){
		// 禁用搜索按键
		case KeyEvent.KEYCODE_SEARCH:
			// SEARCH is swallowed by returning true without any action.
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	
	private final TextView titleView;
	/**
	 * Package-visible so RebootDialog can set the hint text directly.
	 */
	final TextView hintText;
}
