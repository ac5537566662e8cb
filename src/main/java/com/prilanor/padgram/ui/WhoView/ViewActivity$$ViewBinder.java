/*
 * Binds the RecyclerView with id whoview_Rv in the inflated layout to ViewActivity's whoviewRv
 * field, and unbind sets that field back to null so the activity stops holding the view.
 */
package com.prilanor.padgram.ui.WhoView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class ViewActivity$$ViewBinder<T extends ViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with the given field description if the layout has no
    // view with this id.
    view = finder.findRequiredView(source, R.id.whoview_Rv, "field 'whoviewRv'");
    target.whoviewRv = finder.castView(view, R.id.whoview_Rv, "field 'whoviewRv'");
  }

  @Override public void unbind(T target) {
    target.whoviewRv = null;
  }
}
