/*
 * Downloads one task's file, resuming from sizeLoaded with an HTTP Range request and writing into
 * a RandomAccessFile at that offset. run moves the shared info object from Downloading to Pause,
 * Complete or Error, saves each state through DownloadStore and tells the listener. pause only
 * sets a volatile flag that the read loop checks, so the loop stops between reads. The info is
 * updated in place, so the listener sees sizeLoaded and size change during progress.
 */
package framework.download2;

import android.content.Context;

import framework.download.DownloadState;
import framework.download.DownloadType;
import framework.storage.DownloadStore;
import framework.storage.InsertTask;
import framework.util.Md5Helper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * The job that downloads one task's file, resuming from what is already loaded, and checks its md5
 * at the end.
 */
public final class DownloadTask implements Runnable {

	private final Context appContext;
	private final framework.download.DownloadTask info;
	private final DownloadListener listener;
	private final String md5;
	/**
	 * Volatile so a pause set from another thread is seen by the read loop in run.
	 */
	private volatile boolean paused = false;

	public DownloadTask(Context context, framework.download.DownloadTask info,
			DownloadListener listener, String md5) {
		this.appContext = context.getApplicationContext();
		this.info = info;
		this.listener = listener;
		this.md5 = md5;
	}

	/**
	 * A task is identified by id and type together, so the same id with another type does not
	 * match.
	 */
	public final boolean matches(long id, DownloadType type) {
		return info.id == id && info.type == type;
	}

	/**
	 * Stops the download at its next read.
	 */
	public final void pause() {
		paused = true;
	}

	@Override
	public final void run() {
		DownloadStore store = DownloadStore.getInstance(appContext);
		// Only a task that has never run is Waiting, so only it still lacks its stored row.
		boolean stored = info.state != DownloadState.Waiting;
		// The state is set before either store call, so both the insert and the update write
		// Downloading.
		info.state = DownloadState.Downloading;
		if (stored) {
			store.updateAsync(info);
		} else {
			store.executor.execute(new InsertTask(store, info));
		}
		listener.onDownloading(info);

		HttpClient helper = HttpHelper.getInstance(appContext);
		RandomAccessFile out = null;
		InputStream in = null;
		try {
			// A null connection becomes an IOException, so it ends in Error like any other IO
			// failure.
			HttpURLConnection connect = helper.open(info.fileUrl);
			if (connect == null) {
				throw new IOException("no connection");
			}
			// Example: with 4096 bytes already on disk the request asks for bytes=4096-, the rest
			// of the file.
			if (info.sizeLoaded > 0) {
				connect.setRequestProperty("Range", "bytes=" + info.sizeLoaded + "-");
			}
			int code = helper.getResponseCode(connect);
			if (code == HttpURLConnection.HTTP_OK) {
				// The server sent the whole file, so the download starts over.
				info.sizeLoaded = 0L;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("status " + code);
			}
			// An unknown length (-1) leaves the size at 0, which the progress callbacks show as 0.
			info.size = connect.getContentLength() < 0 ? 0 : info.sizeLoaded + connect.getContentLength();
			File file = new File(info.savePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new RandomAccessFile(file, "rw");
			// setLength cuts the file at sizeLoaded, so after a 200 reset to 0 the old bytes are
			// dropped, and any bytes past the counted size go too; seek then makes writes append
			// there.
			out.setLength(info.sizeLoaded);
			out.seek(info.sizeLoaded);
			in = connect.getInputStream();
			byte[] buf = new byte[8192];
			int len;
			// The flag is checked before each read, so a pause set during a read still lets that
			// buffer be written and counted before the loop stops.
			while (!paused && (len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				info.sizeLoaded += len;
				// The listener is called after every buffer, which holds at most 8192 bytes.
				listener.onProgress(info);
			}
			// Closed before hashing so the md5 covers the whole written file; setting out to null
			// keeps finally from closing it twice.
			out.close();
			out = null;
			if (paused) {
				info.state = DownloadState.Pause;
				store.updateAsync(info);
				listener.onPause(info);
			} else if (Md5Helper.md5OfFile(file).equalsIgnoreCase(md5)) {
				info.state = DownloadState.Complete;
				store.updateAsync(info);
				listener.onComplete(info);
			} else {
				fail(store);
			}
		} catch (IOException e) {
			// A status other than 200 or 206, a missing connection or any read or write failure
			// ends here; sizeLoaded and the partial file stay for a later resume.
			fail(store);
		} finally {
			// Close failures are ignored because the final state has already been stored and
			// reported.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Shared end for IO failures and md5 mismatches: the Error state is stored before the listener
	 * hears of it.
	 */
	private void fail(DownloadStore store) {
		info.state = DownloadState.Error;
		store.updateAsync(info);
		listener.onError(info);
	}
}
