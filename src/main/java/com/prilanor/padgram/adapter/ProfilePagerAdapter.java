/*
 * Feeds a two-page pager for one media item: page 0 is a CommentFragment and page 1 a
 * LikerGridFragment, both built from data copied out of the Media at construction. Tab titles
 * insert the comment and like counts into string resources. refreshComments and setPrimaryItem
 * cooperate through refreshPending, so a refresh requested before the comments page is known runs
 * once that page becomes primary.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.prilanor.instagramPrivateApi.Module.entity.Comment;
import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.padgram.R;
import com.prilanor.padgram.fragment.CommentFragment;
import com.prilanor.padgram.fragment.LikerGridFragment;

import java.util.ArrayList;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {

	private final Resources resources;
	private int likeCount = 0;
	private int commentCount = 0;
	/**
	 * Passed to every CommentFragment created afterwards. refreshComments sets it to true, and
	 * nothing in this class sets it back.
	 */
	private boolean liked = false;
	/**
	 * Raised when refreshComments runs before any CommentFragment has been seen.
	 */
	private boolean refreshPending = false;

	private String takenAtText;
	private String mediaId;
	private User user;
	private ArrayList<Comment> comments;
	private Comment caption;
	
	private ArrayList<User>   likers;
	
	/**
	 * Null until the comments page first becomes the primary item.
	 */
	private CommentFragment commentsFragment = null;

	public ProfilePagerAdapter(Context context, FragmentManager fragmentManager, Media media) {
		super(fragmentManager);
		resources = context.getResources();
		// takenAt is stored only in its plain String.valueOf form, without date formatting.
		takenAtText = String.valueOf(media.takenAt);
		mediaId = media.identifier;
		user = media.user;
		comments = media.comments;
		
		likers = media.likers;
		likeCount = media.likeCount;
		commentCount = media.commentCount;
		caption = media.caption;
	}

	@Override
	public Fragment getItem(int position) {
        Fragment fragment = null;
		// Any position other than 0 yields the likers page, and getCount limits positions to 0 and
		// 1.
		if (position == 0) {
            fragment = CommentFragment.newInstance(user, mediaId, takenAtText, comments, commentCount, caption,
                    liked);
        } else{
            fragment = LikerGridFragment.newInstance(mediaId, likers);
        }
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = null;
		switch (position) {
		case 0:
			// The count is inserted with String.format, so the resource text needs a placeholder
			// that accepts an int, for example to show 12 comments.
			title = String.format(resources.getString(R.string.photo_comments), commentCount);
			break;
		case 1:
			title = String.format(resources.getString(R.string.photo_likes), likeCount);
			break;
		}
		return title;
	}

	// Remembers the comments page once shown and runs a pending refresh; updates the likers page footer.
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (object instanceof CommentFragment) {
			commentsFragment = (CommentFragment) object;
			if (refreshPending) {
				refreshComments();
			}
		}else if(object instanceof LikerGridFragment){
			LikerGridFragment l = (LikerGridFragment) object;
			// The footer is updated each time the likers page becomes primary.
			l.updateFooter();
		}
	}

	/**
	 * When the comments page is known, the refresh happens now and the flag stays clear. Otherwise
	 * the flag is raised and setPrimaryItem calls back here later, which clears it. For example, a
	 * call before any page is shown sets refreshPending to true; when the comments page becomes
	 * primary, refreshAdapter runs and refreshPending returns to false.
	 */
	public void refreshComments() {
		this.liked = true;
		refreshPending = false;
		if (commentsFragment != null) {
			commentsFragment.refreshAdapter();
		} else {
			refreshPending = true;
		}
	}

}
