/*
 * Shows the online font market as a grid that can be sorted three ways, All, Latest and Rank. Each
 * sort keeps its own cached list and its own count of loaded pages. initLayout builds the views
 * and asks FontPageLoader for page 1 of Latest, and each result comes back through onPageLoaded,
 * which appends to the matching list and posts RefreshGridRunnable to redraw. OnlineAdapter calls
 * loadNextPage when the last cell is drawn, so scrolling pulls in the next page of the current
 * sort. Switching sort reuses a cached list if it has data, tapping the error view drops the
 * current sort's list and starts again from page 1, and a font tap opens ActFontDetail.
 */
package pj.fontmarket.online;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.LinkedList;

import pj.fontmarket.R;
import pj.fontmarket.api.SortType;
import pj.fontmarket.detail.ActFontDetail;
import pj.fontmarket.storage.DownloadInfo;
import pj.fontmarket.ui.Tab;
import pj.fontmarket.ui.TabActivity;

/**
 * 在线字体界面.
 */
public class ActOnline extends TabActivity
        implements AdapterView.OnItemClickListener, OnlineCallback {

    /**
     * Sort buttons and the error view; onClick tells them apart by identity against these fields.
     */
    private View sortAllBtn;
    private View sortLatestBtn;
    private View sortRankBtn;
    private View errorView;

    /**
     * 加载管理器.
     */
    private FontPageLoader fontLoader;

    /** 已经加载的全部字体列表. */
    @SuppressWarnings(value = {"rawtypes"})
    LinkedList allFonts;

    /** 已经加载的最新字体列表. */
    @SuppressWarnings(value = {"rawtypes"})
    LinkedList latestFonts;

    /** 已经加载的排行字体列表. */
    @SuppressWarnings(value = {"rawtypes"})
    LinkedList rankFonts;

    /** 已加载页数. */
    int allPageCount = 0;

    /** 已加载页数. */
    int latestPageCount = 0;

    /** 已加载页数. */
    int rankPageCount = 0;

    /** 当前的排序方式. */
    SortType sortType;

    /** 字体列表的适配器. */
    OnlineAdapter fontAdapter;

    @Override
    protected final String getTitleText() {
        return getString(R.string.act_online_title);
    }

    @Override
    protected final Tab getCurrentTab() {
        return Tab.Online;
    }

    /**
     * Order matters here: the three lists must exist before the first load, because onPageLoaded
     * appends to them and RefreshGridRunnable wraps them in an adapter.
     */
    @Override
    protected final void initLayout() {
        setContentView(R.layout.act_online);

        // Set listeners.
        sortAllBtn = findViewById(R.id.act_online_sortAllBtn);
        sortAllBtn.setOnClickListener(this);
        sortLatestBtn = findViewById(R.id.act_online_sortLatestBtn);
        sortLatestBtn.setOnClickListener(this);
        sortRankBtn = findViewById(R.id.act_online_sortRankBtn);
        sortRankBtn.setOnClickListener(this);
        errorView = findViewById(R.id.act_online_errorMode);
        errorView.setOnClickListener(this);

        GridView gridView = (GridView) findViewById(R.id.act_online_gridView);
        gridView.setOnItemClickListener(this);

        // Construct data holders.
        allFonts = new LinkedList();
        latestFonts = new LinkedList();
        rankFonts = new LinkedList();

        // Init font loader and load first page.
        sortType = SortType.Latest;
        // The loader gets this activity twice: as the Activity it runs UI work on, and as the
        // OnlineCallback that receives results.
        fontLoader = new FontPageLoader(this, this);
        // Requests page latestPageCount + 1, which is 1 here because nothing has loaded yet; the
        // counter only advances in onPageLoaded.
        if (fontLoader.canLoadMore(sortType)) {
            fontLoader.loadPage(latestPageCount + 1, sortType);
        }

        // Check update.
        DownloadInfo downloadInfo = app.takePendingDownload();
        // A pending download handed over by the application is offered as an update dialog on top
        // of the grid; null means there is nothing to offer.
        if (downloadInfo != null) {
            UpdateDialog dialog = new UpdateDialog(this, downloadInfo);
            dialog.show();
        }
    }

    /**
     * 加载下一页.
     */
    public final void loadNextPage() {
        // Asks for the page after the last one loaded for the displayed sort; for example, with
        // rankPageCount at 2 it requests page 3. canLoadMore refuses while a request for that sort
        // is in flight or after its last page, so repeated calls from OnlineAdapter.getView do not
        // queue duplicate requests.
        switch (sortType) {
            case All: {
                if (fontLoader.canLoadMore(sortType)) {
                    fontLoader.loadPage(allPageCount + 1, sortType);
                }
                break;
            }
            case Latest: {
                if (fontLoader.canLoadMore(sortType)) {
                    fontLoader.loadPage(latestPageCount + 1, sortType);
                }
                break;
            }
            case Rank: {
                if (fontLoader.canLoadMore(sortType)) {
                    fontLoader.loadPage(rankPageCount + 1, sortType);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first; the branches below only handle this screen's own
        // views.
        super.onClick(view);
        // Tapping the button of the sort already shown does nothing, so its cached list and
        // adapter are left alone.
        if (view == sortAllBtn) {
            if (sortType != SortType.All) {
                switchSort(SortType.All);
            }
        } else if (view == sortLatestBtn) {
            if (sortType != SortType.Latest) {
                switchSort(SortType.Latest);
            }
        } else if (view == sortRankBtn) {
            if (sortType != SortType.Rank) {
                switchSort(SortType.Rank);
            }
        } else if (view == errorView) {
            // Retry after an error: the grid and error view are hidden behind the progress bar,
            // and the current sort's list and counter are reset, so the reload starts again at
            // page 1 instead of appending to old items.
            SortType sort = sortType;
            findViewById(R.id.act_online_gridView).setVisibility(View.GONE);
            findViewById(R.id.act_online_errorMode).setVisibility(View.GONE);
            findViewById(R.id.act_online_progressBar).setVisibility(View.VISIBLE);

            switch (sort) {
                case All: {
                    allPageCount = 0;
                    allFonts.clear();
                    fontLoader.loadPage(allPageCount + 1, sort);
                    break;
                }
                case Latest: {
                    latestPageCount = 0;
                    latestFonts.clear();
                    fontLoader.loadPage(latestPageCount + 1, sort);
                    break;
                }
                case Rank: {
                    rankPageCount = 0;
                    rankFonts.clear();
                    fontLoader.loadPage(rankPageCount + 1, sort);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @SuppressWarnings(value = {"rawtypes", "unused"})
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position is an index into the list of the current sort, which is the list the grid's
        // adapter wraps; fontId stays -1 and previewUrl null only if the sort is none of the
        // three.
        long fontId = -1;
        String previewUrl = null;
        switch (sortType) {
            case All: {
                fontId = ((FontItem) allFonts.get(position)).fontId;
                previewUrl = ((FontItem) allFonts.get(position)).previewUrl;
                break;
            }
            case Latest: {
                fontId = ((FontItem) latestFonts.get(position)).fontId;
                previewUrl = ((FontItem) latestFonts.get(position)).previewUrl;
                break;
            }
            case Rank: {
                fontId = ((FontItem) rankFonts.get(position)).fontId;
                previewUrl = ((FontItem) rankFonts.get(position)).previewUrl;
                break;
            }
            default: {
                break;
            }
        }

        // 打开字体详情界面.
        Intent intent = new Intent();
        // fontLoader.activity is this activity, passed in initLayout; the detail screen gets the
        // font id and preview URL as extras and opens with no transition animation.
        intent.setClass(fontLoader.activity, ActFontDetail.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("intent_font_id", fontId);
        intent.putExtra("intent_font_preview", previewUrl);
        fontLoader.activity.startActivity(intent);
        fontLoader.activity.overridePendingTransition(0, 0);
    }

    /**
     * 切换显示的排序方式.
     * @param sort 新的排序方式
     */
    private void switchSort(SortType sort) {
        // If the chosen sort has nothing cached and may still load, page 1 is requested and the
        // grid keeps its old adapter until RefreshGridRunnable swaps it; otherwise a new adapter
        // wraps the cached list at once.
        sortType = sort;

        boolean refreshGrid = false;
        switch (sortType) {
            case All: {
                if (allFonts.isEmpty() && fontLoader.canLoadMore(sortType)) {
                    fontLoader.loadPage(1, sortType);
                } else {
                    fontAdapter = new OnlineAdapter(this, allFonts);
                    refreshGrid = true;
                }
                break;
            }
            case Latest: {
                if (latestFonts.isEmpty() && fontLoader.canLoadMore(sortType)) {
                    fontLoader.loadPage(1, sortType);
                } else {
                    fontAdapter = new OnlineAdapter(this, latestFonts);
                    refreshGrid = true;
                }
                break;
            }
            case Rank: {
                if (rankFonts.isEmpty() && fontLoader.canLoadMore(sortType)) {
                    fontLoader.loadPage(1, sortType);
                } else {
                    fontAdapter = new OnlineAdapter(this, rankFonts);
                    refreshGrid = true;
                }
                break;
            }
            default: {
                break;
            }
        }

        if (refreshGrid) {
            GridView gridView = (GridView) findViewById(R.id.act_online_gridView);
            gridView.setAdapter(fontAdapter);
        }
        // The white background is set in both cases; RefreshGridRunnable sets act_all_bg once data
        // is shown.
        findViewById(R.id.act_online_rootLayout).setBackgroundResource(R.color.color_white);
    }

    /**
     * The sortType parameter hides the field, so a page is filed under the sort it was requested
     * for, not the sort on screen; for example, a Latest page 2 that arrives after a switch to
     * Rank still goes into latestFonts and moves latestPageCount from 1 to 2. The counter advances
     * for every delivered page, including an empty one.
     */
    @Override
    public final void onPageLoaded(FontPage page, SortType sortType) {
        switch (sortType) {
            case All: {
                allPageCount++;
                allFonts.addAll(page.fonts);
                break;
            }
            case Latest: {
                latestPageCount++;
                latestFonts.addAll(page.fonts);
                break;
            }
            case Rank: {
                rankPageCount++;
                rankFonts.addAll(page.fonts);
                break;
            }
            default: {
                break;
            }
        }
        // Grid changes are made on the UI thread through this runnable, which also decides which
        // list the grid shows.
        runOnUiThread(new RefreshGridRunnable(this, sortType));
    }

    /**
     * Called by FontPageLoader when page 1 of a sort is requested; the view changes run on the UI
     * thread.
     */
    @Override
    public final void showProgress() {
        runOnUiThread(new ShowProgressRunnable(this));
    }

    /**
     * Called by PageResponseHandler when a request fails; the error view it shows is the one whose
     * click retries in onClick.
     */
    @Override
    public final void showError() {
        runOnUiThread(new ShowErrorRunnable(this));
    }

}
