/*
 * Fills the five view fields of UnfollowFragment from a layout and clears them again. bind looks
 * each view up by id and casts it to the field's type; unbind sets the same five fields back to
 * null.
 */
package com.prilanor.padgram.fragment.WhoView;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class UnfollowFragment$$ViewBinder<T extends UnfollowFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, naming the quoted field in its
   * message; castView then casts to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.unfollowTitleTv = finder.castView(finder.findRequiredView(source, R.id.unfollow_title_Tv, "field 'unfollowTitleTv'"), R.id.unfollow_title_Tv, "field 'unfollowTitleTv'");
    target.ivProfileUnfollow = finder.castView(finder.findRequiredView(source, R.id.iv_profile_unfollow, "field 'ivProfileUnfollow'"), R.id.iv_profile_unfollow, "field 'ivProfileUnfollow'");
    target.unfollowNameTv = finder.castView(finder.findRequiredView(source, R.id.unfollow_name_Tv, "field 'unfollowNameTv'"), R.id.unfollow_name_Tv, "field 'unfollowNameTv'");
    target.goTextTv = finder.castView(finder.findRequiredView(source, R.id.go_text_Tv, "field 'goTextTv'"), R.id.go_text_Tv, "field 'goTextTv'");
    target.buttonUnfollowLayout = finder.castView(finder.findRequiredView(source, R.id.button_unfollow_layout, "field 'buttonUnfollowLayout'"), R.id.button_unfollow_layout, "field 'buttonUnfollowLayout'");
  }

  /**
   * Sets the same five fields to null so the fragment holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.unfollowTitleTv = null;
    target.ivProfileUnfollow = null;
    target.unfollowNameTv = null;
    target.goTextTv = null;
    target.buttonUnfollowLayout = null;
  }
}
