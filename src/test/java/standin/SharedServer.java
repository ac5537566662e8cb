package standin;

import com.prilanor.padgram.util.ServerSettings;

import java.io.IOException;

/**
 * The one stand-in server of a test run. The app reads the server address once per Robolectric
 * sandbox (org.pritera.model.Constants) and the sandbox is shared by all test classes, so every
 * test that needs a server calls url() before the app reads it. The first call starts the server
 * on 127.0.0.1 and sets padgram.server; later calls, also from another sandbox, keep that one.
 */
public final class SharedServer {

    private static StandInServer server;

    private SharedServer() {
    }

    public static synchronized String url() {
        String url = System.getProperty(ServerSettings.PROPERTY);
        if (url == null) {
            try {
                server = StandInServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            url = server.url();
            System.setProperty(ServerSettings.PROPERTY, url);
        }
        return url;
    }
}
