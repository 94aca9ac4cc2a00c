/*
 * Wraps a single-thread executor so that submitted tasks run one at a time, in submission order.
 */
package framework.download2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class SerialExecutor {
	
	private final ExecutorService executor;
	
	static SerialExecutor instance;
	
	SerialExecutor() {
		executor = Executors.newSingleThreadExecutor();
	}
	
	final void execute(Runnable command) {
		executor.execute(command);
	}
}
