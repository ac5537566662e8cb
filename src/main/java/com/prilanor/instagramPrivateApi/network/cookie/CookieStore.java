/*
 * OkHttp calls saveFromResponse and loadForRequest, and both go straight to the inner CookieCache.
 * That cache holds one account's cookies in a list and, on every save, writes that account's
 * persistent cookies to the preferences under "cookies_" plus the account name. They are stored as
 * a Java-serialized list of SerializableCookie, encoded with Base64. addCookie switches the
 * account and reloads the list from its key. All four cache methods lock the cache, so OkHttp
 * threads and account switches do not interleave. Expired cookies are dropped both when saving and
 * when loading.
 */
package com.prilanor.instagramPrivateApi.network.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * A cookie jar kept in the preferences, one set of cookies per account: the cookies a response
 * sets go to the current account's set, and only that set is sent.
 */
public class CookieStore implements CookieJar {

    private final SharedPreferences prefs;
    private final CookieCache cookieCache = new CookieCache();

    /**
     * account names the set in use at first ("" for none).
     */
    public CookieStore(Context context, String account) {
        // prefs is assigned before addCookie runs, because addCookie reads it through the outer
        // instance.
        prefs = context.getSharedPreferences("CookieStore", Context.MODE_PRIVATE);
        cookieCache.addCookie(account);
    }

    public CookieCache getCookieCache() {
        return cookieCache;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieCache.save(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieCache.load(url);
    }

    /**
     * The current account's cookies in memory; the sets of the others stay in the preferences.
     */
    public class CookieCache {
        /**
         * Never null: addCookie maps null to "".
         */
        private String account = "";
        private final List<Cookie> cookies = new ArrayList<>();

        /**
         * Makes account's cookies the ones sent and kept from now on, with those kept for it before.
         */
        public synchronized void addCookie(String account) {
            this.account = account == null ? "" : account;
            cookies.clear();
            // A name with nothing stored leaves the list empty.
            String saved = prefs.getString(key(this.account), null);
            if (saved != null) {
                for (SerializableCookie c : decode(saved)) {
                    cookies.add(c.getCookie());
                }
            }
        }

        /**
         * Forgets the cookies kept for account.
         */
        public synchronized void removeCookie(String account) {
            // Other accounts' in-memory state is untouched, because only the current account lives
            // in memory.
            prefs.edit().remove(key(account)).apply();
            if (TextUtils.equals(account, this.account)) {
                cookies.clear();
            }
        }

        synchronized void save(List<Cookie> received) {
            // A received cookie first removes any held cookie with the same name, domain and path.
            // It is then added only if it has not expired, so a server that sends an
            // already-expired cookie deletes it. For example, an old csrftoken is removed and
            // nothing takes its place.
            for (Cookie cookie : received) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    cookies.add(cookie);
                }
            }
            // Only persistent cookies are written. Session cookies live in the list until the next
            // account switch or until the process ends.
            ArrayList<SerializableCookie> kept = new ArrayList<>();
            for (Cookie cookie : cookies) {
                if (cookie.persistent()) {
                    kept.add(new SerializableCookie(cookie));
                }
            }
            prefs.edit().putString(key(account), encode(kept)).apply();
        }

        /**
         * Expired cookies are removed from memory here, but the preferences keep them until the
         * next save.
         */
        synchronized List<Cookie> load(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() <= System.currentTimeMillis()) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }
    }

    private static String key(String account) {
        return "cookies_" + account;
    }

    private static String encode(ArrayList<SerializableCookie> cookies) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(cookies);
            out.close();
            // NO_WRAP keeps the string on one line; decode reads it back with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    @SuppressWarnings("unchecked")
    private static List<SerializableCookie> decode(String saved) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)));
            return (List<SerializableCookie>) in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return new ArrayList<>();
        }
    }
}
