/*
 * Base for the three tab screens. On create it wires the bottom bar: the current tab gets a
 * checked icon and no listener, while the other two get click listeners. Clicking another tab
 * starts its activity without animation and finishes this one, so only one tab screen stays on the
 * stack. Back opens ExitDialog instead of leaving.
 */
package pj.fontmarket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import pj.fontmarket.R;
import pj.fontmarket.local.ActLocal;
import pj.fontmarket.more.ActMore;
import pj.fontmarket.online.ActOnline;

public abstract class TabActivity extends TitleActivity {

	protected abstract Tab getCurrentTab();

	private View onlineBtn;
	private View localBtn;
	private View moreBtn;

	@Override
	protected final boolean hasBackButton()
	{
		return false;
	}

	@Override
	public void onClick(View view)
	{
		// The title back listeners are never set while hasBackButton is false, so the superclass
		// call matches nothing here.
		super.onClick(view);
		if (view == this.localBtn)
		{
			Intent intent = new Intent();
			intent.setClass(this, ActLocal.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			this.startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}
		else if (view == this.onlineBtn)
		{
			Intent intent = new Intent();
			intent.setClass(this, ActOnline.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			this.startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}
		else if (view == this.moreBtn)
		{
			Intent intent = new Intent();
			intent.setClass(this, ActMore.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			this.startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// super.onCreate runs initLayout, so the bottom-bar views already exist for the
		// findViewById calls below.
		super.onCreate(savedInstanceState);

		this.onlineBtn = findViewById(R.id.bottombar_onlineBtn);
		// The current tab's button gets no listener, so tapping it does nothing instead of
		// restarting the same screen.
		if (getCurrentTab() != Tab.Online)
		{
			this.onlineBtn.setOnClickListener(this);
		}
		else
		{
			ImageView img = (ImageView)findViewById(R.id.bottombar_onlineBtnImg);
			img.setImageResource(R.drawable.bottombar_online_checked);
		}

		this.localBtn = findViewById(R.id.bottombar_localBtn);
		if (getCurrentTab() != Tab.Local)
		{
			this.localBtn.setOnClickListener(this);
		}
		else
		{
			ImageView img = (ImageView)findViewById(R.id.bottombar_localBtnImg);
			img.setImageResource(R.drawable.bottombar_local_checked);
		}

		this.moreBtn = findViewById(R.id.bottombar_moreBtn);
		if (getCurrentTab() != Tab.More)
		{
			this.moreBtn.setOnClickListener(this);
		}
		else
		{
			ImageView img = (ImageView)findViewById(R.id.bottombar_moreBtnImg);
			img.setImageResource(R.drawable.bottombar_more_checked);
		}

	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back always opens the exit dialog; other keys fall through to BaseActivity, which
			// consumes them because hasBackButton is false.
			new ExitDialog(this).show();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}

	}
}
