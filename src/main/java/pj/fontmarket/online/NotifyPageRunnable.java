/*
 * Marks a sort as fully loaded once a reply shows there is no page after the one requested. It
 * compares the requested page number with the page count the server reported: page 3 of 3, or page
 * 4 of 3, sets the loaded flag, while page 2 of 3 does not. If pageCount was never read it stays
 * -1, so any such reply ends that sort.
 */
package pj.fontmarket.online;

import pj.fontmarket.api.SortType;

/**
 * 通知页面结果.
 */
final class NotifyPageRunnable implements Runnable {

    /** 事件回调. */
    final PageResponseHandler handler;

    /** 新的页面. */
    private final FontPage page;

    /** 要加载的页号. */
    private final int pageNumber;

    /** 排序方式. */
    private final SortType sortType;

    /**
     * 构造函数.
     * @param h 事件回调
     * @param p 新的页面
     * @param n 要加载的页号
     * @param sort 排序方式
     */
    NotifyPageRunnable(PageResponseHandler h, FontPage p, int n, SortType sort) {
        handler = h;
        page = p;
        pageNumber = n;
        sortType = sort;
    }

    @Override
    public void run() {
        // 如果没有加载完，但已经没有了数据，就也标记为加载完毕.
        if (!(pageNumber < page.pageCount)) {
            switch (sortType) {
                case All: {
                    handler.loader.allLoaded = true;
                    break;
                }
                case Latest: {
                    handler.loader.latestLoaded = true;
                    break;
                }
                case Rank: {
                    handler.loader.rankLoaded = true;
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

}
