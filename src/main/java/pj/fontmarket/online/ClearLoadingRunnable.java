/*
 * Clears the in-flight flag of one sort on FontPageLoader once a request has finished, whether it
 * succeeded or failed. PageResponseHandler posts it to the UI thread last, after the page has been
 * passed on, and only then does canLoadMore allow another request for that sort.
 */
package pj.fontmarket.online;

import pj.fontmarket.api.SortType;

/**
 * 还原正常状态.
 */
final class ClearLoadingRunnable implements Runnable {

    /** 事件回调. */
    final PageResponseHandler handler;

    /** 排序方式. */
    private final SortType sortType;

    /**
     * 构造函数.
     * @param h 事件回调
     * @param sort 排序方式
     */
    ClearLoadingRunnable(PageResponseHandler h, SortType sort) {
        handler = h;
        sortType = sort;
    }

    @Override
    public void run() {
        switch (sortType) {
            case All: {
                handler.loader.allLoading = false;
                break;
            }
            case Latest: {
                handler.loader.latestLoading = false;
                break;
            }
            case Rank: {
                handler.loader.rankLoading = false;
                break;
            }
            default: {
                break;
            }
        }
    }

}
