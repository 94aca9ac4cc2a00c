package pj.fontmarket.local;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one grid cell's name and preview views as the cell's tag, so that LocalFontAdapter skips
 * the lookups when a cell is reused.
 */
final class FontViewHolder {

    final LocalFontAdapter adapter;
    TextView nameText;
    ImageView preview;

    FontViewHolder(LocalFontAdapter adapter) {
        this.adapter = adapter;
    }
}
