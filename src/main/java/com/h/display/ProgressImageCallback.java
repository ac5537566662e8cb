/*
 * Extends the ImageView callback to drive a ProgressBar: it scales progress fractions to the bar's
 * maximum, and on success it shows the view and hides the bar.
 */
package com.h.display;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lantemex.ProgressListener;

class ProgressImageCallback extends ImageViewCallback implements ProgressListener {

	private ProgressBar progressBar;

	public ProgressImageCallback(ImageBuilder imageBuilder, ProgressBar progress) {
		super(imageBuilder);
		this.progressBar = progress;
	}

	@Override
	public void onProgress(float progress) {
		int max = progressBar.getMax();
		// progress is a fraction; 0.5 with a max of 100 sets 50, and the cast truncates, so 0.999
		// gives 99.
		progressBar.setProgress((int) (progress * max));
	}

	public void showLoading(ImageView target) {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
	}

	@Override
	public void onSuccess(ImageView view, Bitmap bitmap) {
		super.onSuccess(view, bitmap);
		showResult(view);
	}

	public void showResult(ImageView target) {
		target.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
	}

}
