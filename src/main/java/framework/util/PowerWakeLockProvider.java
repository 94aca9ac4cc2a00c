/*
 * Creates and acquires a new dim-screen wake lock on each call. The caller owns the returned lock
 * and must release it, and ON_AFTER_RELEASE keeps the screen on briefly after release.
 */
package framework.util;

import android.content.Context;
import android.os.PowerManager;

public final class PowerWakeLockProvider implements WakeLockProvider {

	public static WakeLockProvider instance;

	public final PowerManager.WakeLock acquireWakeLock(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "LDFontMarket");
		wakeLock.acquire();
		return wakeLock;
	}
}
