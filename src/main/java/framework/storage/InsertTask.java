/*
 * Job that inserts one task's row on the store's thread and then holds that thread 100 ms; unlike
 * the other jobs it is public, and DownloadStore has no method that queues it.
 */
package framework.storage;

import framework.download.DownloadTask;

public final class InsertTask implements Runnable {
	private final DownloadTask task;
	final DownloadStore store;

	public InsertTask(DownloadStore store, DownloadTask task) {
		this.store = store;
		this.task = task;
	}

	@Override
	public final void run() {
		this.store.dao.insert(this.task);
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
		}
	}
}
