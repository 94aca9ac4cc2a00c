/*
 * A FlashInstaller for fonts whose finish, run only after the flash script exits 0, reports the
 * flash to the server. It takes the application's common parameters, adds a type of 1 and the
 * script's package name, and hands the request to the TaskDispatcher as a PrefetchTask.
 */
package pj.fontmarket.pkg;

import android.content.Context;

import framework.download2.PrefetchTask;
import framework.download2.TaskDispatcher;
import framework.script.FlashInstaller;
import framework.util.DefaultUrlHelper;

import java.util.HashMap;

import pj.fontmarket.SoftApplication;
import pj.fontmarket.api.ApiUrls;

final class FontInstaller extends FlashInstaller {
    final DownloadHelper helper;
    private final ScriptInfo info;

    FontInstaller(DownloadHelper helper, Context activity,
                         String resPath, String scriptPath, String tmpPath, ScriptInfo info) {
        super(activity, resPath, scriptPath, tmpPath);

        this.helper = helper;
        this.info = info;
    }

    @Override
    public final void finish() {
        // The report uses the helper's activity, not the context given to the constructor.
        Context activity = helper.activity;
        HashMap map = ((SoftApplication) activity.getApplicationContext()).buildParams();
        map.put("type", String.valueOf(1));
        map.put("pkgname", info.pkgName);
        String url = DefaultUrlHelper.getInstance().appendParams(ApiUrls.flashReport, map);
        TaskDispatcher.getInstance().execute(new PrefetchTask(activity, url));
    }
}
