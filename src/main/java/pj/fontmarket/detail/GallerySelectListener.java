/*
 * Keeps the radio indicator group in step with the preview gallery: selecting gallery position n
 * checks the group's child at index n.
 */
package pj.fontmarket.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.RadioGroup;

import pj.fontmarket.R;

final class GallerySelectListener implements OnItemSelectedListener {
	final BindDetailTask parent;

	GallerySelectListener(BindDetailTask parent) {
		this.parent = parent;
	}

	@Override
	public final void onItemSelected(AdapterView gallery, View view, int pos,
			long id) {
		final RadioGroup group = (RadioGroup) parent.activity
				.findViewById(R.id.act_fontDetail_groupView);
		// Needs a radio child at every gallery position.
		group.check(group.getChildAt(pos).getId());
	}

	@Override
	public final void onNothingSelected(AdapterView gallery) {
	}
}
