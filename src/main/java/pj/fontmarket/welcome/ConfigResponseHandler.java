/*
 * Parses a good config response into a DownloadInfo and stores it on the application; other
 * results or a null parse result change nothing.
 */
package pj.fontmarket.welcome;

import framework.download2.CheckResult;
import framework.download2.ResultListener;

import pj.fontmarket.more.DownloadInfo;

final class ConfigResponseHandler implements ResultListener {
    final ActWelcome activity;

    ConfigResponseHandler(ActWelcome activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String responseText, CheckResult result) {
        if (result == CheckResult.Good) {
            DownloadInfo more = DownloadInfo.parse(responseText);
            if (null != more) {
                activity.app.setMoreState(more);
            }
        }
    }
}
