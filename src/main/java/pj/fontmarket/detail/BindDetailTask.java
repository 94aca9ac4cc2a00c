/*
 * Fills the detail screen with a parsed FontInfo on the UI thread. It first stores the info in the
 * activity's detail field, which lets the activity's download callbacks through. It then sets the
 * download button from any existing download task, fills the texts and preview gallery, and
 * switches from loading mode to data mode.
 */
package pj.fontmarket.detail;

import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import java.io.File;

import framework.download.DownloadTask;
import framework.download.DownloadType;
import framework.view.DownloadState;

import pj.fontmarket.R;

final class BindDetailTask implements Runnable {
	final ActFontDetail activity;
	private final FontInfo info;

	BindDetailTask(final ActFontDetail activity, final FontInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public final void run() {
		// Set before the task lookup, which reads the id from this field.
		this.activity.detail = info;
		final DownloadTask task = activity.app.getDownloadService().findTask(
				this.activity.detail.id,
				DownloadType.Font);
		// No task exists yet, so the button offers to start a download.
		if (task == null) {
			this.activity.downloadButton.setText(this.activity
					.getString(R.string.act_fontDetail_downloadType_start));
			this.activity.downloadButton
					.setState(DownloadState.Other);
		} else {
			// Percent done, e.g. 600 of 2400 gives 25; a zero size or nothing loaded gives 0.
			final int progress = task.size == 0 || task.sizeLoaded == 0 ? 0
					: (int) (task.sizeLoaded * 100 / task.size);
			switch (task.state) {
			case Complete: {
				// A task marked complete counts only while its saved file exists.
				final File file = new File(task.savePath);
				if (file.exists()) {
					activity.downloadButton.setText(this.activity
							.getString(R.string.act_fontDetail_downloadType_complete));
					activity.downloadButton.setProgress(100);
					activity.downloadButton.setState(DownloadState.Other);
				} else {
					// The stale task is removed, so the next click on the button adds and starts a
					// new one.
					activity.app.getDownloadService().remove(
							task.id,
							DownloadType.Font);
					activity.downloadButton.setText(this.activity
							.getString(R.string.act_fontDetail_downloadType_start));
					activity.downloadButton
							.setState(DownloadState.Other);
				}
				break;
			}
			case Downloading: {
				activity.downloadButton.setText(this.activity
						.getString(R.string.act_fontDetail_downloadType_downloading));
				// Downloading and Pause show the saved percentage at once, not only after the next
				// progress event.
				activity.downloadButton.setProgress(progress);
				activity.downloadButton
						.setState(DownloadState.Downloading);
				break;
			}
			case Waiting: {
				activity.downloadButton.setText(this.activity
						.getString(R.string.act_fontDetail_downloadType_wait));
				activity.downloadButton
						.setState(DownloadState.Other);
				break;
			}
			case Pause: {
				activity.downloadButton.setText(this.activity
						.getString(R.string.act_fontDetail_downloadType_pause));
				activity.downloadButton.setProgress(progress);
				activity.downloadButton.setState(DownloadState.Pause);
				break;
			}
			case Error: {
				activity.downloadButton.setText(this.activity
						.getString(R.string.act_fontDetail_downloadType_fail));
				activity.downloadButton.setProgress(progress);
				activity.downloadButton.setState(DownloadState.Other);
				break;
			}
			}
		}
		final TextView textView = (TextView) this.activity
				.findViewById(R.id.act_fontDetail_fontTypeTxt);
		// The sort value is placed into the font-type template string.
		textView.setText(this.activity.getString(
				R.string.act_fontDetail_fontTypeTemplate, info.sort));
		final TextView nameTextView = (TextView) this.activity
				.findViewById(R.id.act_fontDetail_fontNameTxt);
		nameTextView.setText(info.name);
		final TextView sizeTextView = (TextView) this.activity
				.findViewById(R.id.act_fontDetail_fontSizeTxt);
		sizeTextView.setText(info.size);
		final Gallery gallery = (Gallery) this.activity
				.findViewById(R.id.act_fontDetail_gallery);
		gallery.setAdapter(new PreviewAdapter(
				this.activity, info.detailImages));
		// Opens the gallery at index 2, the third preview.
		gallery.setSelection(2);
		// The listener keeps the radio indicator in step with the gallery.
		gallery.setOnItemSelectedListener(new GallerySelectListener(this));
		// Data mode replaces the loading state: progress bar and error panel hidden, data panel
		// shown.
		this.activity.findViewById(
				R.id.act_fontDetail_progressBar).setVisibility(View.GONE);
		this.activity
				.findViewById(R.id.act_fontdetail_dataMode).setVisibility(
						View.VISIBLE);
		this.activity.findViewById(R.id.act_fontDetail_errorMode)
				.setVisibility(View.GONE);
		this.activity.findViewById(R.id.act_fontDetail_rootLayout)
				.setBackgroundResource(
						R.drawable.act_all_bg);
	}
}
