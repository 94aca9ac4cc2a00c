/*
 * Asks before downloading an APK for ActMore's first three buttons. On confirm it closes itself
 * and requires mounted external storage. It then opens a DownloadDialog that saves to
 * StoragePaths.lvdouApkPath, with GreenBeanDownloadListener as the callback; that listener starts
 * installation when the download succeeds. Cancel only dismisses.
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
 * 下载绿豆APK确认窗口。
 */
final class GreenBeanDialog extends Dialog implements View.OnClickListener {

    // 上下文标签：活动
    final Activity activity;
    // 功能组件：确认下载
    private View confirmButton;
    // 功能组件：取消下载
    private View cancelButton;

    public GreenBeanDialog(Activity activity) {
        super(activity, R.style.theme_newPanel);
        setContentView(R.layout.dialog_downloadgreenbean);
        this.activity = activity;
        // 按钮：确定下载
        confirmButton = findViewById(R.id.dialog_downloadGreenBean_confirmBtn);
        confirmButton.setOnClickListener(this);
        // 按钮：取消下载
        cancelButton = findViewById(R.id.dialog_downloadGreenBean_cancelBtn);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // 下载绿豆APK
        if (v == confirmButton) {
            // The dialog is dismissed before the storage check, so the toast appears after the
            // dialog is already gone.
            dismiss();
            // getInstance is called with the activity before the static isExternalStorageMounted
            // check; the returned instance is not kept.
            AppInfo.getInstance(activity);
            if (!AppInfo.isExternalStorageMounted()) {
                SoftApplication app = (SoftApplication) activity.getApplication();
                app.showToast(activity.getString(R.string.dialog_downloadGreenBean_error_sdcard));
                return;
            }
            // 弹出下载对话框
            String softName = activity.getString(R.string.dialog_downloadGreenBean_apkName);
            // The address is fixed here, unlike PhoneDownloadDialog, which takes its URL from
            // getMoreState.
            String softUrl = "http://soft.images.example/soft/lvdou/lvdou3110_font3110_1.apk";
            // GreenBeanDownloadListener opens this same path after the download, so the two must
            // stay in step.
            DownloadDialog downloadDialog = new DownloadDialog(activity, softName, softUrl, StoragePaths.lvdouApkPath);
            downloadDialog.setCallback(new GreenBeanDownloadListener(this));
            downloadDialog.show();
            // 取消下载（关闭窗口）
        } else if (v == cancelButton) {
            dismiss();
        }
    }
}
