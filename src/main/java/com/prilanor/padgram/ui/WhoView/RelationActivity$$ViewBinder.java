/*
 * Binds RelationActivity's single RecyclerView field by resource id, failing if it is absent, and
 * clears it to null on unbind.
 */
package com.prilanor.padgram.ui.WhoView;

import android.view.View;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class RelationActivity$$ViewBinder<T extends RelationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relation_Rv, "field 'relationRv'");
    target.relationRv = finder.castView(view, R.id.relation_Rv, "field 'relationRv'");
  }

  @Override
  public void unbind(T target) {
    target.relationRv = null;
  }
}
