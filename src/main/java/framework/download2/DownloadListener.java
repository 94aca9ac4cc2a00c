/*
 * Callbacks for a download task's lifecycle: started, progress, completed, failed and paused, each
 * receiving the affected task.
 */
package framework.download2;

import framework.download.DownloadTask;

/**
 * Download events, called on the download job's thread.
 */
public interface DownloadListener {

	public void onDownloading(DownloadTask task);

	public void onProgress(DownloadTask task);

	public void onComplete(DownloadTask task);

	public void onError(DownloadTask task);

	public void onPause(DownloadTask task);
}
