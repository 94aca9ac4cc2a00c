package framework.download;

import framework.storage.ResultCallback;

import java.util.List;

final class CompletedTasksCallback implements ResultCallback {

	CompletedTasksCallback(DownloadManager manager) {
		this.manager = manager;
	}

	final DownloadManager manager;

	@Override
	public final void onResult(Object result) {
		// Receives every stored row from queryAll, whatever its state, as its own separate list.
		this.manager.completedTasks = (List)result;
	}
}
