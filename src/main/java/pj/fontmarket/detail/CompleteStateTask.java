/*
 * Marks the download button finished on the UI thread when ActFontDetail.onComplete posts it:
 * complete label, Other state and progress 100.
 */
package pj.fontmarket.detail;

import framework.view.DownloadButton;
import framework.view.DownloadState;

import pj.fontmarket.R;

final class CompleteStateTask implements Runnable {
	final ActFontDetail activity;

	CompleteStateTask(final ActFontDetail activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Looked up by id; this is the same view initLayout stored in downloadButton.
		final DownloadButton button = (DownloadButton) activity
				.findViewById(R.id.act_fontDetail_downloadBtn);
		button.setText(activity
				.getString(R.string.act_fontDetail_downloadType_complete));
		button.setState(DownloadState.Other);
		button.setProgress(100);
	}
}
