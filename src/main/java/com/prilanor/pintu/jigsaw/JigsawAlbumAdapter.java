/*
 * Supplies album rows for a list, each showing the album's folder name with its image count and a
 * square thumbnail. Row views are inflated once and reused through a holder stored as the view
 * tag. Thumbnails come from the activity's shared bitmap cache, which BitmapPreloadThread also
 * fills. A cache miss is decoded synchronously in getView and then cached.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilanor.pintu.drawable.LayoutIds;
import com.prilanor.pintu.drawable.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class JigsawAlbumAdapter extends BaseAdapter {
	final JigsawAlbumActivity activity;
	
	private Context context;
	public List<JigsawImage> photos;
	

	public JigsawAlbumAdapter(JigsawAlbumActivity activity, Context context, ArrayList photos) {
		this.activity = activity;
		this.context = context;
		this.photos = photos;
	}
	private AlbumViewHolder createViewHolder(View view) {
		AlbumViewHolder viewHolder = new AlbumViewHolder(this);
		viewHolder.thumbnail = (ImageView) view
				.findViewById(ViewIds.albums_item_photo_iv);
		viewHolder.nameView = (TextView) view
				.findViewById(ViewIds.albums_name_tv);
        
		return viewHolder;
	}

	
	
	@Override
	public int getCount() {
		
		return photos != null ? photos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		JigsawImage caImage =null;
		// A missing list or an out-of-range position yields null rather than an exception.
		if (photos != null && position >= 0 && position < photos.size()){
			caImage=photos.get(position);
		}
		return caImage;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		AlbumViewHolder holder;

		// New rows get a holder stored as the view tag; recycled rows read it back instead of
		// calling findViewById again.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					LayoutIds.albums_activity_item, null);
			holder = createViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (AlbumViewHolder) view.getTag();
		}
       
		
		String title = photos.get(position).path ;
		
		// Keeps the text after the last slash, with the cut index taken from albumEntries at the
		// same position, and appends the count looked up by the album id as a string; a path
		// ending in "/DCIM/Camera" with 12 images shows "Camera(12)".
		String name = title.substring(activity.albumEntries.get(position).path.lastIndexOf("/") + 1) + "(" + activity.albumImageCounts.get(String.valueOf(activity.albumEntries.get(position).id)) + ")";
	
		String onePath = activity.getAlbumPath(activity.albumEntries.get(position).id);
		
		holder.nameView.setText(name);
		holder.position=String.valueOf(position);
		Bitmap bitmap;
		
		if (activity.bitmapCache.containsKey(onePath)) {
			bitmap = activity.bitmapCache.get(onePath);
		} else {
			// On a cache miss, the entry found by the album id is decoded at 70dp on the calling
			// thread, and only a non-null result is cached.
			JigsawImage JigsawImage = activity.findEntryById(activity.albumEntries.get(position).id);
			
			bitmap = activity.selectionManager.createBitmap(activity, JigsawImage, activity.dpToPx(70));
			if (bitmap != null) {
				activity.bitmapCache.put(onePath, bitmap);
			}
		}

		holder.thumbnail.setImageBitmap(bitmap);
		// The thumbnail's tag carries the album item itself.
		holder.thumbnail.setTag(photos.get(position));
	
		return view;
	}

}
