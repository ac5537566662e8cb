/*
 * Binds the six views of a follower-change row to the matching fields of a FollowerChangeAdapter
 * holder: the change icon, the count, the title, the clickable row layout, the loading indicator
 * and the arrow. Each view is looked up by resource id and cast to its field's type, and unbind
 * sets every one of these fields back to null.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;
import com.wang.avi.AVLoadingIndicatorView;

public class FollowerChangeAdapter$MyViewHolder$$ViewBinder<T extends FollowerChangeAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call stops with the quoted field name if the id is missing from the row
   * layout. castView takes its target type from the field it fills, so the Follower_change_layout
   * view must be a LinearLayout and change_loading must be an AVLoadingIndicatorView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Change_tip_Iv, "field 'ChangeTipIv'");
    target.ChangeTipIv = finder.castView(view, R.id.Change_tip_Iv, "field 'ChangeTipIv'");
    view = finder.findRequiredView(source, R.id.count_Tv, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.count_Tv, "field 'countTv'");
    view = finder.findRequiredView(source, R.id.change_title_Tv, "field 'changeTitleTv'");
    target.changeTitleTv = finder.castView(view, R.id.change_title_Tv, "field 'changeTitleTv'");
    view = finder.findRequiredView(source, R.id.Follower_change_layout, "field 'FollowerChangeLayout'");
    target.FollowerChangeLayout = finder.castView(view, R.id.Follower_change_layout, "field 'FollowerChangeLayout'");
    view = finder.findRequiredView(source, R.id.change_loading, "field 'changeLoading'");
    target.changeLoading = finder.castView(view, R.id.change_loading, "field 'changeLoading'");
    view = finder.findRequiredView(source, R.id.change_arrow_Iv, "field 'changeArrowIv'");
    target.changeArrowIv = finder.castView(view, R.id.change_arrow_Iv, "field 'changeArrowIv'");
  }

  /**
   * Clears all six fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.ChangeTipIv = null;
    target.countTv = null;
    target.changeTitleTv = null;
    target.FollowerChangeLayout = null;
    target.changeLoading = null;
    target.changeArrowIv = null;
  }
}
