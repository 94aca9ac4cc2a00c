/*
 * Feeds preview image URLs to the detail screen's gallery, one ImageView per URL, through the
 * application's shared ImageLoader. Item and id are both just the position, and the count is fixed
 * when the adapter is built.
 */
package pj.fontmarket.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import framework.util.ImageLoader;

import pj.fontmarket.R;
import pj.fontmarket.SoftApplication;

final class PreviewAdapter extends BaseAdapter {
	private final String[] urls;
	private final Activity activity;
	private final int count;
	private final ImageLoader imageLoader;

	PreviewAdapter(final Activity activity, final String[] urls) {
		this.activity = activity;
		this.urls = urls;
		// The length is read once, so urls must be non-null and later changes to the array are not
		// counted.
		this.count = this.urls.length;
		this.imageLoader = ((SoftApplication) this.activity
				.getApplication()).getEngine();
	}

	@Override
	public final Object getItem(final int position) {
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		if (convertView == null) {
			// A new view is inflated only when the gallery offers none to reuse.
			convertView = activity.getLayoutInflater().inflate(
					R.layout.act_fontdetail_item,
					null);
		}
		ImageView imageview = (ImageView) convertView;
		// A cached bitmap is shown at once. Otherwise a placeholder shows while display fetches
		// the image. The URL tag marks which image a reused view now belongs to.
		imageview.setTag(urls[position]);
		final Bitmap bitmap = imageLoader.getBitmap(urls[position]);
		if (bitmap != null) {
			imageview.setImageBitmap(bitmap);
		} else {
			imageview.setImageResource(R.drawable.act_all_imgpreview);
			imageLoader.display(urls[position], imageview, activity);
		}
		return convertView;
	}
}
