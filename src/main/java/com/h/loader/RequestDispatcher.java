package com.h.loader;

import android.graphics.Bitmap;

import com.lantemex.CachePolicy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Answers from the memory cache when it can, otherwise runs each request once through the loader
 * chain with one TargetGroup for everyone waiting on it. A target waits on one request at a time.
 */
class RequestDispatcher {

	private static final ImageListener NO_LISTENER = new ImageListener() {
		@Override
		public void onSuccess(Bitmap bitmap) {
		}

		@Override
		public void onError(Throwable error) {
		}

		@Override
		public void onProgress(float progress) {
		}
	};

	final MemoryCache memoryCache;

	private final List<Loader> loaders;

	private final Map<CacheKey, TargetGroup> groups = new HashMap<CacheKey, TargetGroup>();

	RequestDispatcher(MemoryCache memoryCache, List<Loader> loaders) {
		this.memoryCache = memoryCache;
		this.loaders = loaders;
	}

	/**
	 * Returns the cached bitmap without calling the listener, or null when the result will come
	 * through the listener. Requests without options skip the first loader, which applies them.
	 */
	public synchronized Bitmap load(Object target, CacheKey request, ImageListener listener) {
		if (target != null) {
			removeTarget(target, request);
		}
		if (memoryCache != null && !request.hasPolicy(CachePolicy.IGNORE_CACHE)) {
			Bitmap bitmap = memoryCache.get(request);
			if (bitmap != null) {
				return bitmap;
			}
		}
		if (listener == null) {
			listener = NO_LISTENER;
		}
		TargetGroup group = groups.get(request);
		if (group != null) {
			group.addTarget(target, listener);
			return null;
		}
		Delivery delivery = new Delivery(loaders, request.getOptions() == null ? 1 : 0,
				new LoaderDelegate(this, request), new ProgressForwarder(this, request));
		groups.put(request, new TargetGroup(request, target, listener, delivery));
		delivery.start(request);
		return null;
	}

	public synchronized void cancel(Object target) {
		removeTarget(target, null);
	}

	/**
	 * A request left with nobody waiting is cancelled.
	 */
	private void removeTarget(Object target, CacheKey keep) {
		Iterator<TargetGroup> it = groups.values().iterator();
		while (it.hasNext()) {
			TargetGroup group = it.next();
			if (!group.getRequest().equals(keep) && group.getKeys().contains(target)) {
				group.removeTarget(target);
				if (group.isEmpty()) {
					it.remove();
					group.cancel();
				}
			}
		}
	}

	void notifyBitmap(CacheKey request, Bitmap bitmap, CacheEntry entry) {
		TargetGroup group;
		synchronized (this) {
			if (memoryCache != null && !request.hasPolicy(CachePolicy.NO_CACHE)) {
				memoryCache.put(request, bitmap);
				memoryCache.put(request, entry);
			}
			group = groups.remove(request);
		}
		if (group != null) {
			group.dispatchBitmap(bitmap);
		}
	}

	void notifyError(CacheKey request, Throwable t) {
		TargetGroup group;
		synchronized (this) {
			group = groups.remove(request);
		}
		if (group != null) {
			group.dispatchError(t);
		}
	}

	synchronized void notifyProgress(CacheKey request, float progress) {
		TargetGroup group = groups.get(request);
		if (group != null) {
			group.dispatchProgress(progress);
		}
	}

}
