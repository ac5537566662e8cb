/*
 * Two-page pager for one media item: page 0 lists comments and page 1 lists likes. Both pages are
 * built from values taken from the MediaFeedData in the constructor, and the page titles format
 * the comment and like counts into string resources.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prilanor.padgram.R;
import com.prilanor.padgram.feed.CommentFragment;
import com.prilanor.padgram.feed.MediaLikesFragment;

import org.pritera.entity.common.Caption;
import org.pritera.entity.common.Comments;
import org.pritera.entity.common.Likes;
import org.pritera.entity.common.User;
import org.pritera.entity.users.feed.MediaFeedData;

/*
 * Pager adapter for media details
 */
public class MediaDetailPagerAdapter extends FragmentPagerAdapter
{
	private MediaFeedData feed;
	private String mediaId;
	private User user;
	private Comments comments;
	private Likes likes;
	private Caption caption;

	private final Resources resources;

	public MediaDetailPagerAdapter(Context context, FragmentManager fm, MediaFeedData media)
	{
		super(fm);

		resources = context.getResources();

		feed = media;
		mediaId = feed.getId(); // media id
		user = feed.getUser(); // media owner
		// media comments and likes
		comments = feed.getComments();
		likes = feed.getLikes();

		caption = feed.getCaption();
	}

	// Page fragment: comments first, likes second
	@Override
	public Fragment getItem(int position)
	{
		if (position == 0)
		{
			return CommentFragment.newInstance(user.getId(), mediaId, comments, caption);
		}
		else
		{
			// Any position other than 0 yields the likes page.
			return MediaLikesFragment.newInstance(mediaId, likes);
		}
	}

	// Page count
	@Override
	public int getCount()
	{
		// Fixed at 2, matching the two branches of getItem and getPageTitle.
		return 2;
	}

	// Page title
	@Override
	public CharSequence getPageTitle(int position)
	{
		String txt = null;

		switch (position)
		{
			case 0:
				// String.format fills the count into the resource pattern; positions other than 0
				// or 1 return a null title.
				txt = String.format(resources.getString(R.string.photo_comments), comments.getCount());
				break;
			case 1:
				txt = String.format(resources.getString(R.string.photo_likes), likes.getCount());
				break;
		}

		return txt;
	}
}
