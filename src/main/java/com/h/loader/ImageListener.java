package com.h.loader;

import android.graphics.Bitmap;

/**
 * Receives the outcome of one engine request. Called on the loader's worker threads.
 */
public interface ImageListener {

	void onSuccess(Bitmap bitmap);

	void onError(Throwable error);

	void onProgress(float progress);

}
