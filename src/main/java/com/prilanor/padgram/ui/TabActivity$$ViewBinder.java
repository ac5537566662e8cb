/*
 * Binds viewPager and tabLayout of a TabActivity by id through ButterKnife's finder and clears
 * both fields in unbind.
 */
package com.prilanor.padgram.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

/**
 * Sets and clears viewPager and tabLayout of TabActivity.
 */
public class TabActivity$$ViewBinder<T extends TabActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from the layout;
    // castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.tab_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.tab_viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tab_tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_tabLayout, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
  }
}
