/*
 * Binds the completed-font list to ActLocal's grid, with each cell showing the font name and a
 * preview image. The image comes from the application's ImageLoader. Cells are reused through
 * FontViewHolder tags. A bitmap the loader already holds is shown at once; otherwise a placeholder
 * is set and the loader is asked to display the image into the view.
 */
package pj.fontmarket.local;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import framework.download.DownloadTask;
import framework.util.ImageLoader;

import java.util.List;

import pj.fontmarket.R;
import pj.fontmarket.SoftApplication;

final class LocalFontAdapter extends BaseAdapter {

    private final ActLocal activity;
    private final List fonts;
    /**
     * Captured once, at construction; getCount keeps returning it even if the list changes
     * afterwards.
     */
    private int count;
    private final ImageLoader imageLoader;

    LocalFontAdapter(ActLocal activity, List localFonts) {
        this.activity = activity;
        this.fonts = localFonts;
        count = localFonts.size();
        // 预览图片加载器
        SoftApplication app = (SoftApplication) activity.getApplication();
        imageLoader = app.getEngine();
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the DownloadTask. Callers read the task from the list,
        // as ActLocal does.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // 读取对应位置的字体数据
        DownloadTask font = (DownloadTask) fonts.get(position);
        // 初始化视图
        View v = convertView;
        if (v == null) {
            // This reuses the act_online_item layout and is inflated without a root; the holder is
            // attached as the tag so later reuse finds its views.
            v = activity.getLayoutInflater().inflate(
                    R.layout.act_online_item, null);
            // 初始化视图处理器
            FontViewHolder holder = new FontViewHolder(this);
            holder.nameText = (TextView) v.findViewById(R.id.act_online_item_nameTxt);
            holder.preview = (ImageView) v.findViewById(R.id.act_online_item_previewImg);
            v.setTag(holder);
        }
        // 获取视图处理器
        FontViewHolder holder = (FontViewHolder) v.getTag();
        // 名称
        holder.nameText.setText(font.name);

        // 预览图片，填充字体预览图片
        holder.preview.setTag(font.iconUrl);
        // The preview is tagged with its URL before loading, so the tag always names the image
        // this cell currently wants, even for a reused cell.
        Bitmap bitmap = imageLoader.getBitmap(font.iconUrl);
        if (bitmap != null) {
            holder.preview.setImageBitmap(bitmap);
        } else {
            // The placeholder replaces any image left from a previous binding of a reused cell
            // until display fills in the real one.
            holder.preview.setImageResource(R.drawable.act_all_imgpreview);
            imageLoader.display(font.iconUrl, holder.preview, activity);
        }

        return v;
    }
}
