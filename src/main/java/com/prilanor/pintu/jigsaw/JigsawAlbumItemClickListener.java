/*
 * Opens an album. It replaces the shared selection's items with the images whose id matches the
 * tapped album, sets the output path to the album's folder name, then starts the photo list
 * activity, which reads those items.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class JigsawAlbumItemClickListener implements AdapterView.OnItemClickListener {
	final JigsawAlbumActivity activity;
	

	JigsawAlbumItemClickListener(JigsawAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		int temp = activity.albumAdapter.photos.get(position).id;
		activity.selectionManager.clearItems();
		// The items and path are refreshed only when the album id is below the number of album
		// entries; otherwise the list stays cleared and the activity still opens.
		if(temp < activity.albumEntries.size()){
			for(JigsawImage jim : activity.imageEntries){
				if(jim!=null){
					if(jim.id==temp){
						activity.selectionManager.addItem(jim);
					}
				}
			}
		
				
			String title = activity.albumAdapter.photos.get(position).path;
			
			String albumName = title.substring(activity.albumEntries.get(position).path.lastIndexOf("/") + 1);
			activity.selectionManager.setOutputPath(albumName);
		}
		Intent intent = new Intent (activity , JigsawAlbumListActivity.class);
		activity.startActivity(intent);
	}

}
