/*
 * Public face of the download manager, handed out by DownloadManager.getInstance: it tracks tasks
 * by id and type, starts, pauses and removes them, and manages listeners.
 */
package framework.download;

import framework.download2.DownloadListener;

import java.util.List;

public interface DownloadService {
	public List getCompletedTasks();

	public void pause(long id, DownloadType type);

	public void start(long id, DownloadType type, String md5);

	public void addTask(DownloadTask task);

	public void addListener(DownloadListener listener);

	public void pauseAll();

	public void removeListener(DownloadListener listener);

	public void remove(long id, DownloadType type);

	public DownloadTask findTask(long id, DownloadType type);
}
