/*
 * A list item view that inflates a thumbnail layout and shows one chosen image, either from a
 * given bitmap or decoded from a Uri. In both cases the image is resized to a square whose side
 * comes from a dimension resource. Each loader returns false and shows an open-error message when
 * no bitmap results or decoding throws.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilanor.lib.BitmapUtils;
import com.prilanor.lib.MessageUtil;
import com.prilanor.lib.exception.ServiceException;
import com.prilanor.pintu.photogeeker.ResourceIds.DimenIds;
import com.prilanor.pintu.drawable.LayoutIds;
import com.prilanor.pintu.drawable.StringIds;
import com.prilanor.pintu.drawable.ViewIds;

import java.io.FileNotFoundException;

public class SelectedImageView extends LinearLayout {
	ImageView imageView;
	Context context;

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	Uri uri;
	Bitmap bitmap;

	public SelectedImageView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView(){
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(LayoutIds.albums_selected_item, this);
		imageView=(ImageView)findViewById(ViewIds.image);
	}

	public boolean setBitmap(Bitmap bitmap) {
		// Clears the previous bitmap first, so a null input or a failed copy leaves this.bitmap
		// null and counts as failure.
		this.bitmap=null;
		boolean success = true;

		int width = (int) context.getResources().getDimension(DimenIds.jigsawSelectedImageWidth);
		if(bitmap!=null){
			try{
				Bitmap.Config config = bitmap.getConfig();
				// getConfig can return null for some bitmap formats, so ARGB_8888 is used to make
				// the copy.
				if (config == null) {
					config = Bitmap.Config.ARGB_8888;
				}
				Bitmap mutableCopy = bitmap.copy(config, true); // true is mutable
				// copy can return null, and in that case this.bitmap stays null and the check
				// below reports failure.
				if(mutableCopy !=null) {
					// Scales the mutable copy to a width-by-width square.
					this.bitmap=BitmapUtils.resizeBitmap(mutableCopy, width, width);
				}
			}catch (ServiceException e){
				success = false;
				e.printStackTrace();

			}
		}
		if (this.bitmap != null) {
			imageView.setImageBitmap(this.bitmap);
		} else {
			success = false;
		}

		if (!success) {
			MessageUtil.show(StringIds.open_error);
		}

		return success;
	}
	public boolean loadUri(Uri uri) {
		// Stores the Uri before decoding, so getUri returns it even when decoding fails.
		this.uri=uri;
		boolean success = true;

		int width = (int) context.getResources().getDimension(DimenIds.jigsawSelectedImageWidth);
		if(uri!=null){
			try {
				// Decodes the Uri at the thumbnail size. Running out of memory, a missing file or
				// a service error each set success to false.
				this.bitmap=BitmapUtils.decodeUri(context, uri, width, width);
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
				success = false;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				success = false;
			} catch (ServiceException se) {
				se.printStackTrace();
				success = false;
			}
		}
		// Success also requires a bitmap to be present, so this check covers decoding that returns
		// null without throwing.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			success = false;
		}

		// Shows the open-error message once on any failure, whichever branch caused it.
		if (!success) {
			MessageUtil.show(StringIds.open_error);
		}

		return success;
	}

}
