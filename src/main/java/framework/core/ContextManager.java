/*
 * Keeps one application context for the whole process, in a holder that the first call to get
 * builds and that later calls share.
 */
package framework.core;

import android.content.Context;

/**
 * The process's holder of the application context.
 */
public final class ContextManager {

	private static ContextManager instance;

	private Context context;

	private ContextManager(Context context) {
		// Storing the application context, not the caller's, keeps an activity from being held by
		// this long-lived holder.
		this.context = context.getApplicationContext();
	}

	public static synchronized ContextManager get(Context context) {
		// Once the holder is built, the context passed to later calls is ignored until release.
		if (instance == null) {
			instance = new ContextManager(context);
		}
		return instance;
	}

	/**
	 * Lets the context go; the next get holds the one it is given.
	 */
	public final synchronized void release() {
		this.context = null;
		instance = null;
	}
}
