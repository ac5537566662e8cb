/*
 * BaseLoader whose executor is a fixed pool of poolSize threads, made by a NamedThreadFactory from
 * the name and priority, created once per loader.
 */
package com.h.loader;

import com.lantemex.util.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class PooledLoader extends BaseLoader {

	public PooledLoader(String name, int priority, int poolSize) {
		super(createExecutor(name, priority, poolSize));
	}

	private static ExecutorService createExecutor(String name, int priority, int poolSize) {
		return Executors.newFixedThreadPool(poolSize, new NamedThreadFactory(name, priority));
	}

}
