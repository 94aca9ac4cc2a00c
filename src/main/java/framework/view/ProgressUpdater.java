/*
 * UI-thread task that applies one progress snapshot from saveToFile: the size label, the bar
 * position and a percent label such as "50%".
 */
package framework.view;

final class ProgressUpdater implements Runnable {
	private final String text;
	final DownloadDialog dialog;
	private final int percent;
	
	ProgressUpdater(DownloadDialog dialog, String text, int percent){
		this.dialog = dialog;
		this.text = text;
		this.percent = percent;
	}
	
	@Override
	public final void run(){
		dialog.sizeText.setText(text);
		dialog.progressBar.setProgress(percent);
		dialog.percentText.setText(percent + "%");
	}
}
