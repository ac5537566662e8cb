/*
 * Looks up the title, the count badge and the clickable layout of a subscription row by id, casts
 * each one to its field's type, and stores it on the holder; unbind nulls the same three fields. A
 * missing id or a wrong widget type makes bind fail with a message naming the field.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class SubtagAdapter$MyViewHolder$$ViewBinder<T extends SubtagAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.sub_title_Tv, "field 'subTitleTv'");
    target.subTitleTv = finder.castView(view, R.id.sub_title_Tv, "field 'subTitleTv'");
    view = (View) finder.findRequiredView(source, R.id.sub_count, "field 'subCount'");
    target.subCount = finder.castView(view, R.id.sub_count, "field 'subCount'");
    view = (View) finder.findRequiredView(source, R.id.sub_layout, "field 'subLayout'");
    target.subLayout = finder.castView(view, R.id.sub_layout, "field 'subLayout'");
  }

  @Override public void unbind(T target) {
    target.subTitleTv = null;
    target.subCount = null;
    target.subLayout = null;
  }
}
