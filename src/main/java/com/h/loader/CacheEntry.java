/*
 * Holds a cached image's type, size and expiry, and stores them with DataOutput and DataInput.
 * read must take the fields in the order write puts them: type, width, expiry, height.
 */
package com.h.loader;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * What is known about a cached image besides its data. An expiry of -1 means it never expires; a
 * width or height of -1 means unknown.
 */
public class CacheEntry {

	private final String mimeType;

	private final int width;

	private final long expiry;

	private final int height;

	public CacheEntry(String mimeType, int width, long expiry, int height) {
		this.mimeType = mimeType;
		this.width = width;
		this.expiry = expiry;
		this.height = height;
	}

	public static CacheEntry read(BufferedInputStream input) throws IOException {
		DataInputStream in = new DataInputStream(input);
		// Java evaluates arguments left to right, so these reads keep the written order.
		return new CacheEntry(in.readUTF(), in.readInt(), in.readLong(), in.readInt());
	}

	void write(OutputStream output) throws IOException {
		DataOutputStream out = new DataOutputStream(output);
		// writeUTF cannot take null, so a missing type is written as an empty string instead.
		out.writeUTF(mimeType == null ? "" : mimeType);
		out.writeInt(width);
		out.writeLong(expiry);
		out.writeInt(height);
		out.flush();
	}

	public long getExpiry() {
		return expiry;
	}

	boolean isExpired() {
		// Example: an expiry of 1000 counts as expired once the clock reads 1001, and -1 never
		// expires.
		return expiry != -1L && System.currentTimeMillis() > expiry;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

}
