/*
 * Job that reads all Font rows on the store's thread, passes the fresh list to its callback there,
 * then holds the thread 100 ms before the next job.
 */
package framework.storage;

import java.util.List;

final class QueryTask implements Runnable {
	private final ResultCallback callback;
	final DownloadStore store;

	QueryTask(DownloadStore store, ResultCallback callback) {
		this.store = store;
		this.callback = callback;
	}

	@Override
	public final void run() {
		List tasks = this.store.dao.queryAll();
		this.callback.onResult(tasks);
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
		}
	}
}
