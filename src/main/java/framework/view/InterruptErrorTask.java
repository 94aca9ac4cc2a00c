/*
 * UI-thread task for a download the user cancelled: dismisses the dialog, shows the interrupt
 * toast, then calls the callback's onInterrupted.
 */
package framework.view;

import pj.fontmarket.R;

final class InterruptErrorTask implements Runnable {
	final DownloadDialog dialog;
	
	InterruptErrorTask(DownloadDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void run(){
		dialog.dismiss();
		dialog.app.showToast(dialog.activity.getString(R.string.dialog_download_error_interrupt));
		dialog.callback.onInterrupted();
	}
}
