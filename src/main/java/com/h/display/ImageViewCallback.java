/*
 * Completion callback that puts a loaded bitmap into its ImageView. It reads the fade and
 * transformer settings from the owning ImageBuilder at delivery time, and on failure it shows the
 * builder's error resource.
 */
package com.h.display;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.lantemex.ImageCallback;

class ImageViewCallback implements ImageCallback<ImageView> {

	final ImageBuilder owner;

	ImageViewCallback(ImageBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(ImageView view, Bitmap bitmap) {
		Drawable drawable = null;
		if (!owner.fadeIn) {
			// Without fading, a null bitmap goes straight to setImageBitmap and skips the
			// transformer.
			if (!owner.useTransformer || bitmap == null) {
				view.setImageBitmap(bitmap);
			} else {
				view.setImageDrawable(owner.transformBitmap(bitmap));
			}
		} else {
			// Cross-fade from whatever the view currently shows.
			drawable = view.getDrawable();
			if (drawable == null) {
				drawable = new ColorDrawable(android.graphics.Color.TRANSPARENT);
			}
			// In this branch the new image is built by the transformer regardless of
			// useTransformer.
			TransitionDrawable td = new TransitionDrawable(new Drawable[] { drawable, this.owner.transformer.toDrawable(owner.context, bitmap) });
			view.setImageDrawable(td);
			// The duration is in milliseconds, 300 by default.
			td.startTransition(owner.fadeDuration);
		}
	}

	@Override
	public void onError(ImageView target, Throwable t) {
		Log.d("ImageHelper", "Error loading bitmap", t);
		if (owner.errorResId > 0) {
			// A failure to set the error image is swallowed, so a bad resource id does not throw
			// from the error path.
			try {
				target.setImageResource(owner.errorResId);
			} catch (Exception ex) {
			}
		}
	}

}
