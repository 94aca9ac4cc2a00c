/*
 * Runnable that ImageLoader.display posts to the main looper to set a cached bitmap on its
 * ImageView, because views may only be changed on that thread.
 */
package framework.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class BitmapSetter implements Runnable {
	private final Bitmap bitmap;
	private final ImageView view;
	final ImageLoader loader;

	BitmapSetter(ImageLoader loader, ImageView view, Bitmap bitmap) {
		this.loader = loader;
		this.view = view;
		this.bitmap = bitmap;
	}

	public final void run() {
		this.view.setImageBitmap(this.bitmap);
	}
}
