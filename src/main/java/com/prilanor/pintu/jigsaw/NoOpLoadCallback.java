package com.prilanor.pintu.jigsaw;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantemex.ImageCallback;

/**
 * Empty callback for loads whose bitmap is taken from the return value.
 */
class NoOpLoadCallback implements ImageCallback<ImageView> {
	final PhotoItemClickListener listener;

	NoOpLoadCallback(final PhotoItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(ImageView item, Bitmap bitmap) {
	}

	@Override
	public void onError(ImageView item, Throwable exception) {
	}
}
