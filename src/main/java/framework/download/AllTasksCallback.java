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
		 // Runs on the store's worker thread, and allTasks stays null until then.
		 this.manager.allTasks = (List)result;
	 }
}
