/*
 * Binds Comment items into comment_list_item rows. Each clickable child gets the row position as a
 * String tag under item_position_key and the owning fragment as its click listener, so the
 * fragment can tell which comment was tapped. The constructor reads the logged-in user once and
 * decides whether delete shows on every row or only on that user's own comments.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.TypefaceUtils;
import com.prilanor.instagramPrivateApi.Module.entity.Comment;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.padgram.R;
import com.prilanor.padgram.fragment.BaseFragment;
import com.prilanor.padgram.util.ImageLoader;
import com.prilanor.padgram.util.LinkifyUtils;
import com.prilanor.padgram.util.RelativeTimeFormatter;

public class CommentAdapter extends SingleTypeAdapter<Comment> {
    private BaseFragment listener;
    private Context context;

    /**
     * Logged-in user's id, or -1 when the session has no user. It is cached at construction, so a
     * later login or logout is not seen by this adapter.
     */
    private long currentUserId;

    /**
     * True when ownerId matches the current user, which shows delete on every row.
     */
    private boolean isOwnComment;


    public CommentAdapter(final BaseFragment baseFragment, final Context context, final LayoutInflater inflater,
                          final Comment[] items, final long ownerId) {
        super(inflater, R.layout.comment_list_item);
        setItems(items);
        listener = baseFragment;
        this.context = context;
        final User currentUser = SessionManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            currentUserId = currentUser.userId;
        } else {
            currentUserId = -1;
        }
        isOwnComment = currentUserId == ownerId;
    }

    @Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * bindComment fetches these views by index, so the order matters: 0 avatar, 1 author, 2 date,
	 * 3 body, 4 copy, 5 delete, 6 reply, and 7 and 8 the dividers.
	 */
	@Override
	protected int[] getChildViewIds() {
		return new int[] { R.id.iv_avatar, R.id.tv_comment_author,
				R.id.tv_comment_date, R.id.tv_comment_body, R.id.iv_action_copy,
                R.id.iv_action_delete, R.id.iv_action_reply, R.id.iv_divider1, R.id.iv_divider2 };
	}


    @Override
    protected View initialize(final View view) {
        return super.initialize(view);
    }

    @Override
    protected void update(int position, Comment item) {
        bindComment(position, item);
    }

    protected void bindComment(int position, Comment comment) {
        final String pos = Integer.toString(position);

        // Rows are recycled, so the dividers must be hidden explicitly on every row but the first.
        if (position == 0) {
            imageView(7).setVisibility(View.VISIBLE);
            imageView(8).setVisibility(View.VISIBLE);
        } else {
            imageView(7).setVisibility(View.GONE);
            imageView(8).setVisibility(View.GONE);
        }

		// user portrait:
		final ImageView avatar = imageView(0);
        avatar.setClickable(true);
        avatar.setTag(R.id.item_position_key, pos);
        // Clears the bitmap before loading, so a recycled row does not keep the previous user's
        // picture meanwhile.
        avatar.setImageBitmap(null);
        ImageLoader.loadImage(context, comment.user.profileUrl, avatar, R.drawable.avatar_placeholder_small, 0);
        // The fragment is cast to View.OnClickListener at bind time, so a BaseFragment that does
        // not implement it throws ClassCastException here.
        avatar.setOnClickListener((android.view.View.OnClickListener) listener);

		// user name:
		final TextView tvAuthor = textView(1);
		tvAuthor.setText(LinkifyUtils.createNoOpLink(comment.user.userName));
	    tvAuthor.setMovementMethod(LinkMovementMethod.getInstance());
        tvAuthor.setTag(R.id.item_position_key, pos);
        tvAuthor.setOnClickListener((android.view.View.OnClickListener) listener);

		// time:
        final TextView tvDate = textView(2);
        // createdAt is in seconds and may be null. Null becomes 0, and the value is then scaled to
        // milliseconds, e.g. 90 becomes 90000.
        long stamp = comment.createdAt == null ? 0 : comment.createdAt;
        setText(2, RelativeTimeFormatter.format(stamp * 1000));


		// body:
		final TextView tvBody = textView(3);
        tvBody.setTag(R.id.item_position_key, pos);
        tvBody.setOnClickListener((android.view.View.OnClickListener) listener);
		tvBody.setText(LinkifyUtils.linkify(comment.text));
        tvBody.setMovementMethod(LinkMovementMethod.getInstance());

        TypefaceUtils.setTypeface("fonts/Aller_Rg.ttf", tvAuthor);
        TypefaceUtils.setTypeface("fonts/Aller_Lt.ttf", tvDate, tvBody);

        final ImageView ivCopy = imageView(4);
        ivCopy.setClickable(true);
        ivCopy.setTag(R.id.item_position_key, pos);
        ivCopy.setOnClickListener((android.view.View.OnClickListener) listener);

        final ImageView ivReply = imageView(6);
        ivReply.setClickable(true);
        ivReply.setTag(R.id.item_position_key, pos);
        ivReply.setOnClickListener((android.view.View.OnClickListener) listener);

        // delete is offered to the media owner and to the comment's author
        final ImageView ivDelete = imageView(5);
        // Tag and listener are set only when the button shows. A hidden button keeps what an
        // earlier binding gave it, but cannot be tapped while GONE.
        if (isOwnComment || (currentUserId == comment.user.userId)) {
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setClickable(true);
            ivDelete.setTag(R.id.item_position_key, pos);
            ivDelete.setOnClickListener((android.view.View.OnClickListener) listener);
        } else {
            ivDelete.setVisibility(View.GONE);
        }
	}
}
