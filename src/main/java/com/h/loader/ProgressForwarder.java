/*
 * Forwards progress for one request to the dispatcher, tagging each update with that request's
 * CacheKey.
 */
package com.h.loader;

import com.lantemex.ProgressListener;

class ProgressForwarder implements ProgressListener {

	final RequestDispatcher loader;

	private final CacheKey request;

	ProgressForwarder(RequestDispatcher dispatcher, CacheKey request) {
		this.loader = dispatcher;
		this.request = request;
	}

	@Override
	public void onProgress(float progress) {
		loader.notifyProgress(request, progress);
	}

}
