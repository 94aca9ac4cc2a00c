/*
 * Shows the pause label and Pause state on the download button on the UI thread when
 * ActFontDetail.onPause posts it.
 */
package pj.fontmarket.detail;

import framework.view.DownloadButton;
import framework.view.DownloadState;

import pj.fontmarket.R;

final class PauseStateTask implements Runnable {
	final ActFontDetail activity;

	PauseStateTask(final ActFontDetail activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final DownloadButton button = (DownloadButton) activity
				.findViewById(R.id.act_fontDetail_downloadBtn);
		button.setText(activity
				.getString(R.string.act_fontDetail_downloadType_pause));
		button.setState(DownloadState.Pause);
	}
}
