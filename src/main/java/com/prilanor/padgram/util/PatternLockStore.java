/*
 * Keeps pattern-lock settings in the default shared preferences: an enable flag, the hashed
 * pattern, and a flag saying the unlock screen should be shown. init must run before every method
 * except hashPattern, since they read the static prefs it sets. refreshUnlockFlag recomputes the
 * unlock-needed flag from whether the lock is on, and ScreenLockWatcher reads that flag.
 */
package com.prilanor.padgram.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PatternLockStore {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        refreshUnlockFlag();
    }

    public static void refreshUnlockFlag() {
        if (isPatternEnabled()) {
            prefs.edit().putBoolean("need_show_unlock_activity", true).apply();
        } else {
            prefs.edit().putBoolean("need_show_unlock_activity", false).apply();
        }
    }

    public static boolean isUnlockNeeded() {
        return prefs.getBoolean("need_show_unlock_activity", false);
    }

    public static void setUnlockNeeded(boolean need) {
        prefs.edit().putBoolean("need_show_unlock_activity", need).apply();
    }

    public static boolean isPatternEnabled() {
        // The lock counts as on only when the enable flag is set and a hash is stored. Turning the
        // flag off through setPatternEnabled also deletes the hash.
        boolean isKeyExit = prefs.getString("pattern_unlock_key", null) != null;
        return prefs.getBoolean("pattern_unlock_enable", false) && isKeyExit;
    }

    public static void setPatternEnabled(boolean enable) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("pattern_unlock_enable", enable);
        if (!enable) {
            edit.remove("pattern_unlock_key");
        }

        edit.apply();
    }

    public static void savePattern(String pattern) {
        if (pattern == null)
            return;

        String key = hashPattern(pattern);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("pattern_unlock_key", key);
        edit.apply();
    }

    public static boolean verifyPattern(String pattern) {
        if (pattern == null)
            return false;

        String key = hashPattern(pattern);
        // With no stored hash, this throws IllegalStateException instead of returning false, so
        // savePattern must come first.
        String savedKey = prefs.getString("pattern_unlock_key", "");
        if (savedKey.equals("")) {
            throw new IllegalStateException("have not store pattern before verify");
        }
        return key.equals(savedKey);
    }

    public static String hashPattern(String pattern) {
        String digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digestBytes = messageDigest.digest(pattern.getBytes());
            BigInteger bigInt = new BigInteger(1, digestBytes);
            digest = bigInt.toString(16);
            // BigInteger drops leading zeros, so zeros are prepended to keep 32 hex digits. A
            // digest whose first byte is 0x0a prints 31 digits and gains one zero. The result is
            // null if MD5 is unavailable.
            while (digest.length() < 32) {
                digest = "0" + digest;
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.logWarning("MD5" + e.getLocalizedMessage());
        }
        return digest;
    }
}
