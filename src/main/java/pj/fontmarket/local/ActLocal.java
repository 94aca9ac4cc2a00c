/*
 * Shows every font whose download has completed in a grid: a tap opens that font's detail page by
 * its id, and a long press opens DeleteFontDialog for it. The list is read once in initLayout and
 * kept in fonts. The adapter set in onResume and both click handlers index into this same list, so
 * grid positions and list indexes always match. After a delete, RefreshLocalRunnable finishes this
 * activity and starts a new one, which is how the list is read again.
 */
package pj.fontmarket.local;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import framework.download.DownloadTask;

import java.util.List;

import pj.fontmarket.R;
import pj.fontmarket.ui.Tab;
import pj.fontmarket.ui.TabActivity;
import pj.fontmarket.detail.ActFontDetail;

/**
 * 本地字体页面。
 */
public final class ActLocal extends TabActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Completed DownloadTask entries from the download service. It must not shrink while an
     * adapter built over it is attached, because LocalFontAdapter keeps the size it saw at
     * construction.
     */
    private List fonts;

    @Override
    protected final Tab getCurrentTab() {
        return Tab.Local;
    }

    @Override
    protected final void initLayout() {
        // 读取本地字库列表
        fonts = app.getDownloadService().getCompletedTasks();
        // 初始化字体列表组件
        setContentView(R.layout.act_local);
        GridView gridView = (GridView) findViewById(R.id.act_local_gridView);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.act_local_title);
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position,
            long id) {
        // The position is used directly as the list index, because LocalFontAdapter was built over
        // this same list.
        long fontId = ((DownloadTask) fonts.get(position)).id;
        // 跳转到字体详情页面
        Intent intent = new Intent();
        intent.setClass(this, ActFontDetail.class);
        // NO_ANIMATION together with overridePendingTransition(0, 0) below makes the page switch
        // with no transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The id travels as a long extra under the key "intent_font_id".
        intent.putExtra("intent_font_id", fontId);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View v,
            int position, long id) {
        DownloadTask font = (DownloadTask) fonts.get(position);
        // 弹出字体删除确认窗口
        new DeleteFontDialog(this, font).show();
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // An empty list hides the progress bar and the grid and shows the no-data view on white.
        // Otherwise a new adapter is set on every resume and the grid is shown on the normal
        // background.
        if (fonts.isEmpty()) {
            findViewById(R.id.act_local_progressBar).setVisibility(View.GONE);
            findViewById(R.id.act_local_gridView).setVisibility(View.GONE);
            findViewById(R.id.act_local_noDataMode).setVisibility(View.VISIBLE);
            findViewById(R.id.act_local_rootLayout).setBackgroundResource(R.color.color_white);
        } else {
            GridView gridView = (GridView) findViewById(R.id.act_local_gridView);
            gridView.setAdapter(new LocalFontAdapter(this, fonts));
            findViewById(R.id.act_local_progressBar).setVisibility(View.GONE);
            findViewById(R.id.act_local_noDataMode).setVisibility(View.GONE);
            findViewById(R.id.act_local_rootLayout).setBackgroundResource(R.drawable.act_all_bg);
            gridView.setVisibility(View.VISIBLE);
        }
    }
}
