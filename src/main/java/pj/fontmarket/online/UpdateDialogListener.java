/*
 * Reacts to the end of the update download started by UpdateDialog. On success it asks the system
 * to open the saved file at StoragePaths.updateApkPath as an Android package, which brings up the
 * installer, using the dialog's activity and no transition animation. Network errors and
 * interruptions are ignored.
 */
package pj.fontmarket.online;

import android.content.Intent;
import android.net.Uri;

import framework.view.DownloadCallback;
import pj.fontmarket.storage.StoragePaths;

/**
 * 升级对话框的回调.
 */
final class UpdateDialogListener implements DownloadCallback {

    /** 升级对话框. */
    final UpdateDialog dialog;

    /**
     * 构造函数.
     * @param d 升级对话框
     */
    UpdateDialogListener(UpdateDialog d) {
        dialog = d;
    }

    @Override
    public final void onDownloadSuccess() {
        // 下载成功之后，唤起应用安装.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + StoragePaths.updateApkPath),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        dialog.activity.startActivity(intent);
        dialog.activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onNetworkError() {
    }

    @Override
    public final void onInterrupted() {
    }

}
