/*
 * Switches the detail screen into error mode on the UI thread. The progress bar and data panel are
 * hidden, the error panel is shown, and a plain white background replaces the one BindDetailTask
 * sets. Tapping the error panel retries through ActFontDetail.onClick.
 */
package pj.fontmarket.detail;

import android.view.View;

import pj.fontmarket.R;

final class ErrorModeTask implements Runnable {
	final ActFontDetail activity;

	ErrorModeTask(final ActFontDetail activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.findViewById(
				R.id.act_fontDetail_progressBar).setVisibility(View.GONE);
		activity.findViewById(
				R.id.act_fontdetail_dataMode).setVisibility(View.GONE);
		activity.findViewById(R.id.act_fontDetail_errorMode)
				.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.act_fontDetail_rootLayout)
				.setBackgroundResource(
						R.color.color_white);

	}
}
