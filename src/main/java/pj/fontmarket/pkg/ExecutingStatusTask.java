/*
 * Switches the flash screen from download progress to the executing state by hiding the progress
 * views and setting the status text.
 */
package pj.fontmarket.pkg;

import android.view.View;
import android.widget.TextView;

import pj.fontmarket.R;

final class ExecutingStatusTask implements Runnable {
    final ActFlashPkg activity;

    ExecutingStatusTask(ActFlashPkg activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.progressMode.setVisibility(View.GONE);

        TextView progressTxt = (TextView) activity.findViewById(R.id.act_flashPkg_progressTxt);

        progressTxt.setText(activity.getString(R.string.act_flashPkg_status_excuting));
    }
}
