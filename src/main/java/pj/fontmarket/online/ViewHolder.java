/*
 * Keeps the name and preview views of one grid cell, stored as the cell's tag so recycled cells
 * need no view lookups.
 */
package pj.fontmarket.online;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表中元素的界面缓存.
 */
final class ViewHolder {

    /** 字体名称. */
    TextView nameText;

    /** 字体预览图. */
    ImageView previewImg;

    /** adapter对象. */
    final OnlineAdapter adapter;

    /**
     * 构造函数.
     * @param a adapter对象.
     */
    ViewHolder(OnlineAdapter a) {
        adapter = a;
    }

}
