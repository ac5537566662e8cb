/*
 * Binds DetailActivity's tab layout and view pager by resource id, failing if either view is
 * missing; unbind clears both fields back to null.
 */
package com.prilanor.padgram.ui.WhoView;

import android.view.View;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class DetailActivity$$ViewBinder<T extends DetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_tabLayout, "field 'detailTabLayout'");
    target.detailTabLayout = finder.castView(view, R.id.detail_tabLayout, "field 'detailTabLayout'");
    view = finder.findRequiredView(source, R.id.detail_viewPager, "field 'detailViewPager'");
    target.detailViewPager = finder.castView(view, R.id.detail_viewPager, "field 'detailViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.detailTabLayout = null;
    target.detailViewPager = null;
  }
}
