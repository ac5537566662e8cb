/*
 * Caches one album row's thumbnail and name views so recycled rows skip view lookups; position
 * holds the row index as text.
 */
package com.prilanor.pintu.jigsaw;

import android.widget.ImageView;
import android.widget.TextView;

public class AlbumViewHolder {
	ImageView thumbnail;
	TextView nameView;
	final JigsawAlbumAdapter adapter;
	public String position;

	public AlbumViewHolder(JigsawAlbumAdapter adapter) {
		this.adapter = adapter;
	}
}
