/*
 * Connects AccountActivity's three view fields to views in its layout by id through ButterKnife's
 * Finder, and clears them again on unbind. bind looks up each id with findRequiredView, which
 * raises an error naming the field when the view is absent. It then casts the view to the field's
 * type. unbind sets the same three fields to null.
 */
package com.prilanor.padgram.ui;

import android.view.View;

import butterknife.ButterKnife;

public class AccountActivity$$ViewBinder<T extends com.prilanor.padgram.ui.AccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerView_account = (android.support.v7.widget.RecyclerView) finder.castView((View) finder.findRequiredView(source, com.prilanor.padgram.R.id.recycler_accountList, "field 'recyclerView_account'"), com.prilanor.padgram.R.id.recycler_accountList, "field 'recyclerView_account'");
    target.rl_addAccount = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, com.prilanor.padgram.R.id.rl_addAccount, "field 'rl_addAccount'"), com.prilanor.padgram.R.id.rl_addAccount, "field 'rl_addAccount'");
    target.rl_logout_all = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, com.prilanor.padgram.R.id.rl_logout_all, "field 'rl_logout_all'"), com.prilanor.padgram.R.id.rl_logout_all, "field 'rl_logout_all'");
  }

  @Override
  public void unbind(T target) {
    // Each field that bind sets is reset here, so the activity keeps no references to these views
    // after unbinding.
    target.recyclerView_account = null;
    target.rl_addAccount = null;
    target.rl_logout_all = null;
  }
}
