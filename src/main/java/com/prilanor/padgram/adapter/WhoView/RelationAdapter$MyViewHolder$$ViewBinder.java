/*
 * Binds the four views of a relation row to the matching fields of a RelationAdapter holder: the
 * round profile image, the name text, the account text and the follow button. Because castView
 * uses each field's type, the view with id relation_arrow_Iv must be a Button. unbind nulls the
 * same four fields so the holder releases the row views.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RelationAdapter$MyViewHolder$$ViewBinder<T extends RelationAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails the bind with the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_profile_relation, "field 'ivProfileRelation'");
    target.ivProfileRelation = finder.castView(view, R.id.iv_profile_relation, "field 'ivProfileRelation'");
    view = finder.findRequiredView(source, R.id.relation_name_Tv, "field 'relationNameTv'");
    target.relationNameTv = finder.castView(view, R.id.relation_name_Tv, "field 'relationNameTv'");
    view = finder.findRequiredView(source, R.id.relation_account_Tv, "field 'relationAccountTv'");
    target.relationAccountTv = finder.castView(view, R.id.relation_account_Tv, "field 'relationAccountTv'");
    view = finder.findRequiredView(source, R.id.relation_arrow_Iv, "field 'relationArrowIv'");
    target.relationArrowIv = finder.castView(view, R.id.relation_arrow_Iv, "field 'relationArrowIv'");
  }

  @Override public void unbind(T target) {
    target.ivProfileRelation = null;
    target.relationNameTv = null;
    target.relationAccountTv = null;
    target.relationArrowIv = null;
  }
}
