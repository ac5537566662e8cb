package com.prilanor.padgram.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.prilanor.padgram.feed.PhotoDetailPhoneFragment;
import com.prilanor.padgram.feed.PhotoDetailFragment;
import com.prilanor.padgram.util.AppConfig;

import java.util.List;

import org.pritera.entity.users.feed.MediaFeedData;

/**
 * One page per MediaFeedData. The list is kept by reference, so the caller's later changes to it
 * decide what getItem and getCount see.
 */
public class MediaFeedPagerAdapter extends ActionBarFragmentStatePagerAdapter {

	private List<MediaFeedData> mediaFeeds;

	public MediaFeedPagerAdapter(SherlockFragmentActivity fragmentActivity, List<MediaFeedData> mediaFeeds) {
		super(fragmentActivity);
		this.mediaFeeds = mediaFeeds;
	}

	/*
	 * Returns the fragment to display for a particular page.
	 */
	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		// Tablets get PhotoDetailPhoneFragment and others get PhotoDetailFragment. Both receive
		// the item under the same argument key.
		if (AppConfig.isTablet) {
			fragment = PhotoDetailPhoneFragment.newInstance();
		} else {
			fragment = PhotoDetailFragment.newInstance();
		}
		Bundle args = new Bundle();
		// The item goes into the arguments as Serializable. The fragment has to read it back with
		// exactly this key.
		args.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_ITEM", mediaFeeds.get(position));
		fragment.setArguments(args);
		return fragment;
	}

	/*
	 * Returns the number of pages to be displayed in the ViewPager.
	 */
	@Override
	public int getCount() {
		return mediaFeeds.size();
	}

}
