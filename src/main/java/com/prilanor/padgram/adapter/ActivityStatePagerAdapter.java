/*
 * State-saving pager adapter that records the fragment the ViewPager last made primary. Whenever
 * that fragment changes, it rebuilds the host activity's options menu so the menu follows the
 * visible page.
 */
package com.prilanor.padgram.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

public abstract class ActivityStatePagerAdapter extends FragmentStatePagerAdapter
		implements CurrentFragmentProvider {

	private final AppCompatActivity activity;
	private Fragment currentFragment;

	public ActivityStatePagerAdapter(final AppCompatActivity activity) {
		this(activity.getSupportFragmentManager(), activity);
	}

	/**
	 * Takes the FragmentManager separately so a caller can pass one other than the activity's
	 * support manager.
	 */
	public ActivityStatePagerAdapter(final FragmentManager fm,
			final AppCompatActivity activity) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * Tracks the primary fragment and refreshes the options menu when it changes.
	 */
	@Override
	public void setPrimaryItem(final ViewGroup container, final int position,
			final Object object) {
		super.setPrimaryItem(container, position, object);

		// A repeated call with the same fragment leaves the menu alone. A non-null object that is
		// not a Fragment resets currentFragment to null and forces a rebuild.
		boolean invalidateOptionsMenu = false;
		if (object instanceof Fragment) {
			if (object != currentFragment) {
				invalidateOptionsMenu = true;
			}
			currentFragment = (Fragment) object;
		} else {
			if (object != null) {
				invalidateOptionsMenu = true;
			}
			currentFragment = null;
		}
		if (invalidateOptionsMenu) {
			activity.supportInvalidateOptionsMenu();
		}
	}
}
