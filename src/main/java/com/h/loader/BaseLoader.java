/*
 * Base for loaders that run their work on an ExecutorService. fetch wraps the request in a
 * LoadTask, submits it through submit, and hands the resulting Future to the Delivery. Subclasses
 * supply load, which runs on a pool thread. close calls shutdownNow, which interrupts running
 * tasks and stops the pool.
 */
package com.h.loader;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import com.lantemex.util.LoadAction;
import com.lantemex.util.LoadRunnable;

public abstract class BaseLoader implements Loader, Closeable {
	private ExecutorService executor;

	public BaseLoader(ExecutorService executor) {
		this.executor = executor;
	}

	@Override
	public void fetch(Delivery consumer, CacheKey request) {
		LoadTask task = new LoadTask(this, consumer, request);
		submit(consumer, task);
	}

	protected void submit(Delivery consumer, LoadAction action) {
		Future<?> future = executor.submit(new LoadRunnable(action, consumer));
		consumer.setFuture(future);
	}

	protected abstract void load(Delivery consumer, CacheKey request) throws IOException;

	@Override
	public void close() {
		executor.shutdownNow();
	}

}
