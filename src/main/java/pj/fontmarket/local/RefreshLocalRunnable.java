/*
 * Runs on the main thread once a delete is confirmed. It dismisses the dialog, then finishes the
 * hosting activity and starts a new ActLocal without animation. The new ActLocal reads the
 * completed-task list again in initLayout.
 */
package pj.fontmarket.local;

import android.content.Intent;

final class RefreshLocalRunnable implements Runnable {

    final DeleteFontDialog dialog;

    RefreshLocalRunnable(DeleteFontDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // 关闭确认删除字体对话框
        dialog.dismiss();
        // 刷新本地字库列表页面
        Intent intent = new Intent();
        intent.setClass(dialog.activity, ActLocal.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        dialog.activity.finish();
        // finish is called before startActivity, so the old page closes instead of staying
        // underneath the new one.
        dialog.activity.startActivity(intent);
        dialog.activity.overridePendingTransition(0, 0);
    }
}
