/*
 * Finishes adding a loader-backed image once its bitmap has been written to storage. On success it
 * asks the media scanner to index the file, looks up the media id, and adds the resulting content
 * URI to both the selection and the thumbnail. On failure it shows an error and removes the
 * thumbnail from the strip.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.prilanor.lib.BitmapUtils;
import com.prilanor.lib.CrashReporter;
import com.prilanor.image.ImageUtils.SaveListener;
import com.prilanor.pintu.drawable.StringIds;

class MediaScanCompleteListener implements SaveListener {
	final PhotoItemClickListener listener;
	private final SelectedImageView photo;

	MediaScanCompleteListener(final PhotoItemClickListener listener,SelectedImageView photo) {
		this.listener = listener;
		this.photo = photo;
	}

	@Override
	public void onSaved(int status2, Uri uri) {
		// The thumbnail was removed from the strip while it was being saved.
		if (photo.getParent() == null) {
			return;
		}
		if(status2==0){
			listener.adapter.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			try {
				//等待是否多余？
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			int id = BitmapUtils.getMediaId(listener.adapter.activity,uri);
			// A result of -1 is treated as no matching media store row.
			if(id!=-1){
				Uri originalUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id);
				listener.adapter.activity.selectionManager.addSelected(listener.adapter.activity, originalUri);
				photo.setUri(originalUri);
			}else{
				
				CrashReporter.showError(StringIds.open_error);
				listener.adapter.activity.selectedLayout.removeView(photo);
				
			}
		}else{
			CrashReporter.showError(StringIds.open_error);
			listener.adapter.activity.selectedLayout.removeView(photo);
		}
		
	}
}
