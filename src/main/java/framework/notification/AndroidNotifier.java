/*
 * Posts and cancels status-bar notifications through NotificationManager, all with the app icon.
 * It supports a progress entry with a custom layout and percent bar, an ordinary entry with the
 * caller's PendingIntent, and an alert whose sound and clear behaviour depend on vibrate. The
 * caller's id also serves as the request code of the empty broadcast intents, so each id gets its
 * own PendingIntent. One instance is created lazily and kept in a static field.
 */
package framework.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import pj.fontmarket.R;

public final class AndroidNotifier implements NotificationHelper {

	private final Context appContext;
	private final NotificationManager notificationManager;

	private static NotificationHelper instance;

	private AndroidNotifier(Context context) {
		this.appContext = context.getApplicationContext();
		this.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// TODO people can not release the right reference of Context because of this method
	public static NotificationHelper getInstance(Context context) {
		if(instance == null)
			instance = new AndroidNotifier(context);
		return instance;
	}

	@Override
	public final void cancelAll() {
		this.notificationManager.cancelAll();
	}

	@Override
	public final void cancel(int id) {
		this.notificationManager.cancel(id);
	}

	@Override
	public final void showProgress(int id, String ticker,
			String content, int percent, long when) {
		Notification normal = new Notification(R.drawable.app_icon, ticker, when);
		// FLAG_NO_CLEAR keeps the entry through clear-all, so the caller must call cancel(id) when
		// the progress ends.
		normal.flags |= Notification.FLAG_NO_CLEAR;

		RemoteViews view = new RemoteViews(this.appContext.getPackageName(), R.layout.notification_progressbar);
		view.setImageViewResource(R.id.notification_download_imageView, R.drawable.app_icon);
		view.setTextViewText(R.id.notification_download_fileName, content);
		view.setTextViewText(R.id.notification_download_rate, percent + "%");
		// Max is 100, so percent should lie in 0..100; for example, 42 shows "42%" and fills 42 of
		// 100 on a determinate bar.
		view.setProgressBar(R.id.notification_download_progress, 100, percent, false);
		normal.contentView = view;
		// Tapping sends a broadcast of an empty Intent. FLAG_UPDATE_CURRENT with request code id
		// reuses the same PendingIntent each time this id is updated.
		normal.contentIntent = PendingIntent.getBroadcast(this.appContext, id, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		notificationManager.notify(id, normal);
	}

	@Override
	public final void showNotification(int id, String ticker,
			String title, String content, PendingIntent contentIntent, long when) {
		Notification normal = new Notification(R.drawable.app_icon, ticker, when);
		normal.defaults = Notification.DEFAULT_ALL;
		// Plain assignment replaces any flags set before rather than adding to them.
		normal.flags = Notification.FLAG_AUTO_CANCEL; // show and clear
		normal.setLatestEventInfo(this.appContext, title, content, contentIntent);
		this.notificationManager.notify(id, normal);
	}

	@Override
	public final void showAlert(int id, String ticker,
			String title, String content, boolean vibrate, long when) {
		Notification alert = new Notification(R.drawable.app_icon, ticker, when);
		// With vibrate, it uses default sound, vibration and lights and dismisses on tap. Without
		// it, the alert is silent and stays until cancel(id).
		if(vibrate) {
			alert.defaults = Notification.DEFAULT_ALL; // vibrate
			alert.flags |= Notification.FLAG_AUTO_CANCEL; // show and clear
		} else {
			alert.flags |= Notification.FLAG_NO_CLEAR; // show and not clear
		}
		alert.setLatestEventInfo(this.appContext, title, content, PendingIntent.getBroadcast(appContext, id, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
		notificationManager.notify(id, alert);
	}
}
