/*
 * Replaces the grid and progress bar with the error view on a white background, on the UI thread.
 * It is posted by ActOnline.showError after a failed request, and a tap on the error view starts
 * the retry in ActOnline.onClick.
 */
package pj.fontmarket.online;

import android.view.View;

import pj.fontmarket.R;

/**
 * 显示加载出错.
 */
final class ShowErrorRunnable implements Runnable {

    /** Activity. */
    final ActOnline activity;

    /**
     * 构造函数.
     * @param act Activity
     */
    ShowErrorRunnable(ActOnline act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.act_online_rootLayout).setBackgroundResource(R.color.color_white);
        activity.findViewById(R.id.act_online_gridView).setVisibility(View.GONE);
        activity.findViewById(R.id.act_online_progressBar).setVisibility(View.GONE);
        activity.findViewById(R.id.act_online_errorMode).setVisibility(View.VISIBLE);
    }

}
