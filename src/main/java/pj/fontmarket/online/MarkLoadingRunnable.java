/*
 * Sets the in-flight flag of one sort on FontPageLoader. loadPage posts it to the UI thread before
 * sending a request, and ClearLoadingRunnable undoes it when the reply has been handled; while it
 * is set, canLoadMore returns false for that sort.
 */
package pj.fontmarket.online;

import pj.fontmarket.api.SortType;

/**
 * 标记状态为加载中.
 */
final class MarkLoadingRunnable implements Runnable {

    /** 加载管理器. */
    final FontPageLoader loader;

    /** 排序方式. */
    private final SortType sortType;

    /**
     * 构造函数.
     * @param l 加载管理器
     * @param sort 排序方式
     */
    MarkLoadingRunnable(FontPageLoader l, SortType sort) {
        loader = l;
        sortType = sort;
    }

    @Override
    public void run() {
        switch (sortType) {
            case All: {
                loader.allLoading = true;
                break;
            }
            case Latest: {
                loader.latestLoading = true;
                break;
            }
            case Rank: {
                loader.rankLoading = true;
                break;
            }
            default: {
                break;
            }
        }
    }

}
