/*
 * Applies a freshly loaded page to the grid on the UI thread. It makes sure the grid's adapter
 * wraps the list of the page's sort, updates the adapter's cached count, and switches the screen
 * from progress or error back to the grid. It reads and replaces ActOnline's fontAdapter directly,
 * and runs the layout animation only for the first page of a sort.
 */
package pj.fontmarket.online;

import android.view.View;
import android.widget.GridView;

import pj.fontmarket.R;
import pj.fontmarket.api.SortType;

/**
 * 刷新界面.
 */
final class RefreshGridRunnable implements Runnable {

    /** Activity. */
    final ActOnline activity;

    /** 排序方式. */
    private final SortType sortType;

    /**
     * 构造函数.
     * @param act Activity
     * @param sortType 排序方式
     */
    RefreshGridRunnable(ActOnline act, final SortType sortType) {
        activity = act;
        this.sortType = sortType;
    }

    @SuppressWarnings(value = {"unchecked"})
    @Override
    public void run() {
        GridView gridView = (GridView) activity.findViewById(R.id.act_online_gridView);
        boolean refreshGrid = false;

        // A new adapter is needed when there is none yet or when the page's sort differs from the
        // sort on screen; in that case the grid is pointed at the page's list.
        if (activity.fontAdapter == null || activity.sortType != sortType) {
            switch (sortType) {
                case All: {
                    activity.fontAdapter = new OnlineAdapter(activity, activity.allFonts);
                    refreshGrid = true;
                    break;
                }
                case Latest: {
                    activity.fontAdapter = new OnlineAdapter(activity, activity.latestFonts);
                    refreshGrid = true;
                    break;
                }
                case Rank: {
                    activity.fontAdapter = new OnlineAdapter(activity, activity.rankFonts);
                    refreshGrid = true;
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            // With the same sort, the adapter is kept unless it wraps another list, so new items
            // are shown through the count refresh below without calling setAdapter again.
            switch (sortType) {
                case All: {
                    if (!activity.fontAdapter.isBackedBy(activity.allFonts)) {
                        activity.fontAdapter = new OnlineAdapter(activity, activity.allFonts);
                        refreshGrid = true;
                    }
                    break;
                }
                case Latest: {
                    if (!activity.fontAdapter.isBackedBy(activity.latestFonts)) {
                        activity.fontAdapter = new OnlineAdapter(activity, activity.latestFonts);
                        refreshGrid = true;
                    }
                    break;
                }
                case Rank: {
                    if (!activity.fontAdapter.isBackedBy(activity.rankFonts)) {
                        activity.fontAdapter = new OnlineAdapter(activity, activity.rankFonts);
                        refreshGrid = true;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        if (refreshGrid) {
            gridView.setAdapter(activity.fontAdapter);
        }
        // refreshCount must come before notifyDataSetChanged, because getCount returns the cached
        // count and the grid would otherwise keep its old size.
        activity.fontAdapter.refreshCount();
        activity.fontAdapter.notifyDataSetChanged();

        gridView.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.act_online_rootLayout).setBackgroundResource(R.drawable.act_all_bg);
        activity.findViewById(R.id.act_online_errorMode).setVisibility(View.GONE);
        activity.findViewById(R.id.act_online_progressBar).setVisibility(View.GONE);

        // A counter of 1 means this is the first page of the sort, for example when
        // latestPageCount has just moved from 0 to 1 in onPageLoaded; only then does the grid
        // animate its cells in.
        boolean firstPage = (((sortType == SortType.All) && (activity.allPageCount == 1))
                || ((sortType == SortType.Latest) && (activity.latestPageCount == 1))
                || ((sortType == SortType.Rank) && (activity.rankPageCount == 1)));
        if (firstPage) {
            gridView.startLayoutAnimation();
        }
    }
}
