package com.prilanor.padgram.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.prilanor.padgram.R;
import com.prilanor.padgram.feed.TagFeedFragment;
import com.prilanor.padgram.feed.UserGridFragment2;
import com.prilanor.padgram.util.IntentUtils;

/**
 * The two tabs of the v1 search screen: 0 is the tag's photos, 1 the users matching the query.
 */
public class TagUserPagerAdapter extends ActionBarFragmentPagerAdapter {
	private final SherlockFragmentActivity activity;
	private final Resources resources;
	private String query;

	public TagUserPagerAdapter(SherlockFragmentActivity activity, String query) {
		super(activity);
		this.activity = activity;
		resources = activity.getResources();
		this.query = query;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0)
			return TagFeedFragment.newInstance(query);
		else
			return UserGridFragment2.newInstance(query);
	}

	/**
	 * The page's fragment once the pager has added it, else null.
	 */
	public Fragment getFragment(ViewPager pager, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag(IntentUtils.switcherTag(pager.getId(), position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return resources.getString(position == 0 ? R.string.search_tag : R.string.search_user);
	}

	@Override
	public int getCount() {
		return 2;
	}
}
