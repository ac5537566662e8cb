/*
 * Maps integer keys to ImageViews and keeps at most capacity entries, evicting the least recently
 * accessed one when a put pushes the size past the limit.
 */
package com.prilanor.pintu.photogeeker;

import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ImageViewLruCache extends LinkedHashMap{
	private static final long serialVersionUID = 3983900253652517307L;
	private final int capacity;
	private final Lock lock = new ReentrantLock();
	
	public Object get(Object key){
		return getImageView(key);	
	}
	
	public Object put(Object key,Object val){
		return putImageView((Integer)key,(ImageView)val);
		
	}
	public ImageViewLruCache(int capacity) {
	    // The true flag orders entries by access, so a get also reorders the map, which is why
	    // reads take the lock too.
	    super(capacity, 0.75f, true);
	    this.capacity = capacity;
	}
	
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
	    return size() > capacity;
	}
	
	public ImageView getImageView(Object key){
		try {
			lock.lock();
			return (ImageView) super.get(key);
		} finally {
			lock.unlock();
		}
	}
	
	public ImageView putImageView(Integer key, ImageView imgv){
		try {
			lock.lock();
			return (ImageView) super.put(key, imgv);
		} finally{
			lock.unlock();
		}
	}
	
}
