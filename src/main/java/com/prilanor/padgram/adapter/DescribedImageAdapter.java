/*
 * Shows an array of MediaOption entries as list rows, binding each option's icon resource to an
 * image view and its label to a text view. Views are located through the child id array, and each
 * row's id is its position.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.prilanor.padgram.R;
import com.prilanor.padgram.feed.MediaOption;

public class DescribedImageAdapter extends SingleTypeAdapter {

	private Context context;

	public DescribedImageAdapter(Context context, LayoutInflater layoutinflater, MediaOption[] options,int itemLayout) {
		super(layoutinflater, itemLayout);
		setItems(options);
		this.context = context;
	}

	@Override
	protected int[] getChildViewIds() {
		// The order of these ids sets the indexes used in bindItem: index 0 is the cover image and
		// index 1 is the description text.
		return new int[] {

		R.id.iv_cover, R.id.tv_description };
	}

	@Override
	protected void update(int position, Object item) {
		bindItem(position, (MediaOption) item);
	}

	@Override
	protected View initialize(View view) {
		return super.initialize(view);
	}

	protected void bindItem(int position, MediaOption option) {
		imageView(0).setImageResource(option.getIconRes());
		setText(1, option.getLabel());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
