/*
 * Fetches user info by the profile activity's userId, with activity.detailInfoHandler receiving
 * it; loaded is set true first so it reflects an outstanding request until a handler resets it.
 */
package com.prilanor.padgram.ui;

import android.content.Context;

import com.prilanor.padgram.adapter.InstagramTask;

import org.pritera.entity.users.basicinfo.UserInfo;

class UserInfoTask extends InstagramTask<UserInfo>
{
  final UserProfileActivity activity;

  UserInfoTask(UserProfileActivity userprofileactivity, Context context, Object obj)
  {
    super(context, obj);
    activity = userprofileactivity;
  }

  @Override
  public void run()
  {
    loaded = true;
    instagram.getUserInfo(activity.userId, activity.detailInfoHandler);
  }
}
