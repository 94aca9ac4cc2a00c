/*
 * Runnable posted by LoadCallback to set a downloaded bitmap on the view. If the soft reference
 * has been cleared it yields null, which clears the view's image.
 */
package framework.util;

import android.graphics.Bitmap;

final class BitmapViewUpdater implements Runnable {
	final LoadCallback callback;
	private final CacheEntry entry;

	BitmapViewUpdater(LoadCallback callback, CacheEntry entry) {
		this.callback = callback;
		this.entry = entry;
	}

	public final void run() {
		this.callback.thread.view.setImageBitmap((Bitmap) entry.bitmapRef.get());
	}
}
