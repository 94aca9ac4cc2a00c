/*
 * Fetches one url on the calling thread through the shared HttpClient and, on a 200 status, saves
 * the body into dir. It then reports the file, a failure or an HTTP error to the callback.
 */
package framework.download2;

import android.content.Context;

import framework.util.DefaultUrlHelper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

/**
 * Downloads a url into a folder, under the name that DefaultUrlHelper.toSafeName gives it.
 */
public final class FileFetchTask implements Runnable {

	private final Context appContext;
	private final String url;
	private final String dir;
	private final FileCallback callback;

	public FileFetchTask(Context context, String url, String dir, FileCallback callback) {
		this.appContext = context.getApplicationContext();
		this.url = url;
		this.dir = dir;
		this.callback = callback;
	}

	@Override
	public final void run() {
		HttpClient helper = HttpHelper.getInstance(appContext);
		// The file name comes only from the url, so fetching the same url again writes to the same
		// file.
		File file = new File(dir, DefaultUrlHelper.getInstance().toSafeName(url));
		try {
			HttpURLConnection connect = helper.open(url);
			// A code of -1 means no status was read, and it counts as a failure rather than as an
			// HTTP error.
			int code = helper.getResponseCode(connect);
			if (code == HttpURLConnection.HTTP_OK) {
				boolean saved = helper.saveTo(connect, file.getAbsolutePath());
				// The connection is closed before any callback runs, whether or not the save
				// succeeded.
				connect.disconnect();
				if (saved) {
					callback.onSuccess(file);
				} else {
					// A partial file would be read as cached by the next display call.
					file.delete();
					callback.onFailure();
				}
			} else if (code == -1) {
				callback.onFailure();
			} else {
				callback.onHttpError();
			}
		} catch (SocketTimeoutException e) {
			callback.onFailure();
		}
	}
}
