/*
 * UI-thread task for a finished download: dismisses the dialog, then reports success to the
 * callback.
 */
package framework.view;

final class DownloadSuccessTask implements Runnable {
	final DownloadDialog dialog;
	
	DownloadSuccessTask(DownloadDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void run(){
		dialog.dismiss();
		dialog.callback.onDownloadSuccess();
	}
}
