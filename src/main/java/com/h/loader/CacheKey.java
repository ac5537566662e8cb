package com.h.loader;

import com.lantemex.CachePolicy;
import com.lantemex.options.ImageOptions;

import java.util.EnumSet;

/**
 * Identifies one image: its url plus the options applied to it. Keys are equal when their
 * getKey strings are.
 */
public class CacheKey {

	private final String url;

	private final ImageOptions options;

	private final EnumSet<CachePolicy> flags;

	private CacheEntry entry;

	public CacheKey(String url, ImageOptions options, EnumSet<CachePolicy> flags) {
		this.url = url;
		this.options = options;
		this.flags = flags;
	}

	public String getUrl() {
		return url;
	}

	public String getKey() {
		return options == null ? url : url + "#" + options;
	}

	public ImageOptions getOptions() {
		return options;
	}

	/**
	 * The same url without options: the image the options are applied to.
	 */
	public CacheKey getSourceKey() {
		return new CacheKey(url, null, flags);
	}

	public boolean hasPolicy(CachePolicy policy) {
		return flags.contains(policy);
	}

	/**
	 * A copy that refreshes the given entry, which has already been delivered.
	 */
	public CacheKey withEntry(CacheEntry entry) {
		CacheKey key = new CacheKey(url, options, flags);
		key.entry = entry;
		return key;
	}

	CacheEntry getEntry() {
		return entry;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CacheKey && getKey().equals(((CacheKey) o).getKey());
	}

	@Override
	public int hashCode() {
		return getKey().hashCode();
	}

	@Override
	public String toString() {
		return getKey();
	}

}
