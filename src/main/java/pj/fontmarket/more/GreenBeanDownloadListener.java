/*
 * Download callback for GreenBeanDialog. Interruptions and network errors are ignored. On success
 * it opens the saved APK at StoragePaths.lvdouApkPath with the package installer, through the
 * dialog's activity.
 */
package pj.fontmarket.more;

import android.content.Intent;
import android.net.Uri;

import framework.view.DownloadCallback;

import pj.fontmarket.storage.StoragePaths;

final class GreenBeanDownloadListener implements DownloadCallback {

    final GreenBeanDialog dialog;

    GreenBeanDownloadListener(GreenBeanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onInterrupted() {
    }

    @Override
    public final void onNetworkError() {
    }

    @Override
    public final void onDownloadSuccess() {
        // 安装此次下载的应用
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with a file URI and the APK MIME type hands the file to the installer. The
        // path must match the destination that GreenBeanDialog gave DownloadDialog.
        intent.setDataAndType(Uri.parse("file://" + StoragePaths.lvdouApkPath),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        dialog.activity.startActivity(intent);
        dialog.activity.overridePendingTransition(0, 0);
    }
}
