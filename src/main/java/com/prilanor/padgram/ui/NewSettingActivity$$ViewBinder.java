/*
 * Connects NewSettingActivity's annotated view fields to the views in its layout for ButterKnife.
 * bind looks up each id as a required view and casts it into the matching field. unbind clears the
 * same ten fields, so the activity no longer holds the views.
 */
package com.prilanor.padgram.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;

public class NewSettingActivity$$ViewBinder<T extends NewSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_writeToUs, "field 'rlWriteToUs'");
        target.rlWriteToUs = finder.castView(view, R.id.rl_writeToUs, "field 'rlWriteToUs'");
        view = finder.findRequiredView(source, R.id.ll_contactUs, "field 'llContactUs'");
        target.llContactUs = finder.castView(view, R.id.ll_contactUs, "field 'llContactUs'");
        view = finder.findRequiredView(source, R.id.recycler_suggestionApp, "field 'recyclerSuggestionApp'");
        target.recyclerSuggestionApp = finder.castView(view, R.id.recycler_suggestionApp, "field 'recyclerSuggestionApp'");
        view = finder.findRequiredView(source, R.id.ll_suggestApp, "field 'llSuggestApp'");
        target.llSuggestApp = finder.castView(view, R.id.ll_suggestApp, "field 'llSuggestApp'");
        view = finder.findRequiredView(source, R.id.iv_pattern, "field 'ivPattern'");
        target.ivPattern = finder.castView(view, R.id.iv_pattern, "field 'ivPattern'");
        view = finder.findRequiredView(source, R.id.rl_pattern, "field 'rlPattern'");
        target.rlPattern = finder.castView(view, R.id.rl_pattern, "field 'rlPattern'");
        view = finder.findRequiredView(source, R.id.iv_collage, "field 'ivCollage'");
        target.ivCollage = finder.castView(view, R.id.iv_collage, "field 'ivCollage'");
        view = finder.findRequiredView(source, R.id.rl_collage, "field 'rlCollage'");
        target.rlCollage = finder.castView(view, R.id.rl_collage, "field 'rlCollage'");
        view = finder.findRequiredView(source, R.id.rl_clear_cache, "field 'rlClearCache'");
        target.rlClearCache = finder.castView(view, R.id.rl_clear_cache, "field 'rlClearCache'");
        view = finder.findRequiredView(source, R.id.ll_setting, "field 'llSetting'");
        target.llSetting = finder.castView(view, R.id.ll_setting, "field 'llSetting'");
    }

    /**
     * Nulls every field that bind set, so the target must not use these views afterwards.
     */
    @Override public void unbind(T target) {
        target.rlWriteToUs = null;
        target.llContactUs = null;
        target.recyclerSuggestionApp = null;
        target.llSuggestApp = null;
        target.ivPattern = null;
        target.rlPattern = null;
        target.ivCollage = null;
        target.rlCollage = null;
        target.rlClearCache = null;
        target.llSetting = null;
    }
}
