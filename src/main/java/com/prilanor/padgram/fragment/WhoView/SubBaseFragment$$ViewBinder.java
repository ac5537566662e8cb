/*
 * Connects the single list field of SubBaseFragment to its view by id in bind and sets it back to
 * null in unbind.
 */
package com.prilanor.padgram.fragment.WhoView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class SubBaseFragment$$ViewBinder<T extends SubBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_recylerView, "field 'tagRecylerView'");
    target.tagRecylerView = finder.castView(view, R.id.tag_recylerView, "field 'tagRecylerView'");
  }

  @Override public void unbind(T target) {
    target.tagRecylerView = null;
  }
}
