/*
 * Binds the views of ProfileFragment's layout to its annotated fields and clears them again. bind
 * looks up each view by id in the source through the ButterKnife finder, which fails when a
 * required view is missing, then casts it to the field's type. The description string names the
 * field in that failure. unbind sets the same fifteen fields back to null, so the views can be
 * released once the fragment's view is gone.
 */
package com.prilanor.padgram.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class ProfileFragment$$ViewBinder<T extends com.prilanor.padgram.fragment.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; only the cast result is kept, in the target's field.
    View view;
    view = finder.findRequiredView(source, R.id.followers_count, "field 'followersCountTv'");
    target.followersCountTv = finder.castView(view, R.id.followers_count, "field 'followersCountTv'");
    view = finder.findRequiredView(source, R.id.following_count, "field 'followingCountTv'");
    target.followingCountTv = finder.castView(view, R.id.following_count, "field 'followingCountTv'");
    view = finder.findRequiredView(source, R.id.post_count, "field 'postCountTv'");
    target.postCountTv = finder.castView(view, R.id.post_count, "field 'postCountTv'");
    view = finder.findRequiredView(source, R.id.get_followers, "field 'getFollowersBtn'");
    target.getFollowersBtn = finder.castView(view, R.id.get_followers, "field 'getFollowersBtn'");
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.sliding_tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.download_entry, "field 'downloadEntryBtn'");
    target.downloadEntryBtn = finder.castView(view, R.id.download_entry, "field 'downloadEntryBtn'");
    view = finder.findRequiredView(source, R.id.download_option, "field 'downloadOption'");
    target.downloadOption = finder.castView(view, R.id.download_option, "field 'downloadOption'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.iv_avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.followers_Page, "field 'followerpage'");
    target.followerpage = finder.castView(view, R.id.followers_Page, "field 'followerpage'");
    view = finder.findRequiredView(source, R.id.following_page, "field 'followingPage'");
    target.followingPage = finder.castView(view, R.id.following_page, "field 'followingPage'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.abl_header, "field 'ablHeader'");
    target.ablHeader = finder.castView(view, R.id.abl_header, "field 'ablHeader'");
    view = finder.findRequiredView(source, R.id.profile_root, "field 'profileRoot'");
    target.profileRoot = finder.castView(view, R.id.profile_root, "field 'profileRoot'");
    view = finder.findRequiredView(source, R.id.ll_post_count, "field 'llPostCount'");
    target.llPostCount = finder.castView(view, R.id.ll_post_count, "field 'llPostCount'");
  }

  /**
   * Reached through ButterKnife.unbind from ProfileFragment.onDestroyView; after it, any code
   * reading these fields sees null.
   */
  @Override public void unbind(T target) {
    target.followersCountTv = null;
    target.followingCountTv = null;
    target.postCountTv = null;
    target.getFollowersBtn = null;
    target.tabs = null;
    target.downloadEntryBtn = null;
    target.downloadOption = null;
    target.viewPager = null;
    target.avatarView = null;
    target.followerpage = null;
    target.followingPage = null;
    target.header = null;
    target.ablHeader = null;
    target.profileRoot = null;
    target.llPostCount = null;
  }
}
