/*
 * Runs on a worker thread. It checks free space on /system, then asks the server for the flash
 * script of the given package. The response goes to ScriptResponseHandler.
 */
package pj.fontmarket.pkg;

import android.content.Context;
import android.os.StatFs;

import framework.download2.TaskDispatcher;
import framework.download2.ValidateTask;
import framework.util.DefaultUrlHelper;

import java.util.HashMap;

import pj.fontmarket.SoftApplication;
import pj.fontmarket.api.ApiUrls;

final class StorageCheckTask implements Runnable {
    final DownloadHelper helper;
    private final FlashCallback callback;
    private final String pkgName;

    StorageCheckTask(DownloadHelper helper, FlashCallback callback, String pkgName) {
        this.helper = helper;
        this.callback = callback;
        this.pkgName = pkgName;
    }

    public final void run() {
        // More than 16 MB must be free on /system
        StatFs fs = new StatFs("/system");
        // The cast keeps the product in long range: 1,000,000 blocks of 4096 bytes is
        // 4,096,000,000, which is beyond int range. Exactly 16777216 bytes (4096 blocks of 4096)
        // still fails.
        if ((long) fs.getAvailableBlocks() * fs.getBlockSize() <= 16777216L) {
            callback.onExecuteFailed();
        } else {
            Context activity = helper.activity;
            ScriptResponseHandler handler = new ScriptResponseHandler(this, this.pkgName, callback);
            // Common request parameters come from the application, then the package and type are
            // added.
            HashMap map = ((SoftApplication) activity.getApplicationContext()).buildParams();
            map.put("baopkg", pkgName);
            map.put("baotype", String.valueOf(1));
            String url = DefaultUrlHelper.getInstance().appendParams(ApiUrls.flashScript, map);
            TaskDispatcher.getInstance().execute(new ValidateTask(activity, url, handler));
        }
    }
}
