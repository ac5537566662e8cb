/*
 * Wraps an OkHttp cookie so it can go through Java serialization. Both cookie fields are
 * transient, and the class writes the cookie's nine attributes itself, then rebuilds a cookie from
 * them when it is read back.
 */
package com.prilanor.instagramPrivateApi.network.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableCookie implements Serializable {

    private final transient Cookie cookie;
    private transient Cookie restoredCookie;

    public SerializableCookie(Cookie cookie) {
        super();
        this.cookie = cookie;
    }

    // Prefers the cookie rebuilt by deserialization over the original one
    public Cookie getCookie() {
        // After deserialization the final field is null, because readObject can only assign
        // restoredCookie.
        Cookie bestCookie = cookie;
        if (restoredCookie != null) {
            bestCookie = restoredCookie;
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
        // Fields must be read in exactly the order in which writeObject wrote them.
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        boolean persistent = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value);
        // A non-persistent cookie gets no expiry, so it comes back as a session cookie. A
        // host-only cookie is rebuilt with hostOnlyDomain, so it still matches only its exact
        // host.
        builder = persistent ? builder.expiresAt(expiresAt) : builder;
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        restoredCookie = builder.build();
    }

}
