package framework.download;

import framework.storage.ResultCallback;

import java.util.List;

final class AllTasksCallback implements ResultCallback {
	 AllTasksCallback(DownloadManager manager) {
		this.manager = manager;
	}

	final DownloadManager manager;

	 @Override
	 public final void onResult(Object result) {
		 // Runs on the store's worker thread, while the manager's constructor waits for it.
		 this.manager.allTasks = (List)result;
		 this.manager.loaded.countDown();
	 }
}
