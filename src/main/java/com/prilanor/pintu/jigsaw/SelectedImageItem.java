/*
 * Thumbnail tile for a selected photo: it inflates its layout, then shows an image taken from a
 * uri or from an existing bitmap, sized to a square of the jigsawSelectedImageWidth dimension.
 * Both setters return false and show an error toast when no bitmap results.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilanor.image.ImageUtils;
import com.prilanor.image.Toaster2;
import com.prilanor.exceptions.RequestException;
import com.prilanor.pintu.photogeeker.ResourceIds;

import java.io.FileNotFoundException;

public class SelectedImageItem extends LinearLayout{
	ImageView imageView;
	Context context;
	Uri imageUri;
	Bitmap bitmap;

	public SelectedImageItem(Context context){
		super(context);
		this.context = context;
		inflateViews();
	}
	

	private void inflateViews() {
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceIds.LayoutRes.albums_selected_item, this);
		imageView = (ImageView) findViewById(ResourceIds.IdRes.image);
	}
	public Uri getUri(){
		return this.imageUri;
	}
	/**
	 * Only records the uri; the shown image is unchanged.
	 */
	public void setUri(Uri uri) {
		this.imageUri = uri;
	}

	/**
	 * Running out of memory, a missing file and a request error all end the same way: false plus
	 * the toast.
	 */
	public boolean setImageUri(Uri uri) {
		boolean success = true;
		this.imageUri = uri;
		int size = (int) context.getResources().getDimension(
				ResourceIds.DimenIds.jigsawSelectedImageWidth);
		if(imageUri != null){
			try {
				bitmap = ImageUtils.decodeRotatedBitmap(context, imageUri, size, size);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				success = false;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				success = false;
			} catch (RequestException e) {
				e.printStackTrace();
				success = false;
			}
		}
		if(bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
		}else{
			success = false;
		}
		if (!success) {
			Toaster2.show(ResourceIds.StringIds.open_error);
		}
		return success;
	}
	/**
	 * The bitmap is cleared first, so a failed copy or scale counts as failure. The snapshot is
	 * copied as mutable, in its own config or in ARGB_8888 when that is null, and the copy is then
	 * scaled.
	 */
	public boolean setBitmapImage(Bitmap snap) {
		boolean success = true;
		bitmap = null;
		int size = (int) context.getResources().getDimension(
				ResourceIds.DimenIds.jigsawSelectedImageWidth);
		if(snap != null){
			try {
				Bitmap.Config config = snap.getConfig();
				if(config == null){
					config = Bitmap.Config.ARGB_8888;
				}
				Bitmap bmp = snap.copy(config, true);
				if(bmp != null){
					bitmap = ImageUtils.scaleToFit(bmp, size, size);
				}
			} catch (RequestException e) {
				e.printStackTrace();
				success = false;
			}
		}
		if(bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
		}else{
			success = false;
		}
		if (!success) {
			Toaster2.show(ResourceIds.StringIds.open_error);
		}
		return success;
	}
}
