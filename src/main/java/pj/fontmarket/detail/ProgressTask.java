/*
 * Sets the download button's progress on the UI thread to a percentage that
 * ActFontDetail.onProgress has already worked out.
 */
package pj.fontmarket.detail;

import framework.view.DownloadButton;

import pj.fontmarket.R;

final class ProgressTask implements Runnable {
	final ActFontDetail activity;
	private final int progress;

	ProgressTask(final ActFontDetail activity, final int progress) {
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	public final void run() {
		final DownloadButton button = (DownloadButton) activity
				.findViewById(R.id.act_fontDetail_downloadBtn);
		button.setProgress(progress);
	}
}
