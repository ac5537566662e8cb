/*
 * Receives the user-info response for UserProfileActivity. Its tag is the InstagramTask that
 * issued the call, and that task's data is the activity to update. Non-null info data goes to
 * onUserInfoLoaded, while a failure only shows the error. Both paths reset the task's loaded flag,
 * which UserInfoTask.run sets to true.
 */
package com.prilanor.padgram.ui;

import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.adapter.InstagramTask;

import org.pritera.entity.users.basicinfo.UserInfo;
import org.pritera.entity.users.basicinfo.UserInfoData;

class UserInfoHandler extends AsyncCallback
{
  final UserProfileActivity activity;

  UserInfoHandler(UserProfileActivity userprofileactivity, Class class1, Object obj)
  {
    super(class1, obj);
    activity = userprofileactivity;
  }

  public void handleUserInfo(UserInfo userinfo)
  {
    InstagramTask instagramtask = (InstagramTask)getTag();
    if (instagramtask != null)
    {
      UserProfileActivity userprofileactivity = (UserProfileActivity)instagramtask.getData();
      if (userinfo != null)
      {
        UserInfoData userinfodata = userinfo.getData();
        if (userinfodata != null)
          userprofileactivity.onUserInfoLoaded(userinfodata);
      }
      instagramtask.setLoaded(false);
    }
  }

  @Override
  public void onFailure(Throwable throwable, String s)
  {
    InstagramTask instagramtask = (InstagramTask)getTag();
    if (instagramtask != null)
    {
      UserProfileActivity userprofileactivity = (UserProfileActivity)instagramtask.getData();
      // The flag is reset before the error shows, and the profile keeps whatever it already
      // displays.
      instagramtask.setLoaded(false);
      userprofileactivity.showError(throwable);
    }
  }

  @Override
  public void onSuccess(Object obj)
  {
    UserInfo userinfo = (UserInfo)obj;
    handleUserInfo(userinfo);
  }
}
