/*
 * Binds GetLikeActivity's viewPager and tabLayout fields to the views with ids viewPager_gl and
 * tabLayout_gl, failing if either is missing, and nulls both fields on unbind. The pager is bound
 * before the tab layout, and unbind clears them in the same order.
 */
package com.prilanor.padgram.ui.getX;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class GetLikeActivity$$ViewBinder<T extends GetLikeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the field description if no view with this id exists in the layout.
    view = finder.findRequiredView(source, R.id.viewPager_gl, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager_gl, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabLayout_gl, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout_gl, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
  }
}
