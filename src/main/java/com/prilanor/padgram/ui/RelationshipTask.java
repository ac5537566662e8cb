/*
 * Sends the relationship request for the shown user, chosen by the inherited position: 1 follows,
 * 2 unfollows, any other value only fetches the current relationship. Every response goes to
 * activity.relationshipHandler.
 */
package com.prilanor.padgram.ui;

import android.content.Context;

import com.prilanor.padgram.adapter.InstagramTask;
import com.bridania.RatePromptManager;

import org.pritera.entity.relationships.RelationshipData;
import org.pritera.model.Relationship;

class RelationshipTask extends InstagramTask<RelationshipData>
{
  final UserProfileActivity activity;

  RelationshipTask(UserProfileActivity userprofileactivity, Context context, Object obj)
  {
    super(context, obj);
    activity = userprofileactivity;
  }

  @Override
  public void run()
  {
    // Set before the request, so loaded reads true until a handler resets it.
    loaded = true;
    if (position == 1)
    {
      Relationship relationship1 = Relationship.FOLLOW;
      instagram.setUserRelationship(activity.userId, relationship1, activity.relationshipHandler);
      new RatePromptManager(activity).onSpreadEvent(true);
    } else
    if (position == 2)
    {
      Relationship relationship = Relationship.UNFOLLOW;
      instagram.setUserRelationship(activity.userId, relationship, activity.relationshipHandler);
    } else
    {
      instagram.getUserRelationship(activity.userId, activity.relationshipHandler);
    }
  }
}
