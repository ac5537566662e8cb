/*
 * Fills SubscribeActivity's tab layout and view pager fields from the views with matching ids when
 * ButterKnife.bind runs, and clears them on unbind.
 */
package com.prilanor.padgram.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

// Generated code from Butter Knife. Do not modify!
public class SubscribeActivity$$ViewBinder<T extends SubscribeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails instead of returning null, so the bound layout must contain both ids.
    target.subscribeTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.subscribe_tabLayout, "field 'subscribeTabLayout'"), R.id.subscribe_tabLayout, "field 'subscribeTabLayout'");
    target.subscribeViewpager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.subscribe_viewpager, "field 'subscribeViewpager'"), R.id.subscribe_viewpager, "field 'subscribeViewpager'");
  }

  @Override public void unbind(T target) {
    // Clearing both fields leaves the activity holding no view references after unbinding.
    target.subscribeTabLayout = null;
    target.subscribeViewpager = null;
  }
}
