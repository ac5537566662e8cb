/*
 * Persists per-account settings in two places: small values in a private SharedPreferences file,
 * and Properties files in a private directory obtained through Context.getDir. Per-user entries
 * are keyed by putting the user id in front of a suffix constant, so one store holds settings for
 * several accounts. A user list file records known ids as keys, while each account's profile and
 * access token live in their own file that setAuthUser writes and getAuthUser reads back into an
 * AuthUserInfo. The file methods swallow errors from opening, reading, writing and closing, so a
 * failed read looks like missing data and a failed write goes unreported.
 */
package org.pritera;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.pritera.auth.model.Token;
import org.pritera.entity.common.User;

class PreferenceUtils {
    /**
     * Name of the SharedPreferences file that holds all the preference keys below.
     */
    private static final String TAG = "instagram";

    private static final String CONF_ONLINE_USERID = "online_userid";
    /**
     * Suffixes like this one are appended to a user id to form a per-account key or file name,
     * e.g. id 42 gives 42_online_viewchannel.
     */
    private static final String CONF_ONLINE_VIEW_CHANNEL = "_online_viewchannel";
    private static final String CONF_LAST_SEARCH_TYPE = "_last_searchtype";
    /**
     * Directory name passed to Context.getDir; every Properties file in this class is created
     * inside it.
     */
    private static final String USER_INFO = "userinfo";
    private static final String USER_CONFIG = "_userinfo";
    private static final String SUBSCRIBED_TAGS = "_subscribed_tags";
    private static final String SUBSCRIBED_USERS = "_subscribed_users";
    /**
     * Fixed name of the file whose keys are the known user ids, shared by all accounts.
     */
    private static final String CONF_USER_LIST = "conf_userlist";

    /**
     * Property keys inside a per-user profile file written by setAuthUser and read by getAuthUser.
     */
    private static final String INFO_BIO = "bio";
    private static final String INFO_FULLNAME = "fullname";
    private static final String INFO_ID = "id";
    private static final String INFO_PROFILE_PICTURE_URL = "profile_picture_url";
    private static final String INFO_USERNAME = "username";
    private static final String INFO_WEBSITE_URL = "website_url";
    private static final String INFO_ACCESSTOKEN = "access_token";

    private Context mContext;

    private SharedPreferences mPreferences;

    public PreferenceUtils(Context context) {
		super();
        mContext = context;
        // MODE_PRIVATE keeps the preference file readable only by this app.
        mPreferences = mContext.getSharedPreferences(TAG,
                Context.MODE_PRIVATE);
    }

    /**
     * Editor.apply() exists from API level 9 on; older devices fall back to commit().
     */
    private boolean isEditorApplyAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * apply() writes to disk in the background and returns at once, while commit() blocks until
     * the write finishes.
     */
    private void save(Editor editor) {
        if (isEditorApplyAvailable()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public String getOnlineUserID() {
        // Returns null when no id has been stored or when it was cleared by an empty value.
        return mPreferences.getString(CONF_ONLINE_USERID, null);
    }

    public void setOnlineUserID(String userID) {
        Editor editor = mPreferences.edit();

        // A null or empty id removes the key rather than storing an empty string.
        if (userID != null && userID.length() != 0) {
            editor.putString(CONF_ONLINE_USERID, userID);
        } else {
            editor.remove(CONF_ONLINE_USERID);
        }

        save(editor);
    }

    /**
     * A null id falls back to the bare suffix, so id 42 reads key 42_last_searchtype and null
     * reads _last_searchtype; 0 is returned when nothing was stored.
     */
    public int getSearchTypeLast(String userIDStr) {
        String key = "";
        if (userIDStr != null) {
            key = userIDStr;
        }
        key += CONF_LAST_SEARCH_TYPE;
        return mPreferences.getInt(key, 0);
    }

    /**
     * Builds the key with the same rule as getSearchTypeLast so both touch the same entry.
     */
    public void setSearchTypeLast(String userIDStr, int type) {
        Editor editor = mPreferences.edit();

        String key = "";
        if (userIDStr != null) {
            key = userIDStr;
        }
        key += CONF_LAST_SEARCH_TYPE;
        editor.putInt(key, type);

        save(editor);
    }

    public void setOnlineViewChannel(String userIDStr, String channel) {
        Editor editor = mPreferences.edit();
        if (userIDStr == null) {
            userIDStr = "";
        }

        // A null or empty channel leaves any stored value untouched; the editor is dropped without
        // saving.
        if (!StringUtils.isEmpty(channel)) {
            editor.putString(userIDStr + CONF_ONLINE_VIEW_CHANNEL, channel);
            save(editor);
        }
    }

    /**
     * A null id is treated as empty, matching setOnlineViewChannel, and null is returned if no
     * channel was saved.
     */
    public String getOnlineViewChannel(String userIDStr) {
        if (userIDStr == null) {
            userIDStr = "";
        }

        return mPreferences.getString(userIDStr + CONF_ONLINE_VIEW_CHANNEL,
                null);
    }

    /**
     * Loads <userID>_subscribed_tags from the private folder; an empty id, a missing file or a
     * read error returns an empty Properties, or whatever entries loaded before the error.
     */
    public Properties getSubscribedTagsProperties(String userID) {
        FileInputStream fis = null;
        Properties properties = new Properties();

        // retrieve info
        try {
            if (!StringUtils.isEmpty(userID)) {
                File tagFolder = mContext.getDir(USER_INFO,
                        Context.MODE_PRIVATE);
                fis = new FileInputStream(tagFolder.getPath() + File.separator
                        + userID + SUBSCRIBED_TAGS);
                properties.load(fis);
            }
        } catch (Exception exception) {
        } finally {
            // Any exception from close is ignored, including when the stream was never opened.
            try {
                fis.close();
            } catch (Exception exception) {
            }
        }

        return properties;
    }

    /**
     * Works like getSubscribedTagsProperties but reads the file <userID>_subscribed_users.
     */
    public Properties getSubscribedUsersProperties(String userID) {
        FileInputStream fis = null;
        Properties properties = new Properties();

        // retrieve info
        try {
            if (!StringUtils.isEmpty(userID)) {
                File userLocalFolder = mContext.getDir(USER_INFO,
                        Context.MODE_PRIVATE);

                fis = new FileInputStream(userLocalFolder.getPath()
                        + File.separator + userID + SUBSCRIBED_USERS);

                properties.load(fis);
            }
        } catch (Exception exception) {
        } finally {
            try {
                fis.close();
            } catch (Exception exception) {
            }
        }

        return properties;
    }

    /**
     * Replaces the whole tags file with the given properties; a null map or empty id writes
     * nothing, and write errors are ignored so the caller gets no signal of failure.
     */
    public void setSubscribedTagsProperties(String userID,
            Properties properties) {
        FileOutputStream fos = null;

        // store info
        try {
            if (properties != null && !StringUtils.isEmpty(userID)) {
                File tagFolder = mContext.getDir(USER_INFO,
                        Context.MODE_PRIVATE);

                File tagFile = new File(tagFolder, userID + SUBSCRIBED_TAGS);
                fos = new FileOutputStream(tagFile);
                properties.store(fos, null);
                fos.flush();
            }
        } catch (Exception exception) {
        } finally {
            try {
                fos.close();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Counterpart of setSubscribedTagsProperties for the subscribed-users file, with the same
     * guards and error handling.
     */
    public void setSubscribedUsersProperties(String userID,
            Properties properties) {
        FileOutputStream fos = null;

        // store info
        try {
            if (properties != null && !StringUtils.isEmpty(userID)) {
                File userLocalFolder = mContext.getDir(USER_INFO,
                        Context.MODE_PRIVATE);
                File userLocalFile = new File(userLocalFolder, userID
                        + SUBSCRIBED_USERS);

                fos = new FileOutputStream(userLocalFile);
                properties.store(fos, null);
                fos.flush();
            }
        } catch (Exception exception) {
        } finally {
            try {
                fos.close();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Returns the keys of the user list file; their values are unused. Order follows the Hashtable
     * key enumeration, not insertion order, and a missing or unreadable file gives an empty list.
     */
    public List<String> getUserList() {
        List<String> userList = new ArrayList<String>();

        FileInputStream fis = null;
        Properties properties = new Properties();

        // retrieve info
        try {
            File userInfoLocalFolder = mContext.getDir(USER_INFO,
                    Context.MODE_PRIVATE);
            fis = new FileInputStream(userInfoLocalFolder.getPath()
                    + File.separator + CONF_USER_LIST);
            properties.load(fis);

        } catch (Exception exception) {
        } finally {
            try {
                fis.close();
            } catch (Exception exception) {
            }
        }

        if (!properties.isEmpty()) {
            Enumeration<Object> enumeration = properties.keys();
            while (enumeration.hasMoreElements()) {
                userList.add((String) enumeration.nextElement());
            }
        }

        return userList;
    }

    /**
     * add the new item to userlist.
     *
     * @param userID
     *            the user id to add
     * @return true: if the user id is not empty and an existing userlist could be read
     */
    public boolean addToUserList(String userID) {
        boolean ret = false;
        if (StringUtils.isEmpty(userID)) {
            return ret;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        Properties properties = new Properties();
        try {
            File infoFolder = mContext.getDir(USER_INFO,
                    Context.MODE_PRIVATE);
            fis = new FileInputStream(infoFolder.getPath() + File.separator
                    + CONF_USER_LIST);
            properties.load(fis);

        } catch (Exception exception) {
            // fis stays null when the file could not be opened, as on first use; then the code
            // goes on with empty properties and creates the file below.
            if (fis != null) {
                // the list exists but could not be read; keep it as it is
                return ret;
            }
        } finally {
            try {
                fis.close();
            } catch (Exception exception) {
            }
        }

        // An id already present counts as success and the file is not rewritten.
        if (properties.containsKey(userID)) {
            // already exists
            ret = true;
        } else {
            // Ids are stored as keys with empty values, so the file acts as a set.
            properties.setProperty(userID, "");
            try {
                File infoFolder = mContext.getDir(USER_INFO,
                        Context.MODE_PRIVATE);
                File userInfoFile = new File(infoFolder, CONF_USER_LIST);
                fos = new FileOutputStream(userInfoFile);
                properties.store(fos, null);
                fos.flush();
            } catch (Exception exception) {
            } finally {
                try {
                    fos.close();
                } catch (Exception exception) {
                }
            }
            // True is returned even if the write above failed, since its errors are swallowed.
            ret = true;
        }

        return ret;
    }

    /**
     * delete the item from userlist.
     *
     * @param userID
     *            the user id to delete
     * @return true: if the user id is not empty
     */
    public boolean deleteFromUserList(String userID) {
        boolean ret = false;
        if (StringUtils.isEmpty(userID)) {
            return ret;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        Properties properties = new Properties();

        // retrieve info
        try {
            // Unlike addToUserList, a read failure is treated like a missing file: the code
            // continues with whatever was loaded.
            File infoFolder = mContext.getDir(USER_INFO,
                    Context.MODE_PRIVATE);
            fis = new FileInputStream(infoFolder.getPath() + File.separator
                    + CONF_USER_LIST);
            properties.load(fis);

        } catch (Exception exception) {
        } finally {
            try {
                fis.close();
            } catch (Exception exception) {
            }
        }

        // An id not in the list counts as already deleted and returns true without writing, so
        // every non-empty id yields true.
        if (!properties.containsKey(userID)) {
            // not exists
            ret = true;
        } else {
            // The remaining ids are written back, replacing the whole file.
            properties.remove(userID);
            try {
                File infoFolder = mContext.getDir(USER_INFO,
                        Context.MODE_PRIVATE);
                File userInfoFile = new File(infoFolder, CONF_USER_LIST);
                fos = new FileOutputStream(userInfoFile);
                properties.store(fos, null);
                fos.flush();
            } catch (Exception exception) {
            } finally {
                try {
                    fos.close();
                } catch (Exception exception) {
                }
            }
            ret = true;
        }

        return ret;
    }

    /**
     * 根据用户ID获得授权信息
     */
    public AuthUserInfo getAuthUser(String userID) {
        // Stays null when the profile file is missing, unreadable or empty.
        AuthUserInfo ret = null;

        Properties properties = new Properties();
        FileInputStream fis = null;
        // retrieve info
        try {
            File userInfoLocalFolder = mContext.getDir(USER_INFO,
                    Context.MODE_PRIVATE);
            // The profile file is <userID>_userinfo, the same name setAuthUser writes.
            fis = new FileInputStream(userInfoLocalFolder.getPath()
                    + File.separator + userID + USER_CONFIG);
            properties.load(fis);

        } catch (Exception exception) {
        } finally {
            try {
                fis.close();
            } catch (Exception exception) {
            }
        }
        if (!properties.isEmpty()) {
			User user = new User();
			user.setBio(properties.getProperty(INFO_BIO));
			user.setFullName(properties.getProperty(INFO_FULLNAME));
			// The stored id must parse as a long; a file without a numeric id makes Long.parseLong
			// throw out of this method, since this step is outside the try.
			user.setId(Long.parseLong(properties.getProperty(INFO_ID)));
			user.setProfilePictureUrl(properties
					.getProperty(INFO_PROFILE_PICTURE_URL));
			user.setUserName(properties.getProperty(INFO_USERNAME));
			user.setWebsiteUrl(properties.getProperty(INFO_WEBSITE_URL));

			// Only the token string is stored, so the token is rebuilt with an empty second
			// constructor argument.
			Token accessToken = new Token(properties.getProperty(INFO_ACCESSTOKEN),"");
			ret = new AuthUserInfo();
			ret.mUser = user;
			ret.mToken = accessToken;

        }

        return ret;
    }

    public void setAuthUser(String userID, User user, Token accessToken) {
        // Properties rejects null values, so every user field and the token string must be
        // non-null, or setProperty throws before anything is written.
        Properties properties = new Properties();
        properties.setProperty(INFO_BIO, user.getBio());
        properties.setProperty(INFO_FULLNAME, user.getFullName());
        // The id is saved as decimal text so getAuthUser can read it back with Long.parseLong.
        properties.setProperty(INFO_ID, Long.toString(user.getId()));
        properties.setProperty(INFO_PROFILE_PICTURE_URL,
                user.getProfilePictureUrl());
        properties.setProperty(INFO_USERNAME, user.getUserName());
        properties.setProperty(INFO_WEBSITE_URL, user.getWebsiteUrl());

        properties.setProperty(INFO_ACCESSTOKEN, accessToken.getToken());

        FileOutputStream fos = null;
        // save info
        try {
            File userInfoLocalFolder = mContext.getDir(USER_INFO,
                    Context.MODE_PRIVATE);
            File userInfoFile = new File(userInfoLocalFolder, userID
                    + USER_CONFIG);
            // Opening the stream replaces any earlier profile for this id.
            fos = new FileOutputStream(userInfoFile);
            properties.store(fos, null);
            fos.flush();
        } catch (Exception exception) {
        } finally {
            try {
                fos.close();
            } catch (Exception exception) {
            }
        }
    }

}
