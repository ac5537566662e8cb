/*
 * ButterKnife view binder for the holder of BuyTopFragmentAdapter. bind finds each of the five
 * views by id as a required view in the source, casts it to its field's type and assigns it to the
 * holder. unbind sets the same five fields back to null. The quoted field name passed with each
 * lookup is what ButterKnife reports if a required view is missing.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class BuyTopFragmentAdapter$MyViewHolder$$ViewBinder<T extends BuyTopFragmentAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view until the following castView call assigns it.
    View view;
    view = finder.findRequiredView(source, R.id.buy_pic_Iv, "field 'buyPicIv'");
    target.buyPicIv = finder.castView(view, R.id.buy_pic_Iv, "field 'buyPicIv'");
    view = finder.findRequiredView(source, R.id.buy_des_Tv, "field 'buyDesTv'");
    target.buyDesTv = finder.castView(view, R.id.buy_des_Tv, "field 'buyDesTv'");
    view = finder.findRequiredView(source, R.id.buy_amount, "field 'buyAmount'");
    target.buyAmount = finder.castView(view, R.id.buy_amount, "field 'buyAmount'");
    view = finder.findRequiredView(source, R.id.coin_button_layout, "field 'coinButtonLayout'");
    target.coinButtonLayout = finder.castView(view, R.id.coin_button_layout, "field 'coinButtonLayout'");
    view = finder.findRequiredView(source, R.id.buy_whole_layout, "field 'buyWholeLayout'");
    target.buyWholeLayout = finder.castView(view, R.id.buy_whole_layout, "field 'buyWholeLayout'");
  }

  /**
   * Clearing the fields makes the holder drop its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.buyPicIv = null;
    target.buyDesTv = null;
    target.buyAmount = null;
    target.coinButtonLayout = null;
    target.buyWholeLayout = null;
  }
}
