package com.h.loader;

/**
 * One step of the loader chain. Results go to the consumer, or the request is passed on with
 * consumer.retry.
 */
public interface Loader {

	void fetch(Delivery consumer, CacheKey request);

}
