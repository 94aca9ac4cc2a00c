/*
 * Keeps the in-memory list of download tasks, starts and pauses the jobs that fetch them, and fans
 * their events out to registered listeners and to system notifications. Construction loads the
 * stored rows twice through DownloadStore and blocks until both results arrive, so allTasks and
 * completedTasks are set before getInstance returns. start wraps a stored task in a
 * framework.download2 job, records it in runningJobs and hands it to the dispatcher. The job
 * reports back through the DownloadListener methods here, which update listeners, notifications
 * and the job list. All notifications for one task share the id task.hashCode().
 */
package framework.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import framework.download2.DownloadListener;
import framework.download2.TaskDispatcher;
import framework.download2.TaskExecutor;
import framework.notification.AndroidNotifier;
import framework.notification.NotificationHelper;
import framework.storage.DownloadStore;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import pj.fontmarket.SoftApplication;
import pj.fontmarket.detail.ActFontDetail;

public final class DownloadManager implements DownloadService, DownloadListener {

	private DownloadManager(Context context) {
		// Both fields hold the application context, so the long-lived singleton keeps no activity
		// alive; the cast requires the application class to be SoftApplication.
		this.context = context.getApplicationContext();
		this.app = (SoftApplication) context.getApplicationContext();
		this.runningJobs = new LinkedList();
		this.listeners = new LinkedList();
		this.scheduler = TaskDispatcher.getInstance();

		this.notifier = AndroidNotifier.getInstance(this.context);

		// Both queries run in order on the store's single thread. The manager is ready once both
		// callbacks have set allTasks and completedTasks.
		AllTasksCallback allcallback = new AllTasksCallback(this);
		DownloadStore.getInstance(this.context).queryAll(allcallback);

		CompletedTasksCallback ctcallback = new CompletedTasksCallback(this);
		DownloadStore.getInstance(this.context).queryAll(ctcallback);
		try {
			// Blocks the caller until the store's thread has run both queries; each callback
			// counts the latch down once, from 2 to 0.
			loaded.await();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Lazily builds the single manager; later calls ignore their context argument and return the
	 * same instance.
	 */
	public static DownloadService getInstance(Context context) {
		if (instance == null)
			instance = new DownloadManager(context);
		return instance;
	}

	/**
	 * Linear scan of the running jobs; returns the first one whose matches accepts this id and
	 * type, or null when none does.
	 */
	private framework.download2.DownloadTask findJob(long id, DownloadType type) {
		Iterator iter = this.runningJobs.iterator();
		framework.download2.DownloadTask job;
		while (iter.hasNext()) {
			job = (framework.download2.DownloadTask) iter.next();
			if (job.matches(id, type))
				return job;
		}

		return null;
	}

	@Override
	public final List getCompletedTasks() {
		return this.completedTasks;
	}

	@Override
	public final void pause(long id, DownloadType type) {
		// A running job is paused through the job itself; with no job, the stored task is marked
		// Pause here and listeners are told directly.
		framework.download2.DownloadTask task = findJob(id, type);
		if (task != null) {
			task.pause();
		} else {
			DownloadTask task2 = findTask(id, type);
			task2.state = DownloadState.Pause;
			onPause(task2);
		}
	}

	@Override
	public final void start(long id, DownloadType type, String md5) {
		DownloadTask info = findTask(id, type);
		// Only paused, failed or waiting tasks can start; unknown keys and tasks already
		// downloading or complete are ignored, and an existing job for the key prevents a second
		// one.
		if (info != null
				&& (info.state == DownloadState.Pause
						|| info.state == DownloadState.Error || info.state == DownloadState.Waiting)) {
			framework.download2.DownloadTask job = findJob(id, type);
			if (job == null) {
				// The manager passes itself as the job's listener, so the job's events come back
				// to the on* methods below.
				job = new framework.download2.DownloadTask(
						this.context, info, this, md5);
				this.runningJobs.add(job);
				this.scheduler.execute(job);
			}
		}
	}

	@Override
	public final void addTask(DownloadTask task) {
		// Skips a task whose id and type are already known, keeping one entry per key; the task is
		// added in memory only, not written to the store.
		DownloadTask t = findTask(task.id, task.type);
		if (t == null) {
			this.allTasks.add(task);
		}
	}

	@Override
	public final void addListener(DownloadListener l) {
		// Null and repeated listeners are ignored; clearing noListeners makes the event methods
		// start iterating.
		if (l != null && !listeners.contains(l)) {
			this.listeners.add(l);
			this.noListeners = false;
		}
	}

	@Override
	public final void pauseAll() {
		for (Iterator iterator = this.runningJobs.iterator(); iterator
				.hasNext();) {
			framework.download2.DownloadTask task = (framework.download2.DownloadTask) iterator
					.next();
			task.pause();
		}
	}

	@Override
	public final void removeListener(DownloadListener l) {
		if (l != null && this.listeners.contains(l)) {
			this.listeners.remove(l);
			if (this.listeners.isEmpty()) {
				// Kept in step with the list so the event methods can skip the loop when nobody
				// listens.
				this.noListeners = true;
			}
		}
	}

	@Override
	public final void remove(long id, DownloadType type) {
		DownloadTask task = findTask(id, type);
		// Both lists match by equals, which compares hash codes. A task not in memory has no
		// savePath to delete.
		if (task == null)
			return;
		// Removed from both lists because each holds its own objects, loaded by separate queries,
		// that are equal by hash code.
		this.allTasks.remove(task);
		this.completedTasks.remove(task);
		framework.download2.DownloadTask job = findJob(id, type);
		if (job != null) {
			job.pause();
		}
		// The row is deleted later on the store's thread, while the file is deleted right away on
		// this thread; File.delete just returns false if the file is absent.
		DownloadStore.getInstance(context).deleteAsync(task);
		File file = new File(task.savePath);
		file.delete();
	}

	@Override
	public final void onDownloading(DownloadTask task) {
		if (!noListeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				DownloadListener listener = (DownloadListener) iterator.next();
				listener.onDownloading(task);
			}
		}
		// While the application is exiting, no notification is posted, but listeners are still
		// told.
		if (!app.isExiting()) {
			notifier.showAlert(task.hashCode(), "正在下载" + task.name,
					"\u63D0\u793A",
					"\u5373\u5C06\u4E0B\u8F7D" + task.name, false, task.time);
		}
	}

	@Override
	public final DownloadTask findTask(long id, DownloadType type) {
		DownloadTask task = null;
		// The loop does not stop at a match, so with duplicate keys the last one wins; addTask
		// keeps keys unique.
		for (Iterator iterator = allTasks.iterator(); iterator.hasNext();) {
			DownloadTask t = (DownloadTask) iterator.next();
			if (t.id == id && t.type == type)
				task = t;
		}

		return task;
	}

	@Override
	public final void onProgress(DownloadTask info) {
		if (!noListeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				DownloadListener listener = (DownloadListener) iterator.next();
				listener.onProgress(info);
			}
		}

		if (!app.isExiting()) {
			// Multiplying first keeps precision, so 512 of 2048 bytes gives 25. A zero size gives 0
			// and avoids dividing by zero.
			int progress = info.size == 0 ? 0 : (int) ((100L * info.sizeLoaded) / info.size);
			// Posted under the same id as the alert from onDownloading.
			notifier.showProgress(info.hashCode(), "正在下载" + info.name,
					"正在下载" + info.name, progress, info.time);
		}
	}

	@Override
	public final void onComplete(DownloadTask info) {
		if (!this.noListeners) {
			for (Iterator iterator = this.listeners.iterator(); iterator
					.hasNext();) {
				DownloadListener listener = (DownloadListener) iterator.next();
				listener.onComplete(info);
			}
		}

		if (!this.app.isExiting()) {
			Intent intent = new Intent();
			intent.setClass(this.context, ActFontDetail.class);
			// FLAG_ACTIVITY_NEW_TASK is needed to launch an activity from the application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The detail screen receives the font id and preview icon url as extras.
			intent.putExtra("intent_font_id", info.id);
			intent.putExtra("intent_font_preview", info.iconUrl);
			// Using the hash as request code keeps one PendingIntent per task. FLAG_UPDATE_CURRENT
			// refreshes its extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					this.context, info.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notifier.showNotification(info.hashCode(),
					info.name + "下载完成",
					"\u63D0\u793A",
					info.name + "下载完成", pendingIntent,
					info.time);
		}

		// findJob may return null; LinkedList.remove then finds no such element and leaves the
		// list unchanged.
		framework.download2.DownloadTask job = findJob(info.id, info.type);
		this.runningJobs.remove(job);
		// Appended without a duplicate check; the task also stays in allTasks.
		this.completedTasks.add(info);
	}

	@Override
	public final void onError(DownloadTask info) {
		if (!this.noListeners) {
			for (Iterator iterator = this.listeners.iterator(); iterator
					.hasNext();) {
				DownloadListener listener = (DownloadListener) iterator.next();
				listener.onError(info);
			}
		}

		// Unlike the other events, the failure alert is posted even while the application is
		// exiting.
		notifier.showAlert(
				info.hashCode(),
				info.name + "下载失败",
				"\u63D0\u793A",
				info.name + "下载失败", true, info.time);
		// A failed task is dropped from allTasks, so a later start for the same key finds nothing
		// until addTask adds it again.
		this.allTasks.remove(findTask(info.id, info.type));

		framework.download2.DownloadTask job = findJob(info.id, info.type);
		this.runningJobs.remove(job);
	}

	@Override
	public final void onPause(DownloadTask info) {
		if (!this.noListeners) {
			for (Iterator iterator = this.listeners.iterator(); iterator
					.hasNext();) {
				DownloadListener listener = (DownloadListener) iterator.next();
				listener.onPause(info);
			}
		}

		// Clears whatever notification was posted under the task's hash id.
		notifier.cancel(info.hashCode());
		framework.download2.DownloadTask job = findJob(info.id, info.type);
		this.runningJobs.remove(job);
	}

	/**
	 * The single manager, created by getInstance.
	 */
	private static DownloadService instance;
	private NotificationHelper notifier;
	private final Context context;
	private final SoftApplication app;
	private final LinkedList listeners;
	private final TaskExecutor scheduler;
	/**
	 * Jobs started by start and not yet completed, failed or paused; findJob searches it.
	 */
	private final LinkedList runningJobs;
	/**
	 * Package-private so the store callbacks can assign it; after loading it holds only rows whose
	 * stored state is Complete.
	 */
	List completedTasks;
	/**
	 * Every known task, loaded from the store and extended by addTask.
	 */
	List allTasks;
	/**
	 * Counts the two store callbacks; the constructor waits on it.
	 */
	final CountDownLatch loaded = new CountDownLatch(2);
	/**
	 * True exactly when listeners is empty; it starts true.
	 */
	private boolean noListeners = true;
}
