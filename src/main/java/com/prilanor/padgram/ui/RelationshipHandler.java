/*
 * Receives the follow, unfollow or relationship-lookup result for UserProfileActivity. The tag is
 * the InstagramTask that made the call, and that task's data is the activity to notify. A non-null
 * relationship goes to onRelationshipLoaded; a failure passes null there and then shows the error.
 * Both paths reset the loaded flag that RelationshipTask.run sets to true.
 */
package com.prilanor.padgram.ui;

import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.adapter.InstagramTask;

import org.pritera.entity.relationships.RelationshipData;
import org.pritera.entity.relationships.RelationshipFeed;

class RelationshipHandler extends AsyncCallback
{
  final UserProfileActivity activity;

  RelationshipHandler(UserProfileActivity userprofileactivity, Class class1, Object obj)
  {
    super(class1, obj);
    activity = userprofileactivity;
  }

  public void handleFeed(RelationshipFeed relationshipfeed)
  {
    InstagramTask instagramtask = (InstagramTask)getTag();
    if (instagramtask != null)
    {
      UserProfileActivity userprofileactivity = (UserProfileActivity)instagramtask.getData();
      // A null feed or null data leaves the profile untouched; only the flag is reset.
      if (relationshipfeed != null)
      {
        RelationshipData relationshipdata = relationshipfeed.getData();
        if (relationshipdata != null)
          userprofileactivity.onRelationshipLoaded(relationshipdata);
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
      userprofileactivity.onRelationshipLoaded((RelationshipData)null);
      instagramtask.setLoaded(false);
      userprofileactivity.showError(throwable);
    }
  }

  @Override
  public void onSuccess(Object obj)
  {
    RelationshipFeed relationshipfeed = (RelationshipFeed)obj;
    handleFeed(relationshipfeed);
  }
}
