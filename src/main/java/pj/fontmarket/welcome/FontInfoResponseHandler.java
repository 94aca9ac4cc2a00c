/*
 * Parses a good update response into the storage DownloadInfo and hands it to the application as
 * the pending download; other results are ignored.
 */
package pj.fontmarket.welcome;

import framework.download2.CheckResult;
import framework.download2.ResultListener;

import pj.fontmarket.storage.DownloadInfo;

/**
 * 弹出服务response
 */
final class FontInfoResponseHandler implements ResultListener {
	final ActWelcome activity;

	FontInfoResponseHandler(ActWelcome activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String responseText, CheckResult result) {
		if (result == CheckResult.Good) {
			// json解析为javabean 
			DownloadInfo info = DownloadInfo.parse(responseText);
			activity.app.setPendingDownload(info);
		}
	}
}
