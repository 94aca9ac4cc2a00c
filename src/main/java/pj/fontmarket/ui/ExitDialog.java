/*
 * Non-cancelable confirm-exit dialog bound to an activity. Confirm marks the application exiting,
 * which pauses downloads, then finishes the activity with no transition and closes the dialog.
 * Cancel or back only closes the dialog. Other activities on the stack finish themselves when they
 * next resume and see the exiting flag.
 */
package pj.fontmarket.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import pj.fontmarket.R;
import pj.fontmarket.SoftApplication;

public final class ExitDialog extends Dialog implements View.OnClickListener {

	private final Button confirmBtn;
	private final Button cancelBtn;
	private final Activity activity;

	public ExitDialog(Activity activity)
	{
		super(activity, R.style.theme_newPanel);
		// Setting the dialog non-cancelable stops outside touches from closing it; onKeyDown below
		// still lets back dismiss it.
		this.setCancelable(false);
		// The content view must be set before findViewById so that both buttons resolve.
		this.setContentView(R.layout.dialog_exit);
		this.activity = activity;

		this.confirmBtn = (Button)findViewById(R.id.dialog_exit_confirmBtn);
		this.confirmBtn.setOnClickListener(this);

		this.cancelBtn = (Button)findViewById(R.id.dialog_exit_cancelBtn);
		this.cancelBtn.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view)
	{
		if (view == this.confirmBtn)
		{
			SoftApplication app = (SoftApplication)this.activity.getApplication();
			app.markExiting();
			this.activity.finish();
			this.activity.overridePendingTransition(0, 0);
			this.dismiss();
		}
		else if (view == this.cancelBtn)
		{
			this.dismiss();
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.dismiss();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

}
