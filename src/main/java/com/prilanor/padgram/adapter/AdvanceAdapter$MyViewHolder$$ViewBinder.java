/*
 * Looks up the icon, title and layout views of an advance list row by resource id and stores them
 * in a MyViewHolder's fields, then sets those fields back to null on unbind.
 */
package com.prilanor.padgram.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class AdvanceAdapter$MyViewHolder$$ViewBinder<T extends AdvanceAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the row
    // layout. castView fails when the view is not of the field's type, so the layout must match
    // all three fields.
    view = finder.findRequiredView(source, R.id.advance_icon_Iv, "field 'advanceIconIv'");
    target.advanceIconIv = finder.castView(view, R.id.advance_icon_Iv, "field 'advanceIconIv'");
    view = finder.findRequiredView(source, R.id.advance_title_Tv, "field 'advanceTitleTv'");
    target.advanceTitleTv = finder.castView(view, R.id.advance_title_Tv, "field 'advanceTitleTv'");
    view = finder.findRequiredView(source, R.id.advance_item_layout, "field 'advanceItemLayout'");
    target.advanceItemLayout = finder.castView(view, R.id.advance_item_layout, "field 'advanceItemLayout'");
  }

  /**
   * Drops every reference the holder keeps to the row's views.
   */
  @Override public void unbind(T target) {
    target.advanceIconIv = null;
    target.advanceTitleTv = null;
    target.advanceItemLayout = null;
  }
}
