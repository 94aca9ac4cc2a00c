/*
 * Reacts to the reboot dialog's buttons: confirm does nothing here, and cancel closes the flash
 * screen without a transition animation.
 */
package pj.fontmarket.pkg;

import framework.view.RebootListener;

final class DialogCloseListener implements RebootListener {
    final FontDialogTask task;

    DialogCloseListener(FontDialogTask task) {
        this.task = task;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        task.activity.finish();
        task.activity.overridePendingTransition(0, 0);
    }
}
