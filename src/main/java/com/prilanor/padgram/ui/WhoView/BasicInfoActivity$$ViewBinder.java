/*
 * Binds BasicInfoActivity's view fields. bind looks up each of the nine views by resource id in
 * the given source and casts it to the field's type; unbind sets every one of those fields back to
 * null. Each lookup is required, so a layout that lacks any of these ids fails during binding, and
 * the string passed with each id names the field in that error.
 */
package com.prilanor.padgram.ui.WhoView;

import android.view.View;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class BasicInfoActivity$$ViewBinder<T extends BasicInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Lookup and cast are separate steps: findRequiredView checks that the view exists, and
    // castView converts it to the declared type of the target field.
    view = finder.findRequiredView(source, R.id.change_Rv, "field 'changeRv'");
    target.changeRv = finder.castView(view, R.id.change_Rv, "field 'changeRv'");
    view = finder.findRequiredView(source, R.id.iv_profile_image, "field 'ivProfileImage'");
    target.ivProfileImage = finder.castView(view, R.id.iv_profile_image, "field 'ivProfileImage'");
    view = finder.findRequiredView(source, R.id.Followers_Tv, "field 'FollowersTv'");
    target.FollowersTv = finder.castView(view, R.id.Followers_Tv, "field 'FollowersTv'");
    view = finder.findRequiredView(source, R.id.textView5, "field 'textView5'");
    target.textView5 = finder.castView(view, R.id.textView5, "field 'textView5'");
    view = finder.findRequiredView(source, R.id.Following_Tv, "field 'FollowingTv'");
    target.FollowingTv = finder.castView(view, R.id.Following_Tv, "field 'FollowingTv'");
    view = finder.findRequiredView(source, R.id.textView6, "field 'textView6'");
    target.textView6 = finder.castView(view, R.id.textView6, "field 'textView6'");
    view = finder.findRequiredView(source, R.id.Posts_Tv, "field 'PostsTv'");
    target.PostsTv = finder.castView(view, R.id.Posts_Tv, "field 'PostsTv'");
    view = finder.findRequiredView(source, R.id.textView4, "field 'textView4'");
    target.textView4 = finder.castView(view, R.id.textView4, "field 'textView4'");
    view = finder.findRequiredView(source, R.id.profile_info_layout, "field 'profileInfoLayout'");
    target.profileInfoLayout = finder.castView(view, R.id.profile_info_layout, "field 'profileInfoLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the views be released after unbinding; the order of these lines has
    // no effect.
    target.changeRv = null;
    target.ivProfileImage = null;
    target.FollowersTv = null;
    target.textView5 = null;
    target.FollowingTv = null;
    target.textView6 = null;
    target.PostsTv = null;
    target.textView4 = null;
    target.profileInfoLayout = null;
  }
}
