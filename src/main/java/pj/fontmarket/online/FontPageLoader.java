/*
 * Builds and sends page requests for the three sorts, and tracks for each sort whether a request
 * is in flight and whether its last page has been seen. loadPage marks the sort as loading and
 * sends a ValidateTask through TaskDispatcher. The reply goes to a PageResponseHandler, which
 * later sets the loaded flag and clears the loading flag. Callers check canLoadMore first, and
 * every flag change is made in a runnable posted to the activity's UI thread.
 */
package pj.fontmarket.online;

import android.app.Activity;

import framework.download2.TaskDispatcher;
import framework.download2.ValidateTask;
import framework.util.DefaultUrlHelper;

import java.util.HashMap;

import pj.fontmarket.SoftApplication;
import pj.fontmarket.api.ApiUrls;
import pj.fontmarket.api.SortType;

/**
 * 页面加载管理器.
 */
final class FontPageLoader {

    /** Activity. */
    final Activity activity;

    /** 结果回调. */
    final OnlineCallback callback;

    /** 全部排序字体列表是否加载完毕. */
    boolean allLoaded = false;

    /** 最新排序字体列表是否加载完毕. */
    boolean latestLoaded = false;

    /** 排行排序字体列表是否加载完毕. */
    boolean rankLoaded = false;

    /** 全部排序是否正在加载. */
    boolean allLoading = false;

    /** 最新排序是否正在加载. */
    boolean latestLoading = false;

    /** 排行排序是否正在加载. */
    boolean rankLoading = false;

    /**
     * 构造函数.
     * @param act Activity
     * @param cb 结果回调
     */
    FontPageLoader(Activity act, OnlineCallback cb) {
        activity = act;
        callback = cb;
    }

    /**
     * 判断当前指定排序方式是否又更多的页面可以加载.
     * @param sort 排序方式
     * @return 是否可以获得更多
     */
    boolean canLoadMore(SortType sort) {
        // A sort may load only if it is neither loading nor finished; for example, once its last
        // page has arrived allLoaded stays true, and loadNextPage no longer requests All.
        boolean canLoadMore = false;
        switch (sort) {
            case All: {
                if (!allLoading && !allLoaded) {
                    canLoadMore = true;
                }
                break;
            }
            case Latest: {
                if (!latestLoading && !latestLoaded) {
                    canLoadMore = true;
                }
                break;
            }
            case Rank: {
                if (!rankLoading && !rankLoaded) {
                    canLoadMore = true;
                }
                break;
            }
            default: {
                break;
            }
        }
        return canLoadMore;
    }

    /**
     * 加载更多字体.
     * @param page 要加载的页
     * @param sort 加载排序
     */
    @SuppressWarnings(value = {"unchecked", "rawtypes"})
    final void loadPage(int page, SortType sort) {
        // The loading flag is set by a runnable on the UI thread, like every other flag change of
        // this loader.
        activity.runOnUiThread(new MarkLoadingRunnable(this, sort));

        // Only the first page hides the grid behind the progress bar; later pages load while the
        // grid stays visible.
        if (page == 1) {
            callback.showProgress();
        }

        final PageResponseHandler listener = new PageResponseHandler(this, sort, page);

        // 请求参数: 页号, 每页数量, 排序方式.
        HashMap params = ((SoftApplication) activity.getApplicationContext()).buildParams();
        params.put("page", String.valueOf(page));
        // Every request asks for 12 fonts; orderby is 1, 2 or 3 for All, Latest and Rank.
        params.put("pagesize", String.valueOf(12));
        switch (sort) {
            case All: {
                params.put("orderby", String.valueOf(1));
                break;
            }
            case Latest: {
                params.put("orderby", String.valueOf(2));
                break;
            }
            case Rank: {
                params.put("orderby", String.valueOf(3));
                break;
            }
            default: {
                break;
            }
        }

        final String url = DefaultUrlHelper.getInstance().appendParams(ApiUrls.pageUrl, params);
        final ValidateTask task = new ValidateTask(activity, url, listener);
        TaskDispatcher.getInstance().execute(task);
    }

}
