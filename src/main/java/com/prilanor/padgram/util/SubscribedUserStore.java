/*
 * Persists one user's profile as a properties file named userId plus _subscribed_userinfo in the
 * app-private subscribed_userinfo directory. saveUser writes the file, loadUser reads it back into
 * a User, and deleteUser removes it. Each returns null or false at once for a null context or an
 * empty id.
 */
package com.prilanor.padgram.util;

import android.content.Context;

import com.prilanor.instagramPrivateApi.Module.entity.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * 主要是根据id来存储用户信息
 */
public class SubscribedUserStore {

    public static User loadUser(Context context, String userId) {
        if (context == null || StringUtils.isEmpty(userId)) {
            return null;
        }

        Properties properties = new Properties();
        FileInputStream fis = null;
        try {
            File dir = context.getDir("subscribed_userinfo", Context.MODE_PRIVATE);
            fis = new FileInputStream(dir.getPath() + File.separator + userId + "_subscribed_userinfo");
            // Any failure to open or parse, such as no file saved for this id, is swallowed and
            // leaves the properties empty, so the method returns null.
            properties.load(fis);
        } catch (Exception e) {

        } finally {
            try {
                fis.close();
            } catch (Exception ee) {
            }
        }

        if (!properties.isEmpty()) {
            User user = new User();
            // id is parsed as a long. Text fields that were null when saved come back as empty
            // strings, not null.
            user.userId = Long.parseLong(properties.getProperty("id"));
            user.userName = properties.getProperty("username");
            user.fullName = properties.getProperty("fullname");
            user.profileUrl = properties.getProperty("profile_picture_url");
            user.bioGraphy = properties.getProperty("bio");
            user.externalUrl = properties.getProperty("website_url");
            return user;
        } else {
            return null;
        }

    }

    public static boolean saveUser(Context context, String userId, User user) {
        if (context == null || user == null || StringUtils.isEmpty(userId)) {
            return false;
        }
        FileOutputStream fos = null;
        boolean ret = false;
        Properties properties = new Properties();
        properties.setProperty("id", Long.toString(user.userId));
        // Null text fields are written as empty strings because Properties rejects null values.
        properties.setProperty("username", user.userName != null ? user.userName : "");

        properties.setProperty("fullname", user.fullName != null ? user.fullName : "");

        properties.setProperty("profile_picture_url", user.profileUrl != null ? user.profileUrl : "");

        properties.setProperty("bio", user.bioGraphy != null ? user.bioGraphy : "");

        properties.setProperty("website_url", user.externalUrl != null ? user.externalUrl : "");
        try {
            File dir = context.getDir("subscribed_userinfo", Context.MODE_PRIVATE);
            File file = new File(dir, userId + "_subscribed_userinfo");

            fos = new FileOutputStream(file);
            properties.store(fos, null);
            fos.flush();
            // Returns true only after store and flush both succeed; any exception leaves false,
            // and the stream is closed either way.
            ret = true;
        } catch (Exception e) {
            ret = false;
        } finally {
            try {
                fos.close();
            } catch (Exception ee) {
            }
        }
        return ret;
    }

    public static boolean deleteUser(Context context, String userId) {
        if (context == null || StringUtils.isEmpty(userId)) {
            return false;
        }
        boolean ret = false;
        try {
            File dir = context.getDir("subscribed_userinfo", Context.MODE_PRIVATE);
            File file = new File(dir, userId + "_subscribed_userinfo");
            // Returns the result of File.delete, so false also means that no file existed for this
            // id.
            ret = file.delete();
        } catch (Exception e) {
        }

        return ret;
    }
}
