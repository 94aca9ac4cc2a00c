/*
 * Job that writes one task's time, progress and state on the store's thread, then holds that
 * thread 100 ms.
 */
package framework.storage;

import framework.download.DownloadTask;

final class UpdateTask implements Runnable {
	private final DownloadTask task;
	final DownloadStore store;

	UpdateTask(DownloadStore store, DownloadTask task) {
		this.store = store;
		this.task = task;
	}

	@Override
	public final void run() {
		this.store.dao.update(this.task);
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
		}
	}
}
