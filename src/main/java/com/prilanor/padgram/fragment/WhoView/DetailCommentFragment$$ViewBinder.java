/*
 * Connects the six view fields of DetailCommentFragment to the views with matching ids under the
 * given source, and clears them again. bind looks up each id with findRequiredView and then casts
 * the view to the field's declared type. A missing id is reported with the field name passed as
 * the last argument. unbind sets every field back to null, so the fragment holds no view
 * references once its view is destroyed.
 */
package com.prilanor.padgram.fragment.WhoView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DetailCommentFragment$$ViewBinder<T extends DetailCommentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls handles one field: find the required view by id, then cast it to that
   * field's widget type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_comment_Rv, "field 'detailCommentRv'");
    target.detailCommentRv = finder.castView(view, R.id.detail_comment_Rv, "field 'detailCommentRv'");
    view = finder.findRequiredView(source, R.id.iv_profile, "field 'ivProfile'");
    target.ivProfile = finder.castView(view, R.id.iv_profile, "field 'ivProfile'");
    view = finder.findRequiredView(source, R.id.name_detail_Tv, "field 'nameDetailTv'");
    target.nameDetailTv = finder.castView(view, R.id.name_detail_Tv, "field 'nameDetailTv'");
    view = finder.findRequiredView(source, R.id.account_detail_Tv, "field 'accountDetailTv'");
    target.accountDetailTv = finder.castView(view, R.id.account_detail_Tv, "field 'accountDetailTv'");
    view = finder.findRequiredView(source, R.id.detail_Btn, "field 'detailBtn'");
    target.detailBtn = finder.castView(view, R.id.detail_Btn, "field 'detailBtn'");
    view = finder.findRequiredView(source, R.id.detail_profile, "field 'detail_profile'");
    target.detail_profile = finder.castView(view, R.id.detail_profile, "field 'detail_profile'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView; after it runs, detailBtn
   * is null, which the fragment's button methods test before touching it.
   */
  @Override public void unbind(T target) {
    target.detailCommentRv = null;
    target.ivProfile = null;
    target.nameDetailTv = null;
    target.accountDetailTv = null;
    target.detailBtn = null;
    target.detail_profile = null;
  }
}
