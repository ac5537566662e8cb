package com.prilanor.padgram.adapter;

import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Fragment pager adapter that refreshes the activity's options menu when the
 * primary fragment changes
 * 
 */
public abstract class ActionBarFragmentPagerAdapter extends FragmentPagerAdapter
{
	private final SherlockFragmentActivity activity;

	private SherlockFragment currentFragment;

	/**
	 * 
	 * Create a new instance of {@link ActionBarFragmentPagerAdapter}
	 * 
	 * @param activity
	 */
	public ActionBarFragmentPagerAdapter(SherlockFragmentActivity activity)
	{
		super(activity.getSupportFragmentManager());
		this.activity = activity;
	}

	// Called with the primary page's fragment
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		// The superclass runs first; the menu refresh comes after it.
		super.setPrimaryItem(container, position, object);
		boolean changed;
		// Anything that is not a SherlockFragment clears the current fragment. It counts as a
		// change only when it is non-null.
		if (object instanceof SherlockFragment)
		{
			changed = object != this.currentFragment;
			this.currentFragment = (SherlockFragment) object;
		}
		else
		{
			changed = object != null;
			this.currentFragment = null;
		}

		// Refreshes the menu only when the primary fragment changes, not on every call.
		if (changed)
		{
			this.activity.invalidateOptionsMenu();
		}
	}
}
