/*
 * Shows the font reboot dialog on the UI thread; DialogCloseListener receives its buttons and
 * finishes the flash screen on cancel.
 */
package pj.fontmarket.pkg;

import framework.script.RebootTarget;
import framework.view.RebootDialog;

final class FontDialogTask implements Runnable {
    final ActFlashPkg activity;

    FontDialogTask(ActFlashPkg activity) {
        this.activity = activity;
    }

    public final void run() {
        RebootDialog dialog = new RebootDialog(activity, RebootTarget.FONT);

        dialog.setListener(new DialogCloseListener(this));
        dialog.show();
    }
}
