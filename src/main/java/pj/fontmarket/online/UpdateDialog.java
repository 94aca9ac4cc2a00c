/*
 * Offers an application update described by a DownloadInfo and, on confirm, downloads it with a
 * DownloadDialog; cancel only dismisses. Confirm dismisses this dialog first and then checks
 * external storage. Without storage a toast is shown and nothing is downloaded; otherwise the file
 * is saved to StoragePaths.updateApkPath, and UpdateDialogListener starts the install when the
 * download succeeds.
 */
package pj.fontmarket.online;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import framework.util.AppInfo;
import framework.view.DownloadDialog;
import pj.fontmarket.R;
import pj.fontmarket.SoftApplication;
import pj.fontmarket.storage.DownloadInfo;
import pj.fontmarket.storage.StoragePaths;

/**
 * 检查更新提示对话框.
 */
final class UpdateDialog extends Dialog implements View.OnClickListener {

    /** 需要更新的下载描述. */
    private final DownloadInfo downloadInfo;

    /** 所属的Activity. */
    final Activity activity;

    /** 确认更新. */
    private View confirmBtn;

    /** 不更新. */
    private View cancelBtn;

    /**
     * 构造函数.
     * @param act Activity
     * @param info 需要更新的下载
     */
    public UpdateDialog(Activity act, DownloadInfo info) {
        // Built with a dialog theme and inflated at once, so the buttons exist before show is
        // called.
        super(act, R.style.theme_newPanel);
        activity = act;
        downloadInfo = info;

        setContentView(R.layout.dialog_update);

        // Set listeners.
        confirmBtn = findViewById(R.id.dialog_update_confirmBtn);
        confirmBtn.setOnClickListener(this);
        cancelBtn = findViewById(R.id.dialog_update_cancelBtn);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view == confirmBtn) {
            dismiss();

            // Prepare downloading dialog.
            AppInfo.getInstance(activity);
            if (!AppInfo.isExternalStorageMounted()) {
                ((SoftApplication) activity.getApplication())
                        .showToast(activity.getString(R.string.dialog_update_error_sdcard));
            } else {
                // The name and URL come from the pending DownloadInfo; the target path is the same
                // one UpdateDialogListener installs from.
                DownloadDialog dialog = new DownloadDialog(activity, downloadInfo.name,
                        downloadInfo.url, StoragePaths.updateApkPath);
                dialog.setCallback(new UpdateDialogListener(this));
                dialog.show();
            }
        } else if (view == cancelBtn) {
            dismiss();
        }
    }

}
