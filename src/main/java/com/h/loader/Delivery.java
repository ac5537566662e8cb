/*
 * Delivery objects form one chain per request. The package constructor makes the root at a given
 * loader index, and each retry builds a child one index further on that shares the root. The
 * cancel flag, the future and the progress listener are read from the root only, so any link can
 * cancel or report progress for the whole request. Every callback checks root.cancelled before
 * reaching its own listener.
 */
package com.h.loader;

import android.graphics.Bitmap;

import com.lantemex.ProgressListener;
import com.lantemex.util.StreamSource;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.Future;

/**
 * A request's place in the loader chain. Results go to its listener, retry hands the request to
 * the next loader, and the first delivery of a request holds the running work so cancel can stop
 * it. Once cancelled, nothing more is passed on.
 */
public class Delivery implements Cancellable {

	private final List<Loader> loaders;

	private final int index;

	private final ResultListener listener;

	private final Delivery root;

	private ProgressListener progressListener;

	private volatile boolean cancelled;

	private Future<?> future;

	Delivery(List<Loader> loaders, int index, ResultListener listener, ProgressListener progressListener) {
		this.loaders = loaders;
		this.index = index;
		this.listener = listener;
		this.progressListener = progressListener;
		this.root = this;
	}

	private Delivery(Delivery previous, ResultListener listener) {
		this.loaders = previous.loaders;
		this.index = previous.index + 1;
		this.listener = listener;
		this.root = previous.root;
	}

	void start(CacheKey request) {
		// Past the last loader, the request fails with FileNotFoundException through this link's
		// listener.
		if (index < loaders.size()) {
			loaders.get(index).fetch(this, request);
		} else {
			onError(new FileNotFoundException("No loader for " + request));
		}
	}

	public void retry(CacheKey request, ResultListener next) {
		new Delivery(this, next).start(request);
	}

	public void setFuture(Future<?> future) {
		// Locking on root makes setFuture and cancel see the same future and flag, whichever link
		// they are called on.
		synchronized (root) {
			root.future = future;
			// A cancel that came before the future was set still stops it here.
			if (root.cancelled) {
				future.cancel(true);
			}
		}
	}

	@Override
	public void cancel() {
		synchronized (root) {
			root.cancelled = true;
			if (root.future != null) {
				root.future.cancel(true);
			}
		}
	}

	public void onBitmap(Bitmap bitmap, CacheEntry entry) {
		if (!root.cancelled) {
			listener.onBitmap(bitmap, entry);
		}
	}

	public void onEntry(CacheEntry entry) {
		if (!root.cancelled) {
			listener.onEntry(entry);
		}
	}

	public void onStream(StreamSource source, CacheEntry entry) {
		if (!root.cancelled) {
			listener.onStream(source, entry);
		}
	}

	public void onError(Throwable t) {
		if (!root.cancelled) {
			listener.onError(t);
		}
	}

	void onProgress(float progress) {
		if (!root.cancelled && root.progressListener != null) {
			root.progressListener.onProgress(progress);
		}
	}

}
