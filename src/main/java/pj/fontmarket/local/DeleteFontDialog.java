/*
 * Confirmation dialog for deleting one downloaded font. Confirm removes the task from the download
 * service by its id and type. It then posts RefreshLocalRunnable 200 ms later on the main looper,
 * which closes this dialog and restarts ActLocal. Cancel only dismisses the dialog.
 */
package pj.fontmarket.local;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import framework.download.DownloadTask;

import pj.fontmarket.R;
import pj.fontmarket.SoftApplication;

/**
 * 删除字库确认窗口。
 */
final class DeleteFontDialog extends Dialog implements View.OnClickListener {

    // 上下文标签：活动
    final Activity activity;
    // 当前需要删除的字库数据
    private final DownloadTask font;
    // 功能组件：确认删除
    private View confirmButton;
    // 功能组件：取消删除
    private View cancelButton;

    public DeleteFontDialog(Activity activity, DownloadTask font) {
        // setContentView runs before the findViewById calls below, since they look up views inside
        // this dialog's layout.
        super(activity, R.style.theme_newPanel);
        setContentView(R.layout.dialog_delete);
        this.activity = activity;
        this.font = font;
        // 文本：内容描述
        TextView contentTxt = (TextView) findViewById(R.id.dialog_delete_contentTxt);
        // The font name fills the placeholder in the dialog_delete_content string.
        contentTxt.setText(activity.getString(R.string.dialog_delete_content,
                this.font.name));
        // 按钮：确定删除
        confirmButton = findViewById(R.id.dialog_delete_confirmBtn);
        confirmButton.setOnClickListener(this);
        // 按钮：取消删除
        cancelButton = findViewById(R.id.dialog_delete_cancelBtn);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // 删除本地字库
        if (v == confirmButton) {
            // 删除对应的字体
            SoftApplication app = (SoftApplication) activity.getApplication();
            // The dialog is not dismissed here. RefreshLocalRunnable dismisses it after the delay,
            // and because it is posted on the activity's main looper it runs on the UI thread.
            app.getDownloadService().remove(font.id, font.type);
            // 延时关闭删除提示框并刷新页面
            new Handler(activity.getMainLooper()).postDelayed(
                    new RefreshLocalRunnable(this), 200L);
            // 取消删除本地字库（关闭窗口）
        } else if (v == cancelButton) {
            dismiss();
        }
    }
}
