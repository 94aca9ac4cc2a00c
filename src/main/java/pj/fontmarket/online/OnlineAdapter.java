/*
 * Feeds the grid from one of ActOnline's font lists and triggers loading of the next page. The
 * size is cached in count, and only refreshCount updates it, so items appended to the list stay
 * hidden until RefreshGridRunnable calls refreshCount and then notifyDataSetChanged. getView
 * reuses cell views through a ViewHolder tag and fills the preview from the ImageLoader cache, or
 * loads it over a placeholder.
 */
package pj.fontmarket.online;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import framework.util.ImageLoader;
import pj.fontmarket.R;
import pj.fontmarket.SoftApplication;

/**
 * 字体列表的适配器.
 */
final class OnlineAdapter extends BaseAdapter {

    /** Activity. */
    private final ActOnline activity;

    /** 数据对象. */
    @SuppressWarnings(value = {"rawtypes"})
    private final List items;

    /** 图片加载引擎. */
    private final ImageLoader imageLoader;

    /** 当前的数据行数. */
    private int count;

    /**
     * 构造函数.
     * @param act Activity 
     * @param data 数据对象
     **/
    @SuppressWarnings(value = {"rawtypes"})
    OnlineAdapter(ActOnline act, List data) {
        activity = act;
        items = data;
        count = data.size();

        SoftApplication app = (SoftApplication) activity.getApplication();
        imageLoader = app.getEngine();
    }

    /**
     * 更新计数.
     */
    public void refreshCount() {
        count = items.size();
    }

    /**
     * 判断当前表是否由指定的数据对象支持.
     * @param data 需要判断的数据对象
     * @return 当前表是否由指定的数据对象支持
     */
    @SuppressWarnings(value = {"rawtypes"})
    public boolean isBackedBy(List data) {
        // Compares by identity, so a different list holding the same items still counts as a
        // different source.
        return items == data;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup group) {
        FontItem item = (FontItem) items.get(index);

        // A new cell inflates the layout once and keeps its views in a ViewHolder tag, so recycled
        // cells skip the view lookups.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.act_online_item, null);
            ViewHolder holder = new ViewHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.act_online_item_nameTxt);
            holder.previewImg = (ImageView) view.findViewById(R.id.act_online_item_previewImg);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();

        // 填写数据到view
        holder.nameText.setText(item.fontName);

        // 获得图片到item.
        holder.previewImg.setTag(item.previewUrl);
        Bitmap bitmap = imageLoader.getBitmap(item.previewUrl);
        if (bitmap != null) {
            holder.previewImg.setImageBitmap(bitmap);
        } else {
            holder.previewImg.setImageResource(R.drawable.act_all_imgpreview);
            imageLoader.display(item.previewUrl, holder.previewImg, activity);
        }

        // 处于job拉取点时，执行拉取
        if (index == (count - 1)) {
            // Drawing the last cell asks for the next page; for example, with one page of 12
            // shown, drawing index 11 requests page 2 of the current sort, and canLoadMore stops
            // repeat requests while it loads.
            activity.loadNextPage();
        }
        return view;
    }

}
