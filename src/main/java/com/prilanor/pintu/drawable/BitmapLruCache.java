/*
 * Keeps a size-bounded map from Integer keys to ImageView values that evicts the least recently
 * used entry, and does every get and put under one lock.
 */
package com.prilanor.pintu.drawable;

import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BitmapLruCache extends LinkedHashMap {

	private static final long serialVersionUID = 3983900253652517307L;
	private final Lock lock = new ReentrantLock();
	private final int maxSize;

	public BitmapLruCache(int maxCapacity) {
		// The true flag orders entries by access, so each get moves its entry to the newest end;
		// since a read reorders the map, reads are locked as well as writes.
		super(maxCapacity, 0.75f, true);
		maxSize = maxCapacity;
	}
	
	public ImageView putBitmap(Integer key, ImageView value) {
	    try {
	        lock.lock();
	        return (ImageView)super.put(key, value);
	    } finally {
	        lock.unlock();
	    }
	}
	
	public ImageView getBitmap(Object key) {
		try {
			lock.lock();
			return (ImageView)super.get(key);
		} finally {
			lock.unlock();
		}
	}
	
	@Override
	public Object get(Object key) {
		return getBitmap(key);
	}
	
	@Override
	public Object put(Object key, Object value) {
		return putBitmap((Integer)key, (ImageView)value);
	}
	
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		// Checked after each insert, so the map never holds more than maxSize entries; with
		// maxSize 3 a fourth put drops the entry accessed longest ago.
		return size() > maxSize;
	}
}
