/*
 * Bundles the flash screen, a shared wake-lock provider, storage info and the callback. It also
 * fetches the flash script over HTTP into the path that ScriptInfo names.
 */
package pj.fontmarket.pkg;

import android.app.Activity;

import framework.download2.HttpClient;
import framework.download2.HttpHelper;
import framework.util.AppInfo;
import framework.util.PowerWakeLockProvider;
import framework.util.WakeLockProvider;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

final class DownloadHelper {
    final Activity activity;
    final WakeLockProvider wakeLockProvider;
    final AppInfo storageHelper;
    private final FlashCallback callback;

    DownloadHelper(Activity activity, FlashCallback callback) {
        this.activity = activity;
        // Lazily creates the shared provider on first use, so every helper gets the same instance.
        if (PowerWakeLockProvider.instance == null) {
            PowerWakeLockProvider.instance = new PowerWakeLockProvider();
        }
        this.wakeLockProvider = PowerWakeLockProvider.instance;
        this.storageHelper = AppInfo.getInstance(activity);
        this.callback = callback;
    }

    /**
     * Downloads the flash script described by the info to its script path.
     *
     * @param info information within script
     * @return true if succeeded
     */
    final boolean downloadResource(ScriptInfo info) {
        HttpClient http = HttpHelper.getInstance(activity);
        HttpURLConnection conn;

        try {
            // A timeout while opening yields false, which ScriptResponseHandler turns into
            // onNetError.
            conn = http.open(info.scriptUrl);
        } catch (SocketTimeoutException e) {
            // Download failed
            return false;
        }

        // Only a 200 response is saved, and saveTo's result becomes this method's result; any
        // other status disconnects and returns false.
        if (http.getResponseCode(conn) == HttpURLConnection.HTTP_OK) {
            return http.saveTo(conn, info.scriptPath);
        }
        if (conn != null) {
            conn.disconnect();
        }

        return false;
    }
}
