/*
 * Outcome events that DownloadDialog's result tasks deliver on the UI thread.
 */
package framework.view;

/**
 * 下载对话框事件回调
 */
public interface DownloadCallback {
	DownloadCallback EMPTY = new NoOpDownloadCallback();
	
	void onDownloadSuccess();
	
	void onNetworkError();
	
	void onInterrupted();
}
