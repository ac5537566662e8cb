/*
 * Holds the home menu header's avatar, name and switch views, which
 * HomeMenuFragment.onActivityCreated fills and updateUserHeader reads.
 */
package com.prilanor.padgram.feed;

import android.widget.ImageView;
import android.widget.TextView;

class UserSectionHolder {

    final HomeMenuFragment fragment;
    ImageView avatar;
    TextView fullName;
    TextView username;
    ImageView switchButton;

    UserSectionHolder(HomeMenuFragment fragment) {
        this.fragment = fragment;
    }
}
