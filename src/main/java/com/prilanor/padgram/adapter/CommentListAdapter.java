/*
 * Binds an array of comments to list rows, each showing an avatar, the author, a relative date,
 * linkified text, and copy, reply and delete buttons. Every clickable child gets the row position
 * as a string tag and the same listener, the fragment passed in. That fragment must implement
 * View.OnClickListener. The current user id, and whether that user owns the media, are fixed in
 * the constructor. bindComment uses them to show delete only on comments that user may remove.
 * Creation time arrives as a string of Unix seconds and is multiplied by 1000 before relative
 * formatting.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.h.display.ImageBuilder;
import com.lantemex.ImageLoader;
import com.prilanor.padgram.R;
import com.prilanor.padgram.feed.BaseFragment;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.util.LinkifyUtils;
import com.prilanor.padgram.util.TimeFormatter;

import org.pritera.Instagram;
import org.pritera.entity.comments.CommentData;
import org.pritera.entity.common.User;

public class CommentListAdapter extends SingleTypeAdapter
{
	private ImageLoader imageCache;

	private ImageBuilder imageLoader;

	private Context context;

	private BaseFragment clickListener;

	private boolean isMediaOwner;

	private long currentUserId;

	public CommentListAdapter(BaseFragment clickListener, Context context, LayoutInflater inflater, CommentData items[], long mediaUserId)
	{
		super(inflater, R.layout.comment_list_item);

		setItems(items);

		this.context = context;
		this.clickListener = clickListener;

		User currUser = Instagram.getSharedInstagram(context.getApplicationContext()).getUser();

		// -1 marks that no user is signed in.
		if (currUser != null)
			this.currentUserId = currUser.getId();
        else
            this.currentUserId = -1;

		// Decided once, so a new adapter is needed if the viewer or the media owner changes.
		if (currentUserId == mediaUserId)
			isMediaOwner = true;
		else
			isMediaOwner = false;

		imageCache = PadgramApplication.getImageLoader(context);

		imageLoader = new ImageBuilder(context, imageCache);
		imageLoader.placeholder(R.drawable.avatar_placeholder_small);
	}

	protected void bindComment(int position, CommentData comment)
	{
		// Example: row 3 gets the tag "3" on every clickable child, letting the listener tell
		// which row was tapped.
		String indexStr = Integer.toString(position);

		// Set avatar and trigger click listener
		ImageView avatarView = imageView(0);

		avatarView.setClickable(true);
		avatarView.setTag(indexStr);
		// Clears a recycled row's old avatar so it does not show while the new one loads.
		avatarView.setImageBitmap(null);

		imageLoader.loadUrl(avatarView, comment.getCommentFrom().getProfilePicture());

		// The cast throws ClassCastException unless the fragment implements View.OnClickListener;
		// the same cast repeats for each child.
		avatarView.setOnClickListener((View.OnClickListener) clickListener);

		// Set comment author and trigger click listener
		TextView authorView = textView(1);

		// The no-op link together with LinkMovementMethod styles the name as a link.
		authorView.setText(LinkifyUtils.createNoOpLink(comment.getCommentFrom().getUsername()));

		authorView.setMovementMethod(LinkMovementMethod.getInstance());

		authorView.setTag(indexStr);

		authorView.setOnClickListener((View.OnClickListener) clickListener);

		// Set comment creation date
		setText(2, TimeFormatter.formatRelativeTime(Long.parseLong(comment.getCreatedTime()) * 1000));

		// Set comment text and trigger click listener
		TextView commentView = textView(3);

		commentView.setTag(indexStr);

		commentView.setOnClickListener((View.OnClickListener) clickListener);

		setText(3, LinkifyUtils.linkify(comment.getText()));

		textView(3).setMovementMethod(LinkMovementMethod.getInstance());

		// Set copy image and trigger click listener
		ImageView copyView = imageView(4);

		copyView.setClickable(true);
		copyView.setTag(indexStr);
		copyView.setOnClickListener((View.OnClickListener) clickListener);

		// Set reply image and trigger click listener
		ImageView replyView = imageView(6);

		replyView.setClickable(true);
		replyView.setTag(indexStr);
		replyView.setOnClickListener((View.OnClickListener) clickListener);

		// Set delete image and trigger click listener
		ImageView deleteView = imageView(5);

		// Shown to the media owner on every comment, and to any user on their own comments.
		if (isMediaOwner || (currentUserId == comment.getCommentFrom().getId()))
		{
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setClickable(true);
			deleteView.setTag(indexStr);
			deleteView.setOnClickListener((View.OnClickListener) clickListener);
		}
		else
		{
			deleteView.setVisibility(View.GONE);
		}
	}

	@Override
	protected int[] getChildViewIds()
	{
		// Array order fixes the indexes used by imageView and textView: avatar 0, author 1, date
		// 2, body 3, copy 4, delete 5, reply 6. This is why reply is read at 6 and delete at 5.
		return new int[] { R.id.iv_avatar, R.id.tv_comment_author, R.id.tv_comment_date, R.id.tv_comment_body, R.id.iv_action_copy, R.id.iv_action_delete, R.id.iv_action_reply };
	}

	@Override
	protected View initialize(View view)
	{
		return super.initialize(view);
	}

	@Override
	protected void update(int position, Object item)
	{
		// Called for each row; the cast assumes every item is a CommentData.
		bindComment(position, (CommentData) item);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are row positions, so they shift when comments are added or removed.
		return position;
	}
}
