/*
 * Binds the three views of a like row (time text, username text and media image) to the matching
 * fields of a DetailLikeAdapter holder by resource id. unbind clears the same fields so the holder
 * drops its references to the row views.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class DetailLikeAdapter$MyViewHolder$$ViewBinder<T extends DetailLikeAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from the row
   * layout, and castView converts each view to the type of the field it fills.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.username_like_tv, "field 'usernameLikeTv'");
    target.usernameLikeTv = finder.castView(view, R.id.username_like_tv, "field 'usernameLikeTv'");
    view = finder.findRequiredView(source, R.id.media_Iv, "field 'mediaIv'");
    target.mediaIv = finder.castView(view, R.id.media_Iv, "field 'mediaIv'");
  }

  /**
   * Sets to null the same three fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.timeTv = null;
    target.usernameLikeTv = null;
    target.mediaIv = null;
  }
}
