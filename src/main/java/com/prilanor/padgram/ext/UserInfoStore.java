/*
 * Keeps three per-account lists (subscribed tags, subscribed users and hidden users) as
 * java.util.Properties, each saved to its own file in the app's private "userinfo" directory and
 * named after the login user name. A few extra values live in a private SharedPreferences file
 * named "instagram". initialize creates the single instance and getInstance returns it.
 * loadUserInfo must run for an account before the contains, set, add and remove methods do
 * anything, because the three maps stay null until then. Add and remove change the map in memory
 * and then rewrite the whole file; set methods change memory only, and a later save call writes
 * them. A static migration step moves accounts held by the Instagram object into the
 * SessionManager.
 */
package com.prilanor.padgram.ext;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prilanor.instagramPrivateApi.Module.entity.Credential;
import com.prilanor.instagramPrivateApi.Module.entity.LoggedInUser;
import com.prilanor.instagramPrivateApi.api.SessionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.pritera.Instagram;
import org.pritera.entity.tags.TagInfoData;
import org.pritera.utils.JILog;

public class UserInfoStore {

   /**
    * Maps tag name to its media count, kept as a string.
    */
   private Properties subscribedTags;
   /**
    * Maps user name to either a plain user id or "userId:mediaCount", depending on which setter
    * wrote the entry.
    */
   private Properties subscribedUsers;
   /**
    * Key and value are both the user name, so only the keys carry meaning.
    */
   private Properties hiddenUsers;
   private Context context;

   /**
    * Static but assigned in the constructor, so the static migration helpers work only after
    * initialize has run.
    */
   private static SharedPreferences prefs;
   
   private static UserInfoStore instance;

   /**
    * Only the first call creates the instance; later calls are ignored even with another context.
    * The application context is kept so the singleton holds no activity.
    */
   public static void initialize(Context ctx) {
      if (instance == null) {
         instance = new UserInfoStore(ctx.getApplicationContext());
      }
   }

   /**
    * Returns null until initialize has been called.
    */
   public static UserInfoStore getInstance() {
      return instance;
   }

   private UserInfoStore(Context ctx) {
      this.context = ctx;
      prefs = context.getSharedPreferences("instagram", Context.MODE_PRIVATE);
   }

   // Moves the users kept by the priteRa client over to the session manager
   public static void migrateAuthUsers(Instagram instagram, SessionManager sessionManager) {
      List<org.pritera.entity.common.User> authUserList = instagram.getAuthUserList();
      // A non-empty stored id becomes the current session user. It is then overwritten with "",
      // which TextUtils.isEmpty also treats as empty, so a later migration skips this block.
      String onlineUserId = getOnlineUserId();
      if (!TextUtils.isEmpty(onlineUserId)) {
         sessionManager.saveCurrentUserId(onlineUserId);
         sessionManager.setCurrentUser(toLoggedInUser(instagram.getUser()).user);
         saveOnlineUserId("");
      }
      // Each non-null user is added to the session manager and then deleted from the Instagram
      // object's list, so running the migration again does not add it twice.
      if (authUserList != null && !authUserList.isEmpty()) {
         for (org.pritera.entity.common.User user : authUserList) {
            if(user == null) {
               continue;
            }
            sessionManager.addLoggedInUser(toLoggedInUser(user));
            instagram.deleteFromUserList(String.valueOf(user.getId()));
         }
      }
   }

   /**
    * Returns null for a null user. The profile fields are copied into a new User, and the
    * Credential is created with none of its fields set here.
    */
   public static LoggedInUser toLoggedInUser(org.pritera.entity.common.User user) {
      LoggedInUser entity = null;
      if (user != null) {
         entity = new LoggedInUser();
         com.prilanor.instagramPrivateApi.Module.entity.User u = new com.prilanor.instagramPrivateApi.Module.entity.User();
         u.userId = user.getId();
         u.fullName = user.getFullName();
         u.userName = user.getUserName();
         u.profileUrl = user.getProfilePictureUrl();
         u.externalUrl = user.getWebsiteUrl();
         u.bioGraphy = user.getBio();
         entity.user = u;
         Credential c = new Credential();
         entity.credential = c;
      }
      return entity;
   }

   private static void saveOnlineUserId(String userId) {
      prefs.edit().putString("online_userid", userId).apply();
   }

   private static String getOnlineUserId() {
      return prefs.getString("online_userid", null);
   }

   /**
    * The key is built from the user name, so "alice" reads "alice_last_searchtype"; 0 is returned
    * when nothing was saved.
    */
   public int getLastSearchType(String userName) {
      return prefs.getInt(userName + "_last_searchtype", 0);
   }

   public void setLastSearchType(String userName, int searchType) {
      prefs.edit().putInt(userName + "_last_searchtype", searchType).apply();
   }

   /**
    * Each loader returns a new Properties, empty when the name is empty or the file is missing or
    * unreadable. After this call the three fields are therefore non-null.
    */
   public void loadUserInfo(String userName) {
      subscribedTags = this.loadSubscribedTags(userName);
      subscribedUsers = this.loadSubscribedUsers(userName);
      hiddenUsers = this.loadHiddenUsers(userName);
   }

   /**
    * Returns the live map, so changes made through it are written by the next saveSubscribedUsers.
    */
   public Properties getSubscribedUsers() {
      return subscribedUsers;
   }

   /**
    * Returns false when the maps are not loaded yet or the name is empty.
    */
   public boolean containsSubscribedUser(String userName) {
      return this.subscribedUsers != null && !StringUtils.isEmpty(userName) ? this.subscribedUsers.containsKey(userName) : false;
   }

   public void addSubscribedUser(String loginUserName, String userName, String userId) {
      this.setSubscribedUser(userName, userId);
      this.saveSubscribedUsers(loginUserName);
   }

   /**
    * An empty name or id, or an unloaded map, makes this a silent no-op, and nothing is written to
    * disk.
    */
   public void setSubscribedUser(String userName, String userId) {
      if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(userId) && this.subscribedUsers != null) {
         this.subscribedUsers.setProperty(userName, userId);
      }

   }

   public void addSubscribedUserEntity(String loginUserName, com.prilanor.instagramPrivateApi.Module.entity.User user) {
      this.setSubscribedUserEntity(user);
      this.saveSubscribedUsers(loginUserName);
   }

   // Stored as "userId:mediaCount" under the user name
   public void setSubscribedUserEntity(com.prilanor.instagramPrivateApi.Module.entity.User user) {
      if (user != null && this.subscribedUsers != null) {
         this.subscribedUsers.setProperty(user.userName, Long.toString(user.userId) + ":" + Integer.toString(user.mediaCount));
      }

   }

   /**
    * Nothing is written when the name is empty, so the file keeps its old contents.
    */
   public void removeSubscribedUser(String loginUserName, String userName) {
      if (this.subscribedUsers != null && !StringUtils.isEmpty(userName)) {
         this.subscribedUsers.remove(userName);
         this.saveSubscribedUsers(loginUserName);
      }

   }

   /**
    * Skipped when loginUserName is empty; otherwise the whole map replaces the file's contents.
    */
   public void saveSubscribedUsers(String loginUserName) {
      if (this.subscribedUsers != null && !TextUtils.isEmpty(loginUserName)) {
         this.storeSubscribedUsers(loginUserName, this.subscribedUsers);
      }

   }

   public boolean containsHiddenUser(String userName) {
      return this.hiddenUsers != null && !StringUtils.isEmpty(userName) ? this.hiddenUsers.containsKey(userName) : false;
   }

   /**
    * Saves at once, so the hidden list on disk follows every add.
    */
   public void addHiddenUser(String loginUserName, String userName) {
      if (this.hiddenUsers != null && !StringUtils.isEmpty(userName)) {
         this.hiddenUsers.setProperty(userName, userName);
         this.saveHiddenUsers(loginUserName);
      }

   }

   public void removeHiddenUser(String loginUserName, String userName) {
      if (this.hiddenUsers != null && !StringUtils.isEmpty(userName)) {
         this.hiddenUsers.remove(userName);
         this.saveHiddenUsers(loginUserName);
      }

   }

   /**
    * Returns null, not an empty set, when there are no hidden users, so callers must check for
    * null. The set returned is a live view of the keys.
    */
   public Set<Object> getHiddenUsers() {
      return this.hiddenUsers != null && !this.hiddenUsers.isEmpty() ? this.hiddenUsers.keySet() : null;
   }

   private void saveHiddenUsers(String loginUserName) {
      if (this.hiddenUsers != null && !TextUtils.isEmpty(loginUserName)) {
         this.storeHiddenUsers(loginUserName, this.hiddenUsers);
      }

   }

   public Properties getSubscribedTags() {
      return this.subscribedTags;
   }

   public boolean containsSubscribedTag(String tagName) {
      return this.subscribedTags != null && !StringUtils.isEmpty(tagName) ? this.subscribedTags.containsKey(tagName) : false;
   }

   public void addSubscribedTag(String loginUserName, String tagName, String tagCount) {
      this.setSubscribedTag(tagName, tagCount);
      this.saveSubscribedTags(loginUserName);
   }

   /**
    * The count is kept exactly as the caller passes it, without checking that it is a number.
    */
   public void setSubscribedTag(String tagName, String tagCount) {
      if (!StringUtils.isEmpty(tagName) && !StringUtils.isEmpty(tagCount) && this.subscribedTags != null) {
         this.subscribedTags.setProperty(tagName, tagCount);
      }

   }

   public void addSubscribedTagInfo(String loginUserName, TagInfoData tagInfo) {
      this.setSubscribedTagInfo(tagInfo);
      this.saveSubscribedTags(loginUserName);
   }

   /**
    * For example, a tag with media count 1500 is stored as "1500" under its tag name.
    */
   public void setSubscribedTagInfo(TagInfoData tagInfo) {
      if (tagInfo != null && this.subscribedTags != null) {
         this.subscribedTags.setProperty(tagInfo.getTagName(), Long.toString(tagInfo.getMediaCount()));
      }

   }

   public void removeSubscribedTag(String loginUserName, String tagName) {
      if (this.subscribedTags != null && !StringUtils.isEmpty(tagName)) {
         this.subscribedTags.remove(tagName);
         this.saveSubscribedTags(loginUserName);
      }

   }

   /**
    * Skipped when loginUserName is empty, so changes stay only in memory.
    */
   public void saveSubscribedTags(String loginUserName) {
      if (this.subscribedTags != null && !TextUtils.isEmpty(loginUserName)) {
         this.storeSubscribedTags(loginUserName, this.subscribedTags);
      }

   }

   /**
    * Writes to "<userName>_subscribed_users" in the directory from getDir("userinfo", 0), where 0
    * is MODE_PRIVATE. The file is replaced each time, and errors are only logged, never thrown to
    * the caller.
    */
   public void storeSubscribedUsers(String userName, Properties properties) {
      FileOutputStream out = null;
      if (properties != null && !StringUtils.isEmpty(userName)) {
         try {
            File dir = this.context.getDir("userinfo", 0);
            File outputFile = new File(dir, userName + "_subscribed_users");
            out = new FileOutputStream(outputFile);
            properties.store(out, null);
            out.flush();
         } catch (Exception e) {
            JILog.d("e: " + e.getLocalizedMessage());
         } finally {
            try {
               out.close();
            } catch (Exception closeException) {
               JILog.d("e: " + closeException.getLocalizedMessage());
            }

         }
      }

   }

   /**
    * Same scheme as storeSubscribedUsers, using the "<userName>_subscribed_tags" file.
    */
   public void storeSubscribedTags(String userName, Properties properties) {
      FileOutputStream out = null;
      if (properties != null && !StringUtils.isEmpty(userName)) {
         try {
            File dir = this.context.getDir("userinfo", 0);
            File outputFile = new File(dir, userName + "_subscribed_tags");
            out = new FileOutputStream(outputFile);
            properties.store(out, null);
            out.flush();
         } catch (Exception e) {
            JILog.d("e: " + e.getLocalizedMessage());
         } finally {
            try {
               out.close();
            } catch (Exception closeException) {
               JILog.d("e: " + closeException.getLocalizedMessage());
            }

         }
      }

   }

   /**
    * Reads the same file storeSubscribedTags writes. A missing file raises an exception that is
    * caught and logged, and the empty Properties is returned, which is the normal result for a new
    * account.
    */
   private Properties loadSubscribedTags(String userName) {
      Properties properties = new Properties();
      FileInputStream in = null;
      if (!StringUtils.isEmpty(userName)) {
         try {
            File dir = this.context.getDir("userinfo", 0);
            in = new FileInputStream(dir.getPath() + File.separator + userName + "_subscribed_tags");
            properties.load(in);
         } catch (Exception e) {
            JILog.d("e: " + e.getLocalizedMessage());
         } finally {
            try {
               in.close();
            } catch (Exception closeException) {
               JILog.d("e: " + closeException.getLocalizedMessage());
            }

         }
      }

      return properties;
   }

   /**
    * Reads "<userName>_subscribed_users"; on any failure the entries read so far, or none, are
    * returned.
    */
   public Properties loadSubscribedUsers(String userName) {
      Properties properties = new Properties();
      FileInputStream in = null;
      if (!StringUtils.isEmpty(userName)) {
         try {
            File dir = this.context.getDir("userinfo", 0);
            in = new FileInputStream(dir.getPath() + File.separator + userName + "_subscribed_users");
            properties.load(in);
         } catch (Exception e) {
            JILog.d("e: " + e.getLocalizedMessage());
         } finally {
            try {
               in.close();
            } catch (Exception closeException) {
               JILog.d("e: " + closeException.getLocalizedMessage());
            }

         }
      }

      return properties;
   }

   /**
    * Reads "<userName>_hidden_users", the file that storeHiddenUsers writes; a missing file yields
    * an empty map.
    */
   public Properties loadHiddenUsers(String userName) {
      Properties properties = new Properties();
      FileInputStream in = null;
      if (!StringUtils.isEmpty(userName)) {
         try {
            File dir = this.context.getDir("userinfo", 0);
            in = new FileInputStream(dir.getPath() + File.separator + userName + "_hidden_users");
            properties.load(in);
         } catch (Exception e) {
            JILog.d("e: " + e.getLocalizedMessage());
         } finally {
            try {
               in.close();
            } catch (Exception closeException) {
               JILog.d("e: " + closeException.getLocalizedMessage());
            }

         }
      }

      return properties;
   }

   /**
    * Writes the whole hidden-user map to "<userName>_hidden_users", replacing any earlier
    * contents; failures are logged only.
    */
   public void storeHiddenUsers(String userName, Properties properties) {
      FileOutputStream out = null;
      if (properties != null && !StringUtils.isEmpty(userName)) {
         try {
            File dir = this.context.getDir("userinfo", 0);
            File outputFile = new File(dir, userName + "_hidden_users");
            out = new FileOutputStream(outputFile);
            properties.store(out, null);
            out.flush();
         } catch (Exception e) {
            JILog.d("e: " + e.getLocalizedMessage());
         } finally {
            try {
               out.close();
            } catch (Exception closeException) {
               JILog.d("e: " + closeException.getLocalizedMessage());
            }

         }
      }

   }
}
