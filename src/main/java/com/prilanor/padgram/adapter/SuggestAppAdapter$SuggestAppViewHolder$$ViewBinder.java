/*
 * Assigns the icon and title views of a suggested-app row to a SuggestAppViewHolder and clears
 * both on unbind.
 */
package com.prilanor.padgram.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class SuggestAppAdapter$SuggestAppViewHolder$$ViewBinder<T extends SuggestAppAdapter.SuggestAppViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    // The tv_title field is filled from the id tv_suggestTitle, so renaming either the field or
    // the id must keep this pairing intact.
    view = finder.findRequiredView(source, R.id.tv_suggestTitle, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_suggestTitle, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_title = null;
  }
}
