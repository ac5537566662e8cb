/*
 * Searches users by the profile activity's userName, routing the response to
 * activity.basicInfoHandler; loaded is set to true before the request is sent.
 */
package com.prilanor.padgram.ui;

import android.content.Context;

import com.prilanor.padgram.adapter.InstagramTask;

import org.pritera.entity.users.feed.UserFeedData;

class UserFeedTask extends InstagramTask<UserFeedData>
{
  final UserProfileActivity activity;

  UserFeedTask(UserProfileActivity userprofileactivity, Context context, Object obj)
  {
    super(context, obj);
    activity = userprofileactivity;
  }

  @Override
  public void run()
  {
    loaded = true;
    instagram.searchUser(activity.userName, activity.basicInfoHandler);
  }
}
