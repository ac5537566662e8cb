/*
 * Binds the RecyclerView with id secret_Rv in the inflated layout to SecretActivity's secretRv
 * field, and unbind sets that field back to null so the activity stops holding the view.
 */
package com.prilanor.padgram.ui.WhoView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class SecretActivity$$ViewBinder<T extends SecretActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with the given field description if the layout has no
    // view with this id.
    view = finder.findRequiredView(source, R.id.secret_Rv, "field 'secretRv'");
    target.secretRv = finder.castView(view, R.id.secret_Rv, "field 'secretRv'");
  }

  @Override public void unbind(T target) {
    target.secretRv = null;
  }
}
