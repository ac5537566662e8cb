/*
 * Finds the profile picture, user name and check box views of an account row, assigns them to an
 * AccountListViewHolder, and sets them back to null on unbind.
 */
package com.prilanor.padgram.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class NewAccountListAdapter$AccountListViewHolder$$ViewBinder<T extends NewAccountListAdapter.AccountListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if the row layout lacks the id, and castView
    // fails if the view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.iv_profile_pic, "field 'iv_profilpic'");
    target.iv_profilpic = finder.castView(view, R.id.iv_profile_pic, "field 'iv_profilpic'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.cb_flag, "field 'cb_flag'");
    target.cb_flag = finder.castView(view, R.id.cb_flag, "field 'cb_flag'");
  }

  @Override public void unbind(T target) {
    target.iv_profilpic = null;
    target.tv_username = null;
    target.cb_flag = null;
  }
}
