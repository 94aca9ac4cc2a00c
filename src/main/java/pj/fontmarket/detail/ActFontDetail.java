/*
 * Shows one font's detail screen and drives its download button. initLayout reads the font id and
 * optional preview URL from the launching intent and asks DetailLoader to fetch the detail. Loader
 * callbacks (FontDetailView) and download-service callbacks (DownloadListener) post small Runnable
 * tasks to the UI thread, which switch between loading, data and error modes or relabel the
 * button. The detail field, set by BindDetailTask, is shared state: download callbacks do nothing
 * until it is set and then react only to tasks whose id matches it.
 */
package pj.fontmarket.detail;

import android.view.View;

import framework.download.DownloadTask;
import framework.download.DownloadType;
import framework.download2.DownloadListener;
import framework.util.AppInfo;
import framework.view.DownloadButton;
import framework.view.DownloadState;

import pj.fontmarket.R;
import pj.fontmarket.ui.TitleActivity;

public final class ActFontDetail extends TitleActivity implements DownloadListener, FontDetailView {
	/**
	 * The error-mode panel; tapping it retries the detail request.
	 */
	private View errorView; 
	private DetailLoader loader;
	
	/**
	 * Package-private so the Runnable tasks can relabel the button.
	 */
	DownloadButton downloadButton;
	/**
	 * Null until BindDetailTask has run; the click and download callbacks read it.
	 */
	FontInfo detail;
	@Override
	protected final void initLayout() {
		setContentView(R.layout.act_fontdetail);
		loader = new DetailLoader(this, this);
		// A missing extra gives -1, which is sent to the server unchanged.
		final long fontId = getIntent().getLongExtra("intent_font_id", -1L);
		final String preview = getIntent().getStringExtra("intent_font_preview");
		loader.load(fontId, preview);
		
		downloadButton = (DownloadButton) findViewById(R.id.act_fontDetail_downloadBtn);
		downloadButton.setOnClickListener(this);
		errorView = findViewById(R.id.act_fontDetail_errorMode);
		errorView.setOnClickListener(this);
	}
	
	@Override
	public final void showSdcardError() {
		// Posted with runOnUiThread so the toast is shown on the UI thread whatever thread
		// DetailLoader calls from.
		runOnUiThread(new SdcardErrorTask(this));
	}
	
	@Override
	public final void onDownloading(final DownloadTask task) {
		if (detail != null) {
			if (task.id == detail.id) {
				runOnUiThread(new DownloadingStateTask(this));
			}
		}
	}
	
	@Override
	public final void showLoading() {
		findViewById(R.id.act_fontdetail_dataMode).setVisibility(
				View.GONE);
		findViewById(R.id.act_fontDetail_progressBar).setVisibility(
				View.VISIBLE);
	}
	
	@Override
	public final void showDetail(final FontInfo info) {
		// View changes run on the UI thread whatever thread delivers the parsed result.
		runOnUiThread(new BindDetailTask(this, info));
	}
	
	@Override
	public final void showError() {
		runOnUiThread(new ErrorModeTask(this));
	}

	@Override
	public final void onClick(final View view) {
		super.onClick(view);
		if (view == downloadButton) {
			AppInfo.getInstance(app);
			if (!AppInfo.isExternalStorageMounted()) {
				app.showToast(getString(R.string.act_fontDetail_error_sdcard));
				return;
			}
			// A true result means the task was just added or is already complete, so findTask
			// finds it here. Complete opens the package screen through startPackage, Waiting shows
			// the wait label, and other states leave the button to the listener callbacks.
			if (loader.downloadFont(app, detail)) {
				final DownloadTask task = app.getDownloadService().findTask(
						detail.id,
						DownloadType.Font);
				switch (task.state) {
				case Complete:
					loader.startPackage(detail);
					return;
				case Waiting:
					downloadButton.setText(getString(R.string.act_fontDetail_downloadType_wait));
					downloadButton.setState(DownloadState.Other);
				// Waiting falls through to here, which only breaks.
				default:
					break;
				}
			}
		} else if (view == errorView) {
			// Retry: only the progress bar shows, on a white background, and the request is
			// repeated with the same intent extras as initLayout.
			findViewById(R.id.act_fontdetail_dataMode).setVisibility(
					View.GONE);
			findViewById(R.id.act_fontDetail_errorMode).setVisibility(
					View.GONE);
			findViewById(R.id.act_fontDetail_progressBar).setVisibility(
					View.VISIBLE);
			findViewById(R.id.act_fontDetail_rootLayout).setBackgroundResource(
					R.color.color_white);
			long fontId = getIntent().getLongExtra("intent_font_id", -1L);
			final String preview = getIntent().getStringExtra("intent_font_preview");
			loader.load(fontId, preview);
		}
	}

	@Override
	public final void onProgress(final DownloadTask task) {
		// The service reports every task, so the id check keeps other fonts' downloads off this
		// button.
		if (detail != null) {
			if (task.id == detail.id) {
				// Percent of bytes loaded, e.g. 300 of 1200 gives 25. Multiplying before dividing
				// keeps integer precision, and a zero size gives 0.
				final int percent = task.size == 0 ? 0 : (int) (task.sizeLoaded * 100
						/ task.size);
				runOnUiThread(new ProgressTask(this, percent));
			}
		}
	}

	@Override
	public final void onComplete(final DownloadTask task) {
		if (detail != null) {
			if (task.id == detail.id) {
				runOnUiThread(new CompleteStateTask(this));
			}
		}
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.act_fontDetail_title);
	}

	@Override
	public final void onError(final DownloadTask task) {
		if (detail != null) {
			if (task.id == detail.id) {
				runOnUiThread(new FailStateTask(this));
			}
		}
	}
	
	@Override
	public final void onPause(final DownloadTask task) {
		if (detail != null) {
			if (task.id == detail.id) {
				runOnUiThread(new PauseStateTask(this));
			}
		}
	}

	@Override
	protected final boolean hasBackButton() {
		return true;
	}

	@Override
	protected final void onStart() {
		super.onStart();
		// Registered here and removed in onStop, so download events that occur while the activity
		// is stopped do not reach the button.
		app.getDownloadService().addListener(this);
	}

	@Override
	protected final void onStop() {
		super.onStop();
		app.getDownloadService().removeListener(this);
	}
}
