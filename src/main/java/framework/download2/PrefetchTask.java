/*
 * Runnable that requests a URL through the shared HttpClient and, only on HTTP 200, reads the body
 * and discards it. Nothing is reported back. TaskDispatcher runs it on the single-thread
 * SerialExecutor.
 */
package framework.download2;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

public final class PrefetchTask implements Runnable {

	private final String url;
	private final Context appContext;
	
	/**
	 * Prefetches the given url by reading its response body.
	 * */
	public PrefetchTask(Context appContext, String url) {
		super();
		this.appContext = appContext.getApplicationContext();
		this.url = url;
	}

	@Override
	public final void run() {
		HttpClient helper = HttpHelper.getInstance(appContext);
		try {
			HttpURLConnection connect = helper.open(this.url);
			int code = helper.getResponseCode(connect);
			// Any other code, including -1 when open or connect failed, skips reading the body.
			if(HttpURLConnection.HTTP_OK == code) {
				helper.readBody(connect);
			}
		} catch (SocketTimeoutException ignored) {
		}
	}
}
