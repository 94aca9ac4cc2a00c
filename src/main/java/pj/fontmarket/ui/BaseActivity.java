/*
 * Base for every screen: it caches the SoftApplication, handles keys according to hasBackButton,
 * and finishes on resume once the app has been marked exiting.
 */
package pj.fontmarket.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import pj.fontmarket.SoftApplication;

public abstract class BaseActivity extends Activity {

	public SoftApplication app;

	protected abstract boolean hasBackButton();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.app = (SoftApplication)this.getApplication();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Without a back button every key is consumed. With one, back finishes with no animation,
		// search is swallowed, and other keys go to the default handling.
		if (hasBackButton())
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				finish();
				overridePendingTransition(0, 0);
			}
			return keyCode == KeyEvent.KEYCODE_SEARCH ? true : super.onKeyDown(keyCode, event);
		}
		else
		{
			return true;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (this.app.isExiting())
		{
			finish();
			overridePendingTransition(0, 0);
		}
	}

}
