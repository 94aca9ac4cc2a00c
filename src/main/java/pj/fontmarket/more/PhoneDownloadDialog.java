/*
 * Works like GreenBeanDialog, but the name and URL come from SoftApplication.getMoreState(). The
 * file is saved to StoragePaths.lvphoneApkPath, and PhoneDownloadListener installs it on success.
 * Confirm dismisses the dialog, checks external storage, then opens the DownloadDialog; cancel
 * only dismisses.
 */
package pj.fontmarket.more;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import framework.util.AppInfo;
import framework.view.DownloadDialog;

import pj.fontmarket.R;
import pj.fontmarket.SoftApplication;
import pj.fontmarket.storage.StoragePaths;

/**
 * 下载屏独APK确认窗口。
 */
final class PhoneDownloadDialog extends Dialog implements View.OnClickListener {

    // 上下文标签：活动
    final Activity activity;
    // 功能组件：确认下载
    private View confirmButton;
    // 功能组件：取消下载
    private View cancelButton;

    public PhoneDownloadDialog(Activity activity) {
        super(activity, R.style.theme_newPanel);
        setContentView(R.layout.dialog_downloadphone);
        this.activity = activity;
        // 按钮：确定下载
        confirmButton = findViewById(R.id.dialog_downloadPhone_confirmBtn);
        confirmButton.setOnClickListener(this);
        // 按钮：取消下载
        cancelButton = findViewById(R.id.dialog_downloadPhone_cancelBtn);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // 下载屏独APK
        if (v == confirmButton) {
            // The dialog is dismissed before the storage check, so the toast shows with the dialog
            // already closed.
            dismiss();
            SoftApplication app = (SoftApplication) activity.getApplication();
            // getInstance is called before the static mount check; its return value is not used.
            AppInfo.getInstance(activity);
            if (!AppInfo.isExternalStorageMounted()) {
                app.showToast(activity.getString(R.string.dialog_downloadPhone_error_sdcard));
                return;
            }
            // 弹出下载对话框
            DownloadInfo downloadInfo = app.getMoreState();
            DownloadDialog downloadDialog = new DownloadDialog(activity,
                    downloadInfo.name, downloadInfo.downloadUrl,
                    StoragePaths.lvphoneApkPath);
            downloadDialog.setCallback(new PhoneDownloadListener(this));
            downloadDialog.show();
            // 取消下载屏独APK（关闭窗口）
        } else if (v == cancelButton) {
            dismiss();
        }
    }
}
