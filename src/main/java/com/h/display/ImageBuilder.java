/*
 * Fluent front end that loads images into ImageViews through an ImageLoader. Each load call builds
 * an ImageRequest and passes it to showBitmap, which shows a bitmap returned at once, or else the
 * placeholder or nothing. Results delivered later go to the shared ImageViewCallback, or to a
 * per-call ProgressImageCallback that also drives a ProgressBar. The package-visible fade,
 * transformer and error fields are read by those callbacks when they run, so changing them on the
 * builder affects loads still in flight.
 */
package com.h.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lantemex.ImageCallback;
import com.lantemex.ImageLoader;
import com.lantemex.ImageRequest;
import com.lantemex.ProgressListener;
import com.lantemex.options.ImageOptions;
import com.lantemex.util.DrawableHolder;

public class ImageBuilder {

	boolean fadeIn = false;

	boolean useTransformer = false;

	int fadeDuration = 300;

	ImageTransformer transformer;

	Context context;

	int errorResId;

	private int placeholderResId;

	private ImageLoader loader;

	private ImageViewCallback callback;

	/**
	 * A single instance with no state, shared by all builders.
	 */
	private final static BitmapDrawableTransformer defaultTransformer = new BitmapDrawableTransformer();

	public ImageBuilder(Context context, ImageLoader loader) {
		this.transformer = defaultTransformer;
		this.context = context;
		this.loader = loader;
		this.callback = new ImageViewCallback(this);
	}

	private Bitmap showBitmap(final ImageView target, final ImageRequest request, final ImageCallback<ImageView> callback,
			ProgressListener listener) {
		// A null result leads to the placeholder here, and loadWithProgress treats it as a load
		// that is still under way.
		final Bitmap bitmap = loader.load(target, request, callback, listener);
		if (bitmap != null) {
			if (!useTransformer) {
				target.setImageDrawable(transformer.toDrawable(context, bitmap));
			} else {
				target.setImageDrawable(transformBitmap(bitmap));
			}
		} else if (placeholderResId != 0) {
			// If the resource cannot be set, the view is cleared rather than left showing an
			// earlier image.
			try {
				target.setImageResource(placeholderResId);
			} catch (Exception ex) {
				target.setImageDrawable(null);
			}
		} else {
			target.setImageDrawable(null);
		}
		return bitmap;
	}

	DrawableHolder transformBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Drawable drawable = transformer.toDrawable(context, bitmap);
		return new DrawableHolder(drawable);
	}

	/**
	 * A resId of 0 means no placeholder, and showBitmap then clears the view.
	 */
	public ImageBuilder placeholder(int resId) {
		this.placeholderResId = resId;
		return this;
	}

	/**
	 * ImageViewCallback.onError uses only positive ids, so 0 leaves the view unchanged on failure.
	 */
	public ImageBuilder error(int resId) {
		this.errorResId = resId;
		return this;
	}

	public ImageBuilder loadWithProgress(final ImageView target, final ProgressBar progress, final ImageRequest request) {
		// One object serves as both completion callback and progress listener, so a fresh one is
		// built per call and bound to this ProgressBar.
		final ProgressImageCallback listener = new ProgressImageCallback(this, progress);
		final Bitmap bitmap = this.showBitmap(target, request, listener, listener);
		// A null bitmap shows the bar reset to zero; an immediate hit shows the view and hides the
		// bar.
		if (bitmap == null) {
			listener.showLoading(target);
		} else {
			listener.showResult(target);
		}
		return this;
	}

	public ImageBuilder loadUrlWithProgress(final ImageView target, final ProgressBar progress, final String url) {
		return loadUrlWithProgressAndOptions(target, progress, url, null);
	}

	public ImageBuilder loadUrlWithProgressAndOptions(final ImageView target, final ProgressBar progress, final String url,
			ImageOptions options) {
		return loadWithProgress(target, progress, new ImageRequest(url, options));
	}

	public ImageBuilder loadRequest(final ImageView target, final ImageRequest request) {
		this.showBitmap(target, request, callback, null);
		return this;
	}

	public ImageBuilder loadUrl(ImageView target, String url) {
		return loadUrlWithOptions(target, url, null);
	}

	public ImageBuilder loadUrlWithOptions(ImageView target, String url, ImageOptions options) {
		return loadRequest(target, new ImageRequest(url, options));
	}

}
