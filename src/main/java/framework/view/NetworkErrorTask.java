/*
 * UI-thread task for a failed download: dismisses the dialog, shows the network-error toast, then
 * calls onNetworkError.
 */
package framework.view;

import pj.fontmarket.R;

final class NetworkErrorTask implements Runnable {
	final DownloadDialog dialog;
	
	NetworkErrorTask(DownloadDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void run(){
		dialog.dismiss();
		dialog.app.showToast(dialog.activity.getString(R.string.dialog_download_error_network));
		dialog.callback.onNetworkError();
	}
}
