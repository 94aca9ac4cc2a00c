/*
 * All three events are dropped; nothing is recorded or passed on.
 */
package framework.view;

/**
 * Default callback for DownloadDialog, so the download tasks can call it without null checks.
 */
final class NoOpDownloadCallback implements DownloadCallback {
	@Override
	public final void onDownloadSuccess(){}

	@Override
	public final void onNetworkError(){}

	@Override
	public final void onInterrupted(){}
}
