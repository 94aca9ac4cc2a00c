/*
 * Shows remote images in ImageView instances and keeps the downloaded files in the app's cache
 * directory under names from toSafeName. display skips URLs that are still loading and shows a
 * cached file right away. Otherwise it starts an ImageLoadThread, unless the URL is in failedUrls.
 * loadingUrls and failedUrls are shared with the worker's callback, and each list is guarded by
 * synchronizing on it.
 */
package framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.util.LinkedList;

public final class ImageLoader {

	public static ImageLoader instance;

	/**
	 * URLs whose fetch failed; display never starts them again until init resets the list.
	 */
	LinkedList failedUrls;
	File cacheDir;
	LinkedList loadingUrls;

	public ImageLoader(Context context) {
		this.init(context);
	}

	public final Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		if (url != null) {
			UrlHelper helper = DefaultUrlHelper.getInstance();
			String safeName = helper.toSafeName(url);
			String filePath = cacheDir.getAbsolutePath() + File.separator
					+ safeName;
			File imageFile = new File(filePath);
			if (imageFile.exists()) {
				// The file exists here, so the entry is not null, but its bitmap is null if
				// decoding failed.
				CacheEntry item = CacheEntry.fromFile(url, imageFile);
				bitmap = (Bitmap) item.bitmapRef.get();
			}
		}
		return bitmap;
	}

	public final void init(Context context) {
		this.failedUrls = new LinkedList();
		this.loadingUrls = new LinkedList();
		this.cacheDir = context.getCacheDir();
		if (!this.cacheDir.exists()) {
			this.cacheDir.mkdirs();
		}
	}

	public final void display(String url, ImageView imageView, Context context) {
		if (url != null) {
			synchronized (loadingUrls) {
				if (loadingUrls.contains(url)) {
					return;
				}
			}
			Bitmap bitmap = getBitmap(url);
			if (bitmap == null) {
				synchronized (failedUrls) {
					if (!failedUrls.contains(url)) {
						ImageLoadThread worker = new ImageLoadThread(this, url,
								imageView, context);
						worker.start();
					}
				}
			} else if (imageView.getTag().toString().equalsIgnoreCase(url)) {
				// Reached only when the view's tag equals the URL ignoring case, so the tag must
				// not be null.
				Handler handler = new Handler(context.getMainLooper());
				// The view is only updated on the main thread
				handler.post(new BitmapSetter(this, imageView, bitmap));
			}
		}
	}
}
