/*
 * Sends a launch-statistics ping from a worker thread. It uses the first-launch URL while the
 * _isFirstRun preference is absent or true, and the regular launch URL afterwards.
 */
package pj.fontmarket.welcome;

import android.content.Context;

import framework.download2.PrefetchTask;
import framework.download2.TaskDispatcher;
import framework.util.DefaultUrlHelper;

import java.util.HashMap;

import pj.fontmarket.api.ApiUrls;

final class FirstRunCheckTask implements Runnable {
	final ActWelcome activity;

	FirstRunCheckTask(ActWelcome activity) {
		this.activity = activity;
	}

	public final void run() {
		// 首次运行标志，首次请求后设置为false
		if (activity.app.getPreferences().getBoolean("_isFirstRun",
				true)) {
			// 首次运行加载 访问第一次api 完成通知服务器第一次请求api

			Context context = activity.getApplicationContext();
			HashMap mapParams = activity.app.buildParams();
			String url = DefaultUrlHelper.getInstance().appendParams(
							ApiUrls.firstLaunchStats, mapParams);
			TaskDispatcher.getInstance().execute(
					new PrefetchTask(context, url));
			// The flag is cleared right after the request is queued, not after it succeeds, so a
			// failed first ping is never retried as a first launch.
			activity.app.getPreferences()
					.edit()
					.putBoolean("_isFirstRun", false).commit();

		} else {
			// 非首次运行加载 访问第二次api
			Context context = activity.getApplicationContext();
			HashMap mapParams = activity.app.buildParams();
			String url = DefaultUrlHelper.getInstance().appendParams(ApiUrls.launchStats,
							mapParams);
			TaskDispatcher.getInstance().execute(
					new PrefetchTask(context, url));
		}
	}
}
