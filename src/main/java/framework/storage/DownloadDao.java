/*
 * Storage operations for download tasks, implemented over SQLite by DownloadDbHelper and called
 * from the store's jobs.
 */
package framework.storage;

import framework.download.DownloadTask;

import java.util.List;

interface DownloadDao {
	public List queryAll();

	public void insert(DownloadTask task);

	public void delete(DownloadTask task);

	public void update(DownloadTask task);
}
