/*
 * Handles the reply to one page request, keeping the sort and page number it was sent for. A good
 * reply is parsed into a FontPage, NotifyPageRunnable is posted to update the loaded flag, and the
 * page goes to the callback; any other reply only reports an error. ClearLoadingRunnable is posted
 * last in both cases, so the sort can be requested again.
 */
package pj.fontmarket.online;

import framework.download2.CheckResult;
import framework.download2.ResultListener;
import pj.fontmarket.api.SortType;

/**
 * 页面加载的回调.
 */
final class PageResponseHandler implements ResultListener {

    /** 页面加载器. */
    final FontPageLoader loader;

    /** 排序方式. */
    private final SortType sortType;

    /** 要加载的页号. */
    private final int pageNumber;

    /**
     * 构造函数.
     * @param l 页面加载器
     * @param sort 排序方式
     * @param p 要加载的页号
     */
    PageResponseHandler(FontPageLoader l, SortType sort, int p) {
        loader = l;
        sortType = sort;
        pageNumber = p;
    }

    @Override
    public void onResult(String result, CheckResult checkResult) {
        if (checkResult == CheckResult.Good) {
            // 准备好字体列表.
            FontPage newPage = new FontPage(result);

            // 回调给各条线程.
            loader.activity.runOnUiThread(
                    new NotifyPageRunnable(this, newPage, pageNumber, sortType));
            loader.callback.onPageLoaded(newPage, sortType);
        } else {
            loader.callback.showError();
        }

        loader.activity.runOnUiThread(new ClearLoadingRunnable(this, sortType));
    }
}
