/*
 * Implements OkHttp's CookieJar over an in-memory map keyed by name, domain and path, seeded at
 * construction from the preferences file. Cookies from a response replace any entry with the same
 * key; persistent ones are also written to the file and session ones removed from it, so only
 * persistent cookies survive a restart. Each request scans the whole map, dropping expired cookies
 * from memory and file and returning those that match the URL. Both jar methods are synchronized
 * on the store.
 */
package com.tornedex.getxapi.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The GetX client's cookies, kept in memory and, when persistent, in the preferences file
 * "GetXCookies" + name, one entry per cookie (SerializableCookie, Base64).
 */
public class CookieStore implements CookieJar {

    private final SharedPreferences prefs;
    /**
     * Insertion order is kept, so matching cookies come back in the order first stored; replacing
     * a key keeps its original position.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public CookieStore(Context context, String name) {
        prefs = context.getSharedPreferences("GetXCookies" + name, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // An entry that fails to decode is left out of memory but stays in the file.
            Cookie cookie = decode((String) entry.getValue());
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    private static String key(Cookie cookie) {
        // For example name "sid", domain "host" and path "/" give "sid@host/"; a later cookie with
        // the same three parts overwrites this one.
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            String key = key(cookie);
            cookies.put(key, cookie);
            // A session cookie still enters the map for this process; removing its key from the
            // file also drops a persistent cookie of the same key that it replaces.
            if (cookie.persistent()) {
                editor.putString(key, encode(cookie));
            } else {
                editor.remove(key);
            }
        }
        // apply updates the preferences in memory at once and writes the file in the background.
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> entry = it.next();
            // Expiry is checked against the current time on every load; removal goes through the
            // iterator so the loop can delete while walking the map.
            if (entry.getValue().expiresAt() < System.currentTimeMillis()) {
                it.remove();
                editor.remove(entry.getKey());
            } else if (entry.getValue().matches(url)) {
                matching.add(entry.getValue());
            }
        }
        editor.apply();
        return matching;
    }

    private static String encode(Cookie cookie) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new SerializableCookie(cookie));
        } catch (IOException e) {
            return null;
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static Cookie decode(String text) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return ((SerializableCookie) in.readObject()).getCookie();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
