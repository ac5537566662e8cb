/*
 * Converts API relationship and profile objects into the app's own types.
 */
package com.prilanor.padgram.util;

import com.prilanor.instagramPrivateApi.Module.entity.RelationFriendship;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.padgram.model.UserProfileData;

import java.util.ArrayList;
import java.util.List;

import org.pritera.model.SocialRelation;

public class SocialUtils {
    public static SocialRelation toSocialRelation(RelationFriendship friendship){
        // followedBy and following give four outcomes: both is FOLLOWMUTUAL, only followedBy is
        // FOLLOWEDBY, only following is FOLLOWING, and neither stays FOLLOWNONE.
        SocialRelation relation=SocialRelation.FOLLOWNONE;
        if(friendship.followedBy){
            if(friendship.following){
                relation=SocialRelation.FOLLOWMUTUAL;
            }else{
                relation=SocialRelation.FOLLOWEDBY;
            }
        }else{
            if(friendship.following){
                relation=SocialRelation.FOLLOWING;
            }
        }
        return relation;
    }

    public static ArrayList<User> toUserList(List list){
        ArrayList<User> usersList=new ArrayList<>();
        // Each element is read as a UserProfileData and its user is added in order. A null or
        // empty list yields a new empty list, never null.
        if(list!=null&&!list.isEmpty()){
            for (UserProfileData profile:(List<UserProfileData>) list) {
                usersList.add(profile.getUser());
            }
        }
        return usersList;
    }

}
