/*
 * Runs a DownloadDialog's download off the UI thread. It opens the URL through the HttpHelper
 * client and, on an HTTP 200 response, saves the body with saveToFile. It then posts a result task
 * to the UI thread: success, interrupted if the user cancelled, or network error for a failed
 * save, a non-200 status or a socket timeout.
 */
package framework.view;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import framework.download2.HttpClient;
import framework.download2.HttpHelper;

final class DownloadRunnable implements Runnable {
	final DownloadDialog dialog;
	
	DownloadRunnable(DownloadDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void run(){
		HttpClient client = HttpHelper.getInstance(dialog.activity);
		HttpURLConnection connection;
		try {
			connection = client.open(dialog.url);
			// 如果连接成功
			if (client.getResponseCode(connection) == HttpURLConnection.HTTP_OK){
				// 保存到文件
				if (dialog.saveToFile(connection, dialog.savePath)){
					// 完成的话就关闭吧
					dialog.activity.runOnUiThread(new DownloadSuccessTask(dialog));
				}
				// 如果否决的话就说取消了
				else {
					// saveToFile gave false; the cancelled flag decides whether that was the
					// user's cancel or an I/O failure.
					if (dialog.cancelled){
						dialog.activity.runOnUiThread(new InterruptErrorTask(dialog));
					}
					// 默认都是网络错误
					else {
						dialog.activity.runOnUiThread(new NetworkErrorTask(dialog));
					}
				}
			}
			// 网络不好
			else {
				dialog.activity.runOnUiThread(new NetworkErrorTask(dialog));
			}
		}
		// 网络不好
		catch (SocketTimeoutException ex){
			dialog.activity.runOnUiThread(new NetworkErrorTask(dialog));
		}
	}
}
