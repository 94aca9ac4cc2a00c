/*
 * Fetches a URL and reports the outcome to a ResultListener. HTTP 200 gives the body text and
 * Good. Any other code, including -1 when open or connect failed, gives null and Invalid. A
 * SocketTimeoutException gives null and Timeout. TaskDispatcher runs it on FetchExecutor.
 */
package framework.download2;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

public final class ValidateTask implements Runnable {

	private final String url;
	private final Context appContext;
	private final ResultListener callback;
	
	public ValidateTask(Context context, String url, ResultListener callback) {
		this.appContext = context.getApplicationContext();
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		HttpClient helper = HttpHelper.getInstance(appContext);
		try {
			HttpURLConnection connect = helper.open(this.url);
			int code = helper.getResponseCode(connect);
			if(HttpURLConnection.HTTP_OK == code) {
				byte[] body = helper.readBody(connect);
				// Decodes the body with the platform default charset.
				String result = new String(body);
				this.callback.onResult(result, CheckResult.Good);
			} else {
				this.callback.onResult(null, CheckResult.Invalid);
			}
		} catch (SocketTimeoutException e) {
			this.callback.onResult(null, CheckResult.Timeout);
		}
	}
}
