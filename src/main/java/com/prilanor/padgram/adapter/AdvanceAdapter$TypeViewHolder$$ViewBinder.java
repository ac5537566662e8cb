/*
 * Binds the single section-title text view of an advance header row into a TypeViewHolder and
 * nulls it again on unbind.
 */
package com.prilanor.padgram.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class AdvanceAdapter$TypeViewHolder$$ViewBinder<T extends AdvanceAdapter.TypeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding fails here with the quoted field name if the header layout lacks advance_type_Tv.
    view = finder.findRequiredView(source, R.id.advance_type_Tv, "field 'advanceTypeTv'");
    target.advanceTypeTv = finder.castView(view, R.id.advance_type_Tv, "field 'advanceTypeTv'");
  }

  @Override public void unbind(T target) {
    target.advanceTypeTv = null;
  }
}
