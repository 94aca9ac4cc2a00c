/*
 * Process-wide gateway to the task database: every read and write is wrapped in a job and queued
 * on one single-thread executor, so they run one at a time, in submission order, off the caller's
 * thread. Query results come back through a ResultCallback on that worker thread.
 */
package framework.storage;

import android.content.Context;

import framework.download.DownloadTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadStore {
	private static DownloadStore instance;

	private DownloadStore(Context context) {
		this.dao = DownloadDbHelper.create(context.getApplicationContext());
		this.executor = Executors.newSingleThreadExecutor();
	}

	public static DownloadStore getInstance(Context context) {
		if (instance == null)
			instance = new DownloadStore(context);
		return instance;
	}

	public final void queryAll(ResultCallback callback) {
		executor.execute(new QueryTask(this, callback));
	}

	public final void deleteAsync(DownloadTask task) {
		executor.execute(new DeleteTask(this, task));
	}

	public final void updateAsync(DownloadTask task) {
		executor.execute(new UpdateTask(this, task));
	}

	public final ExecutorService executor;
	final DownloadDao dao;
}
