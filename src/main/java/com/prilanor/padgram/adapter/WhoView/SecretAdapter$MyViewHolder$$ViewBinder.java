/*
 * Looks up each of the eight widgets of a ranked user row by id, casts each one to its field's
 * declared type, and stores it on the holder; unbind sets the same eight fields back to null. A
 * required lookup that finds no view, or a cast to the wrong widget type, fails with a message
 * naming the field.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SecretAdapter$MyViewHolder$$ViewBinder<T extends SecretAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts to the type of the target field, so each layout id here must point at a
    // widget of that field's type.
    view = (View) finder.findRequiredView(source, R.id.rank_Tv, "field 'rankTv'");
    target.rankTv = finder.castView(view, R.id.rank_Tv, "field 'rankTv'");
    view = (View) finder.findRequiredView(source, R.id.iv_profile_whoview, "field 'ivProfileWhoview'");
    target.ivProfileWhoview = finder.castView(view, R.id.iv_profile_whoview, "field 'ivProfileWhoview'");
    view = (View) finder.findRequiredView(source, R.id.whoview_name_Tv, "field 'whoviewNameTv'");
    target.whoviewNameTv = finder.castView(view, R.id.whoview_name_Tv, "field 'whoviewNameTv'");
    view = (View) finder.findRequiredView(source, R.id.whoview_account_Tv, "field 'whoviewAccountTv'");
    target.whoviewAccountTv = finder.castView(view, R.id.whoview_account_Tv, "field 'whoviewAccountTv'");
    view = (View) finder.findRequiredView(source, R.id.go_text_Tv, "field 'goTextTv'");
    target.goTextTv = finder.castView(view, R.id.go_text_Tv, "field 'goTextTv'");
    view = (View) finder.findRequiredView(source, R.id.go_arrow_Iv, "field 'goArrowIv'");
    target.goArrowIv = finder.castView(view, R.id.go_arrow_Iv, "field 'goArrowIv'");
    view = (View) finder.findRequiredView(source, R.id.view_layout, "field 'viewLayout'");
    target.viewLayout = finder.castView(view, R.id.view_layout, "field 'viewLayout'");
    // The layout id button_layout is stored in the field named button, and that field is a
    // RelativeLayout, not a Button.
    view = (View) finder.findRequiredView(source, R.id.button_layout, "field 'button'");
    target.button = finder.castView(view, R.id.button_layout, "field 'button'");
  }

  /**
   * Clears every field that bind sets, in the same order; a field added to bind must also be
   * cleared here.
   */
  @Override public void unbind(T target) {
    target.rankTv = null;
    target.ivProfileWhoview = null;
    target.whoviewNameTv = null;
    target.whoviewAccountTv = null;
    target.goTextTv = null;
    target.goArrowIv = null;
    target.viewLayout = null;
    target.button = null;
  }
}
