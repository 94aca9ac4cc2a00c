/*
 * Supplies an acquired wake lock; PowerWakeLockProvider implements it.
 */
package framework.util;

import android.content.Context;
import android.os.PowerManager;

public interface WakeLockProvider {
	public PowerManager.WakeLock acquireWakeLock(Context context);
}
