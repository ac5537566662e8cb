/*
 * ButterKnife binder for the DetailCommentAdapter holder. bind finds the time text, the
 * username-and-comment text and the media image by id as required views and casts them into the
 * holder's fields. unbind sets those three fields back to null, so the holder no longer references
 * the views.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class DetailCommentAdapter$MyViewHolder$$ViewBinder<T extends DetailCommentAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.username_comment_tv, "field 'usernameCommentTv'");
    target.usernameCommentTv = finder.castView(view, R.id.username_comment_tv, "field 'usernameCommentTv'");
    view = finder.findRequiredView(source, R.id.media_Iv, "field 'mediaIv'");
    target.mediaIv = finder.castView(view, R.id.media_Iv, "field 'mediaIv'");
  }

  @Override public void unbind(T target) {
    target.timeTv = null;
    target.usernameCommentTv = null;
    target.mediaIv = null;
  }
}
