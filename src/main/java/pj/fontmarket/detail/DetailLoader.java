/*
 * Loads font details from the server and starts or resumes font downloads for a FontDetailView.
 * load builds the detail URL from the application's common params plus the font id and hands a
 * ValidateTask to the shared TaskDispatcher. DetailResponseHandler receives the answer and reports
 * through the callback field. downloadFont and startPackage act on a FontInfo that is already
 * loaded.
 */
package pj.fontmarket.detail;

import android.app.Activity;
import android.content.Intent;

import framework.download.DownloadService;
import framework.download.DownloadTask;
import framework.download.DownloadType;
import framework.download2.TaskDispatcher;
import framework.download2.ValidateTask;
import framework.util.AppInfo;
import framework.util.DefaultUrlHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import pj.fontmarket.SoftApplication;
import pj.fontmarket.api.ApiUrls;
import pj.fontmarket.pkg.ActFlashPkg;
import pj.fontmarket.storage.StoragePaths;

final class DetailLoader {

	/**
	 * Read by DetailResponseHandler to deliver the result.
	 */
	final FontDetailView callback;
	final Activity activity;

	DetailLoader(final Activity activity, final FontDetailView callback) {
		this.activity = activity;
		this.callback = callback;
	}

	final void load(final long fontId, final String preview) {
		// The loading state shows before the request is queued, so the progress bar covers the
		// wait.
		callback.showLoading();
		DetailResponseHandler handler = new DetailResponseHandler(
				this, preview);
		final HashMap params = ((SoftApplication) activity.getApplicationContext())
				.buildParams();
		// The font id is added to the application's common params, e.g. id 42 adds fontid=42 to
		// the query.
		params.put("fontid", String.valueOf(fontId));
		final String url = DefaultUrlHelper
				.getInstance()
				.appendParams(
						ApiUrls.fontDetailUrl,
						params);
		TaskDispatcher.getInstance().execute(new ValidateTask(activity, url,
				handler));

	}

	/**
	 * Queues or resumes the font download. Returns true when the task has
	 * just been added or is already complete.
	 */
	final boolean downloadFont(final SoftApplication app, final FontInfo info) {
		AppInfo.getInstance(activity);
		if (!AppInfo.isExternalStorageMounted()) {
			// The view shows the storage toast; no task is created.
			callback.showSdcardError();
			return false;
		}
		final DownloadService manager = app.getDownloadService();
		final DownloadTask task = manager.findTask(info.id, DownloadType.Font);
		if (task == null) {
			// For example, pkPage "abc" gives appDir + "abc.lv". pkPage comes from the
			// server response, so the path is checked before any task is added.
			final String savePath = StoragePaths.appDir + info.pkPage + ".lv";
			if (!isInsideDownloadDir(savePath)) {
				callback.showError();
				return false;
			}
			manager.addTask(new DownloadTask(info.id, info.name, info.pkPage,
					savePath,
					info.resUrl, info.firstImage, DownloadType.Font));
			// The MD5 from the detail is handed to start along with the task key.
			manager.start(info.id, DownloadType.Font, info.resMd5);
			return true;
		}
		switch (task.state) {
		// A running or failed task is paused and started again. The method still returns false, so
		// the caller skips its state check.
		case Downloading:
		case Error:
			manager.pause(info.id, DownloadType.Font);
			manager.start(info.id, DownloadType.Font, info.resMd5);
			break;
		// Already finished: true lets the caller open the package screen.
		case Complete:
			return true;
		case Pause:
			manager.start(info.id, DownloadType.Font, info.resMd5);
			break;
		// Waiting and any other state are left alone.
		default:
			break;
		}
		return false;
	}

	/**
	 * Both paths are made canonical, which resolves ".." and links. The method then walks the
	 * file's parents up to the root, looking for the canonical appDir. For example, appDir/abc.lv
	 * has appDir as parent and passes, while appDir/../x.lv resolves outside it and fails. An
	 * IOException also gives false.
	 */
	private static boolean isInsideDownloadDir(final String path) {
		try {
			final File base = new File(StoragePaths.appDir).getCanonicalFile();
			File parent = new File(path).getCanonicalFile().getParentFile();
			while (parent != null) {
				if (parent.equals(base)) {
					return true;
				}
				parent = parent.getParentFile();
			}
		} catch (final IOException e) {
		}
		return false;
	}

	/**
	 * Opens ActFlashPkg for the font's pkPage, with no transition: the flag and
	 * overridePendingTransition(0, 0) both suppress animation.
	 */
	final void startPackage(final FontInfo info) {
		final Intent intent = new Intent();
		intent.setClass(activity, ActFlashPkg.class);
		intent.putExtra(ActFlashPkg.dataExtraKey, info.pkPage);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}
}
