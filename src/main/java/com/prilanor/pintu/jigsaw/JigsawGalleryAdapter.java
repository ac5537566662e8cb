/*
 * Feeds a row of layout or background choices to a gallery-style view, each drawn from array
 * resources. The constructor picks a configuration array from the touch mode, template mode and
 * number of selected photos. Element 0 of that array is the item count, and element 1 is the
 * resource id of the first item's array. getView reads item arrays at consecutive ids from that
 * first one, shows drawable 0 in template mode or drawable 1 otherwise, and draws a border on
 * selectedIndex.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilanor.image.ImageUtils;
import com.prilanor.pintu.photogeeker.ResourceIds;

public class JigsawGalleryAdapter extends BaseAdapter {
	private Context context;
	public int selectedIndex = 0;
	private Resources resources;
	private int layoutArrayId;
	private int count;
	private boolean templateMode;

	public JigsawGalleryAdapter(Context context, TouchMode touchMode, boolean templateMode, int selectedIndex) {

		this.context = context;
		this.selectedIndex = selectedIndex;
		// Local count of selected photos picks the per-count layout; the field this.count is the
		// number of gallery items.
		int count = SelectedPhotos.getInstance().getUris(context).size();
		resources = this.context.getResources();
		this.templateMode = templateMode;

		try {
			if (TouchMode.DRAG.equals(touchMode)) {

				if (templateMode) {
					this.count = resources.getIntArray(getLayoutResourceId(count, true))[0];
					layoutArrayId = getFirstItemArrayId(getLayoutResourceId(count, true));
				} else {
					this.count = resources.getIntArray(ResourceIds.LayoutIds.nine_patch_conf)[0];
					layoutArrayId = getFirstItemArrayId(ResourceIds.LayoutIds.nine_patch_conf);
				}

			} else if (TouchMode.SCALE.equals(touchMode)) {

				if (templateMode) {
					this.count = resources.getIntArray(getLayoutResourceId(count, false))[0];
					layoutArrayId = getFirstItemArrayId(getLayoutResourceId(count, false));
				} else {
					this.count = resources.getIntArray(ResourceIds.LayoutIds.jigsaw_free_bg)[0];
					layoutArrayId = getFirstItemArrayId(ResourceIds.LayoutIds.jigsaw_free_bg);
				}

			}else if (TouchMode.ROTATE.equals(touchMode)) {
				this.count = resources.getIntArray(ResourceIds.LayoutIds.nine_patch_conf)[0];
				layoutArrayId = getFirstItemArrayId(ResourceIds.LayoutIds.nine_patch_conf);
				// ROTATE always uses the nine-patch configuration and non-template drawing,
				// whatever was passed in.
				this.templateMode = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item_view = convertView;
		if (item_view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			item_view = inflater.inflate(ResourceIds.LayoutRes.item_jigsaw_gallery, parent, false);
		}

		try {
			if (position < count) {
				// Item arrays must have consecutive resource ids, e.g. first item id X and
				// position 3 read the array at X + 3.
				TypedArray ta = resources.obtainTypedArray(layoutArrayId + position);

				ImageView imageView = (ImageView) item_view.findViewById(ResourceIds.IdRes.text);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(ResourceIds.DimenIds.jigsaw_bottom_width), (int) context.getResources().getDimension(ResourceIds.DimenIds.jigsaw_bottom_width)));

				Drawable d;
				if (templateMode) {
					d = ta.getDrawable(0);
					// Template drawables that are not square get the shorter
					// jigsaw_bottom_width_short width, keeping the standard height.
					if(d.getIntrinsicHeight()!= d.getIntrinsicWidth()){
					  imageView.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(ResourceIds.DimenIds.jigsaw_bottom_width_short), (int) context.getResources().getDimension(ResourceIds.DimenIds.jigsaw_bottom_width)));
					}
				} else {
					d = ta.getDrawable(1);
				}
				ta.recycle();

				// The selected item is redrawn with a border twice gallary_focus_width wide; this
				// needs the drawable to be a BitmapDrawable.
				imageView.setImageDrawable(selectedIndex == position ? ImageUtils.createBorderedDrawable(((BitmapDrawable) d).getBitmap(), (int) context.getResources().getDimension(ResourceIds.DimenIds.gallary_focus_width) * 2) : d);
				return imageView;
			}
		}catch (OutOfMemoryError e){
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}

		// Out-of-range positions, or a failure above, return the inflated layout without an image
		// set.
		return item_view;
	}

	private int getFirstItemArrayId(int arrayId) {
		TypedArray ta = resources.obtainTypedArray(arrayId);
		// Index 1 holds the first item's array id; index 0 is the item count read by the
		// constructor.
		int id = ta.getResourceId(1, 0);
		ta.recycle();
		return id;
	}

	/**
	 * Maps photo counts 2 to 9 to their template or free layout array; any other count returns 0.
	 */
	private int getLayoutResourceId(int count, boolean templateMode) {
		int layoutId = 0;
		switch (count) {
			case 2:
				layoutId = templateMode ? ResourceIds.LayoutIds.jigsaw_template_layout_2 : ResourceIds.LayoutIds.jigsaw_free_layout_2;
				break;
			case 3:
				layoutId = templateMode ? ResourceIds.LayoutIds.jigsaw_template_layout_3 : ResourceIds.LayoutIds.jigsaw_free_layout_3;
				break;
			case 4:
				layoutId = templateMode ? ResourceIds.LayoutIds.jigsaw_template_layout_4 : ResourceIds.LayoutIds.jigsaw_free_layout_4;
				break;
			case 5:
				layoutId = templateMode ? ResourceIds.LayoutIds.jigsaw_template_layout_5 : ResourceIds.LayoutIds.jigsaw_free_layout_5;
				break;
			case 6:
				layoutId = templateMode ? ResourceIds.LayoutIds.jigsaw_template_layout_6 : ResourceIds.LayoutIds.jigsaw_free_layout_6;
				break;
			case 7:
				layoutId = templateMode ? ResourceIds.LayoutIds.jigsaw_template_layout_7 : ResourceIds.LayoutIds.jigsaw_free_layout_7;
				break;
			case 8:
				layoutId = templateMode ? ResourceIds.LayoutIds.jigsaw_template_layout_8 : ResourceIds.LayoutIds.jigsaw_free_layout_8;
				break;
			case 9:
				layoutId = templateMode ? ResourceIds.LayoutIds.jigsaw_template_layout_9 : ResourceIds.LayoutIds.jigsaw_free_layout_9;
				break;
		}
		return layoutId;
	}
}
