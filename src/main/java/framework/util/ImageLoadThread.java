package framework.util;

import android.content.Context;
import android.widget.ImageView;

import framework.download2.FileFetchTask;
import framework.download2.TaskDispatcher;

/**
 * Registers the URL as loading, then hands the download to the dispatcher.
 */
final class ImageLoadThread extends Thread {
	final ImageLoader owner;
	final String url;
	final ImageView view;
	final Context context;

	public ImageLoadThread(ImageLoader loader, String url, ImageView view,
			Context context) {
		this.owner = loader;
		this.url = url;
		this.view = view;
		this.context = context;
	}

	@Override
	public final void run() {
		// Registered before dispatch so repeated display calls for this URL return early, until
		// LoadCallback ends the load.
		synchronized (owner.loadingUrls) {
			owner.loadingUrls.addFirst(url);
		}
		FileFetchTask task = new FileFetchTask(context,url,
				owner.cacheDir.getAbsolutePath(), new LoadCallback(this));
		TaskDispatcher.getInstance().execute(task);
	}
}
