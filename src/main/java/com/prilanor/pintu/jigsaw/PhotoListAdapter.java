/*
 * Feeds the photo grid from the shared selection's item list. Each position's view is built once
 * and kept in the activity's bitmapViewCache instead of being recycled through convertView. Each
 * view starts with a placeholder, which is replaced either by the preview cache for id 10000 items
 * or by ThumbnailLoader posting decoded bitmaps.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prilanor.pintu.photogeeker.ResourceIds.DrawableRes;

class PhotoListAdapter extends BaseAdapter {
	final JigsawAlbumListActivity activity;
	Context context;

	

	public PhotoListAdapter(JigsawAlbumListActivity activity,Context context) {
		this.activity = activity;
		this.context=context;
		
	}


	@Override
	public int getCount() {
		
		
		return activity.selectionManager.getItemCount();
	}

	@Override
	public Object getItem(int position) {
		return activity.selectionManager.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)  {
		ImageView view;

		if (activity.bitmapViewCache.containsKey(position)) {
			view = activity.bitmapViewCache.getView(position);
		} else {
			view = new GridPhotoView(context);
			view.setLayoutParams(new AbsListView.LayoutParams(activity.columnWidth, activity.columnWidth));
			// This Integer tag stays until ThumbnailLoadCallback replaces it with "bitmap", which
			// ThumbnailLoader checks to skip loaded positions.
			view.setTag(position);
			view.setImageResource(DrawableRes.album_photo_placeholder);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setPadding(activity.oneDip, activity.oneDip,
					activity.oneDip, activity.oneDip);
			final JigsawImage item = activity.selectionManager.getItem(position);
			// items with id 10000 are loaded through the preview cache instead of the media store
			if (item.id == 10000
					&& activity.previewCache != null) {
				activity.previewCache.load(view,item.path,
						new ThumbnailLoadCallback(this));
			}
			
			view.setOnClickListener(new PhotoItemClickListener(this, item));

			activity.bitmapViewCache.putView(position, view);
			// The first view built after a resume clears the flag and leaves currentPosition
			// unchanged; later new views move it, which recenters ThumbnailLoader's decode window.
			if (activity.isResumed) {
				activity.isResumed = false;
			} else {
				activity.currentPosition = position;
			}
		}

		return view;
	}

}
