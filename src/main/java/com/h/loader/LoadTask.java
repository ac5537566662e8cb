/*
 * Adapts a loader call to LoadAction: running it calls load on the BaseLoader with the stored
 * consumer and request, and any IOException propagates to the runner.
 */
package com.h.loader;

import com.lantemex.util.LoadAction;

import java.io.IOException;

class LoadTask implements LoadAction {
	final BaseLoader loader;

	private final Delivery consumer;

	private final CacheKey request;

	LoadTask(BaseLoader loader, Delivery consumer, CacheKey request) {
		this.loader = loader;
		this.consumer = consumer;
		this.request = request;
	}

	@Override
	public void run() throws IOException {
		loader.load(consumer, request);
	}
}
