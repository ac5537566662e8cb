/*
 * Connects the six view fields of DetailLikeFragment to the views with matching ids under the
 * given source, and clears them again. bind finds each view by id with findRequiredView and casts
 * it to the field's type. The field name passed as the last argument labels a missing view. unbind
 * sets every field back to null after the fragment's view is destroyed.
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

public class DetailLikeFragment$$ViewBinder<T extends DetailLikeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each find-and-cast pair fills one field; the like list is bound under its own id, while the
   * header ids match those of the comment screen.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_profile, "field 'ivProfile'");
    target.ivProfile = finder.castView(view, R.id.iv_profile, "field 'ivProfile'");
    view = finder.findRequiredView(source, R.id.name_detail_Tv, "field 'nameDetailTv'");
    target.nameDetailTv = finder.castView(view, R.id.name_detail_Tv, "field 'nameDetailTv'");
    view = finder.findRequiredView(source, R.id.account_detail_Tv, "field 'accountDetailTv'");
    target.accountDetailTv = finder.castView(view, R.id.account_detail_Tv, "field 'accountDetailTv'");
    view = finder.findRequiredView(source, R.id.detail_Btn, "field 'detailBtn'");
    target.detailBtn = finder.castView(view, R.id.detail_Btn, "field 'detailBtn'");
    view = finder.findRequiredView(source, R.id.detail_like_Rv, "field 'detailLikeRv'");
    target.detailLikeRv = finder.castView(view, R.id.detail_like_Rv, "field 'detailLikeRv'");
    view = finder.findRequiredView(source, R.id.detail_profile, "field 'detail_profile'");
    target.detail_profile = finder.castView(view, R.id.detail_profile, "field 'detail_profile'");
  }

  /**
   * Called through ButterKnife.unbind from the fragment's onDestroyView; the null detailBtn it
   * leaves is what the fragment's button methods check.
   */
  @Override public void unbind(T target) {
    target.ivProfile = null;
    target.nameDetailTv = null;
    target.accountDetailTv = null;
    target.detailBtn = null;
    target.detailLikeRv = null;
    target.detail_profile = null;
  }
}
