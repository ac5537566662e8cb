package com.renbetro;

import java.util.List;

/**
 * a group of nearby photo items and their total photo count
 *
 */
public class Cluster {
    /**
     * The sum of the photo counts of all items, not the number of items.
     */
    public int count = 0;
    public List<PhotoItem> items;

    public int getCount() {
	return this.count;
    }
    
    public void addCount(int n) {
	this.count += n;
    }
  
}
