/*
 * Collects every listener waiting on one request and fans progress, success and errors out to all
 * of them, targeted listeners first and then those added without a target. Targeted listeners sit
 * in a WeakHashMap keyed by their target, so a garbage-collected target drops out of the group by
 * itself. isEmpty reports when no one is left, and cancel passes through to the Cancellable given
 * at construction.
 */
package com.h.loader;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

class TargetGroup {

	private CacheKey request;

	private Cancellable notifier;

	private Map<Object, ImageListener> targets;

	private List<ImageListener> pendingCallbacks;

	public TargetGroup(CacheKey request, Object target,
			ImageListener callback, Cancellable notifier) {
		super();
		this.request = request;
		this.notifier = notifier;
		this.targets = new WeakHashMap<Object, ImageListener>(1);
		this.pendingCallbacks = new ArrayList<ImageListener>(1);
		this.addTarget(target, callback);
	}

	public void dispatchProgress(float progress) {
		for (ImageListener lis : targets.values()) {
			lis.onProgress(progress);
		}
		for (ImageListener lis : pendingCallbacks) {
			lis.onProgress(progress);
		}
	}

	public void dispatchBitmap(Bitmap bitmap) {
		for (ImageListener lis : targets.values()) {
			lis.onSuccess(bitmap);
		}
		for (ImageListener lis : pendingCallbacks) {
			lis.onSuccess(bitmap);
		}
	}

	public void removeTarget(Object target) {
		// Only targeted listeners can be removed; callbacks added with a null target stay until
		// the group is discarded.
		this.targets.remove(target);
	}

	// Callbacks without a target are held strongly, the others only as long as their target lives.
	public void addTarget(Object target, ImageListener callback) {
		if (target == null) {
			pendingCallbacks.add(callback);
		} else {
			// A second listener for the same target replaces the first.
			this.targets.put(target, callback);
		}
	}

	public void dispatchError(Throwable ex) {
		for (ImageListener lis : targets.values()) {
			lis.onError(ex);
		}
		for (ImageListener lis : pendingCallbacks) {
			lis.onError(ex);
		}
	}

	public boolean isEmpty() {
		return this.targets.isEmpty() && this.pendingCallbacks.isEmpty();
	}

	public void cancel() {
		notifier.cancel();
	}

	public CacheKey getRequest() {
		return request;
	}

	public Set<Object> getKeys() {
		// The key set is a live view of the weak map, so it shrinks as targets are removed or
		// collected.
		return targets.keySet();
	}

}
