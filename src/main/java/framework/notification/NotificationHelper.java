/*
 * Operations for posting and removing notifications keyed by an int id. Posting again with the
 * same id replaces the earlier notification, and cancel(id) removes it.
 */
package framework.notification;

import android.app.PendingIntent;

public interface NotificationHelper {

	public void cancelAll();

	public void cancel(int id);

	public void showProgress(int id, String ticker, String content, int percent, long when);

	public void showNotification(int id, String ticker, String title, String content, PendingIntent contentIntent, long when);

	public void showAlert(int id, String ticker, String title, String content, boolean vibrate, long when);
}
