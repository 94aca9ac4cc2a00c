package framework.download;

import framework.download2.DownloadListener;

import java.util.List;

public interface DownloadService {
	public abstract List getCompletedTasks();

	/**
	 * Stops a running download, or marks a known idle task paused.
	 */
	public abstract void pause(long id, DownloadType type);

	/**
	 * Starts only tasks that are paused, failed or waiting and not already running.
	 */
	public abstract void start(long id, DownloadType type, String savePath);

	public abstract void addListener(DownloadTask task);

	public abstract void addListener(DownloadListener listener);

	public abstract void pauseAll();

	public abstract void removeListener(DownloadListener listener);

	public abstract void remove(long id, DownloadType type);

	/**
	 * Returns null when no task has this id and type.
	 */
	public abstract DownloadTask findTask(long id, DownloadType type);
}
