package com.prilanor.padgram.util;

import java.net.URI;

/**
 * The one setting behind every server address the app calls. Each caller passes the name of the
 * server it talks to and the code's own address, which stays in use unless the system property
 * {@code padgram.server} names a host that plays all the servers: then the address becomes that
 * host, the server's name and the path of the code's own address, e.g.
 * {@code url("ig1", "https://api.instagram.com/v1")} with {@code -Dpadgram.server=http://127.0.0.1:8765}
 * gives {@code http://127.0.0.1:8765/ig1/v1}.
 */
public final class ServerSettings {

    public static final String PROPERTY = "padgram.server";

    private ServerSettings() {
    }

    public static String url(String server, String defaultUrl) {
        String host = System.getProperty(PROPERTY);
        if (host == null || host.length() == 0) {
            return defaultUrl;
        }
        String path = URI.create(defaultUrl).getRawPath();
        return host + "/" + server + (path == null ? "" : path);
    }
}
