package framework.download;

import framework.storage.ResultCallback;

import java.util.Iterator;
import java.util.List;

final class CompletedTasksCallback implements ResultCallback {

	CompletedTasksCallback(DownloadManager manager) {
		this.manager = manager;
	}

	final DownloadManager manager;

	@Override
	public final void onResult(Object result) {
		// Receives every stored row from queryAll as its own separate list, and keeps the complete
		// ones.
		List tasks = (List)result;
		for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
			if (((DownloadTask) iterator.next()).state != DownloadState.Complete)
				iterator.remove();
		}
		this.manager.completedTasks = tasks;
		this.manager.loaded.countDown();
	}
}
