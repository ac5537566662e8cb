/*
 * Base pager adapter that remembers which fragment the ViewPager last made primary and returns it
 * from getCurrentFragment. The pager calls setPrimaryItem as the shown page settles. A switch to a
 * different page rebuilds the host activity's options menu, and if the new fragment is a
 * DismissListener it becomes the shared TaskScheduler's target.
 */
package com.prilanor.padgram.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.prilanor.padgram.listener.DismissListener;
import com.prilanor.padgram.util.TaskScheduler;

public abstract class ActivityPagerAdapter extends FragmentPagerAdapter
		implements CurrentFragmentProvider {
	
	/**
	 * Host Activity
	 */
	protected final AppCompatActivity activity;
	private Fragment currentFragment;

	public ActivityPagerAdapter(final AppCompatActivity activity) {
		super(activity.getSupportFragmentManager());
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

		// The menu is rebuilt only on a switch, and a repeated call with the same fragment leaves
		// it alone. A non-null object that is not a Fragment clears currentFragment and always
		// triggers a rebuild.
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

			if (currentFragment != null && currentFragment instanceof DismissListener){
				TaskScheduler.getInstance().setTarget((DismissListener) currentFragment);
			}
		}
	}
}
