/*
 * Sets the fail label and Other state on the download button after ActFontDetail.onError posts it;
 * progress keeps its last value.
 */
package pj.fontmarket.detail;

import framework.view.DownloadButton;
import framework.view.DownloadState;

import pj.fontmarket.R;

final class FailStateTask implements Runnable {
	final ActFontDetail activity;

	FailStateTask(final ActFontDetail activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final DownloadButton button = (DownloadButton) activity
				.findViewById(R.id.act_fontDetail_downloadBtn);
		button.setText(activity.getString(R.string.act_fontDetail_downloadType_fail));
		button.setState(DownloadState.Other);
	}
}
