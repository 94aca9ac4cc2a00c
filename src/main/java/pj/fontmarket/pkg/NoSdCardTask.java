/*
 * Finishes the flash screen without animation and shows the no-SD-card toast; initLayout triggers
 * it when no storage is mounted.
 */
package pj.fontmarket.pkg;

import pj.fontmarket.R;

final class NoSdCardTask implements Runnable {
    final ActFlashPkg activity;

    NoSdCardTask(ActFlashPkg activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.finish();
        activity.overridePendingTransition(0, 0);

        activity.app.showToast(activity.getString(R.string.act_flashPkg_status_noSDCard));
    }
}
