package com.prilanor.padgram.feed;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on any row copies that row's comment text, passing the position on unchanged.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final PhotoDetailPhoneFragment fragment;
    ItemClickListener(PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.copyCommentText(position);
    }

}
