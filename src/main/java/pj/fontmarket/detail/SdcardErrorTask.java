/*
 * Shows the storage-unavailable toast on the UI thread when DetailLoader.downloadFont finds
 * external storage unmounted.
 */
package pj.fontmarket.detail;

import pj.fontmarket.R;

final class SdcardErrorTask implements Runnable {
	final ActFontDetail activity;

	SdcardErrorTask(final ActFontDetail activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.app.showToast(activity.getString(R.string.act_fontDetail_error_sdcard));
	}
}
