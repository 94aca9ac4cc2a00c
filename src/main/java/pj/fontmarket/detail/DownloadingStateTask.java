/*
 * Puts the download button into its downloading label and state on the UI thread when
 * ActFontDetail.onDownloading posts it.
 */
package pj.fontmarket.detail;

import framework.view.DownloadButton;
import framework.view.DownloadState;

import pj.fontmarket.R;

final class DownloadingStateTask implements Runnable {
	final ActFontDetail activity;

	DownloadingStateTask(final ActFontDetail activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final DownloadButton button = (DownloadButton) activity
				.findViewById(R.id.act_fontDetail_downloadBtn);
		button.setText(activity
				.getString(R.string.act_fontDetail_downloadType_downloading));
		// Progress is left as it is; ProgressTask updates it.
		button.setState(DownloadState.Downloading);
	}
}
