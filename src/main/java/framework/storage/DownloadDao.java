package framework.storage;

import framework.download.DownloadTask;

import java.util.List;

/**
 * DownloadStore calls these one at a time on its single worker thread.
 */
interface DownloadDao {
	public abstract List queryAll();

	public abstract void insert(DownloadTask task);

	public abstract void delete(DownloadTask task);

	public abstract void update(DownloadTask task);
}
