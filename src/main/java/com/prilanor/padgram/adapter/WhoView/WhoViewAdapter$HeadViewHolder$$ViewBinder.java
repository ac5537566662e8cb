/*
 * Finds the unlock button in the header view and stores it in the header holder's field, then
 * clears that field on unbind. This must run before the adapter touches the button, and it fails
 * if the id is missing from the header layout.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class WhoViewAdapter$HeadViewHolder$$ViewBinder<T extends WhoViewAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Unlock_head_Btn, "field 'UnlockHeadBtn'");
    target.UnlockHeadBtn = finder.castView(view, R.id.Unlock_head_Btn, "field 'UnlockHeadBtn'");
  }

  @Override public void unbind(T target) {
    target.UnlockHeadBtn = null;
  }
}
