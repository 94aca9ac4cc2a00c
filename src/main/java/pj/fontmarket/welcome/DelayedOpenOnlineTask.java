/*
 * Opens the online screen without animation and finishes the welcome screen, so pressing back on
 * the online screen does not return here.
 */
package pj.fontmarket.welcome;

import android.content.Intent;

import pj.fontmarket.online.ActOnline;

final class DelayedOpenOnlineTask implements Runnable {
    final ActWelcome activity;

    DelayedOpenOnlineTask(ActWelcome activity) {
        this.activity = activity;
    }

    public final void run() {
        // Switch to online
        Intent intent = new Intent();

        intent.setClass(this.activity, ActOnline.class);
        // setFlags replaces any existing flags; overridePendingTransition(0, 0) below also
        // suppresses the exit animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.activity.startActivity(intent);
        // Finish welcome activity to get rid of from stack.
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
