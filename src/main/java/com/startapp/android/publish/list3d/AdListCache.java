package com.startapp.android.publish.list3d;

import com.startapp.android.publish.model.AdDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the 3D wall lists, from the last getads answer.
 */
public enum AdListCache {
	INSTANCE;

	private final List<AdDetails> items = new ArrayList<AdDetails>();

	public synchronized void addItem(AdDetails item) {
		items.add(item);
	}

	public synchronized void clear() {
		items.clear();
	}
}
