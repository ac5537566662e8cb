package com.prilanor.padgram.adapter;

import android.support.v4.app.Fragment;

/**
 * Implementations here return null until a fragment becomes the primary item.
 */
public interface CurrentFragmentProvider {
	
	/**
	 * Provide current fragment
	 * 
	 * @return Current representative fragment
	 */
	public Fragment getCurrentFragment();
}
