/*
 * Base for deferred loaders of one value, where subclasses implement load. The loaded flag and the
 * position, -1 until set, let callers track progress, and the API client is taken from
 * InstagramApi2's singleton at construction.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;

import com.prilanor.instagramPrivateApi.api.InstagramApi2;

public abstract class ItemLoader<E> {

	protected E value = null;
	protected Context context;
	protected InstagramApi2 apiClient;
	protected boolean loaded = false;
	protected int position = -1;
	protected Object data;

	public ItemLoader(final Context context, final Object data) {
		this.context = context;
		this.apiClient = InstagramApi2.getInstance();
		this.data = data;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setPosition(final int position) {
		this.position = position;
	}

	public abstract void load();
}
