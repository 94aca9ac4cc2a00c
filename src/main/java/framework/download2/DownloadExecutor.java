/*
 * Holds a single-thread executor behind a static field that code in the package shares.
 */
package framework.download2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread, so tasks run one at a time in submission order.
 */
final class DownloadExecutor {

	final ExecutorService executor;

	/**
	 * Starts null, since the constructor never assigns it.
	 */
	static DownloadExecutor instance;

	DownloadExecutor() {
		executor = Executors.newSingleThreadExecutor();
	}
}
