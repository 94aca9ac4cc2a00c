/*
 * Exposes facts about the running app: whether external storage is mounted, plus the app's version
 * code and package name read from the package manager. A single instance is created on the first
 * getInstance call and holds the application context, so later calls reuse it and ignore the
 * context they pass.
 */
package framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;

public final class AppInfo {

    public final Context context;
    private static AppInfo instance;

    private AppInfo(Context context) {
        // The application context outlives any activity that was passed in, so the singleton keeps
        // no activity alive.
        this.context = context.getApplicationContext();
    }

    public static AppInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo(context);
        }
        return instance;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    }

    public final int getVersionCode() {
        // Stays -1 when the package lookup fails.
        int versionCode = -1;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (NameNotFoundException e) {
        }
        return versionCode;
    }

    public final String getPackageName() {
        // Returned when the lookup throws.
        String packageName = "unknown";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;
        } catch (NameNotFoundException e) {
        }
        return packageName;
    }
}
