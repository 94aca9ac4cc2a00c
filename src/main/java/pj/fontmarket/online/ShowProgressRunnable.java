/*
 * Shows only the progress bar and hides the grid and the error view. ActOnline.showProgress posts
 * it when page 1 of a sort is requested, and RefreshGridRunnable or ShowErrorRunnable later
 * replaces it.
 */
package pj.fontmarket.online;

import android.view.View;

import pj.fontmarket.R;

/**
 * 显示加载进度.
 */
final class ShowProgressRunnable implements Runnable {

    /** Activity. */
    final ActOnline activity;

    /**
     * 构造函数.
     * @param act Activity
     */
    ShowProgressRunnable(ActOnline act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.act_online_progressBar).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.act_online_gridView).setVisibility(View.GONE);
        activity.findViewById(R.id.act_online_errorMode).setVisibility(View.GONE);
    }
}
