/*
 * Wraps an OkHttp Cookie so it can go through Java serialization, writing its fields by hand
 * instead of writing the Cookie as an object. writeObject and readObject must keep the same nine
 * values in the same order. After reading, the cookie is rebuilt through Cookie.Builder and stored
 * in decodedCookie, which getCookie then prefers.
 */
package com.tornedex.getxapi.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableCookie implements Serializable {

    /**
     * Transient and final, so on a deserialized instance it stays null and only decodedCookie
     * holds the value.
     */
    private final transient Cookie cookie;
    private transient Cookie decodedCookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * Returns the constructor's cookie for a fresh instance and the rebuilt one after
     * deserialization.
     */
    public Cookie getCookie() {

        Cookie bestCookie = cookie;
        if (decodedCookie != null) {
            bestCookie = decodedCookie;
        }

        return bestCookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        Cookie cookie = getCookie();
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        boolean persistent = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name);
        builder = builder.value(value);
        // A non-persistent cookie gets no expiry, so the builder keeps its default instead of the
        // written expiresAt.
        builder = persistent ? builder.expiresAt(expiresAt) : builder;
        // hostOnly chooses between hostOnlyDomain and domain, so the rebuilt cookie matches the
        // same hosts as before.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        decodedCookie = builder.build();
    }
}
