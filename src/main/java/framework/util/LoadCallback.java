/*
 * Receives the outcome of an image fetch started by ImageLoadThread. Every outcome removes the URL
 * from loadingUrls, and failures also add it to failedUrls. On success the file is decoded and
 * posted to the view, but only if the view's tag still names this URL.
 */
package framework.util;

import android.os.Handler;

import framework.download2.FileCallback;

import java.io.File;

final class LoadCallback implements FileCallback {
	final ImageLoadThread thread;

	LoadCallback(ImageLoadThread thread) {
		this.thread = thread;
	}

	public final void onFailure() {
		synchronized (thread.owner.failedUrls) {
			thread.owner.failedUrls.add(thread.url);
		}
		loaded();
	}

	/**
	 * Ends the URL's load, so later display calls for it go on.
	 */
	private void loaded() {
		synchronized (thread.owner.loadingUrls) {
			thread.owner.loadingUrls.remove(thread.url);
		}
	}

	public final void onSuccess(File file) {
		// Cleared first, so the URL is unblocked even if the decoding below throws.
		loaded();
		try {
			CacheEntry item = CacheEntry.fromFile(thread.url, file);
			if (thread.view != null
					&& thread.view.getTag().toString().equalsIgnoreCase(thread.url)) {
				Handler handler = new Handler(thread.context.getMainLooper());
				// The view is only updated on the main thread
				handler.post(new BitmapViewUpdater(this, item));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onHttpError() {
		synchronized (this.thread.owner.failedUrls) {
			this.thread.owner.failedUrls.add(this.thread.url);
		}
		loaded();
	}
}
