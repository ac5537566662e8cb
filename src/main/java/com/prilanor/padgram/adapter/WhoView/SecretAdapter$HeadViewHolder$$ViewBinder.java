/*
 * Looks up the unlock button in the header row's view by its id and stores it on the holder, then
 * clears that field on unbind so the holder stops referencing the view.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class SecretAdapter$HeadViewHolder$$ViewBinder<T extends SecretAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.Unlock_head_Btn, "field 'UnlockHeadBtn'");
    target.UnlockHeadBtn = finder.castView(view, R.id.Unlock_head_Btn, "field 'UnlockHeadBtn'");
  }

  @Override public void unbind(T target) {
    target.UnlockHeadBtn = null;
  }
}
