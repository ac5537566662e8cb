// The stand-in server: plays the remote servers the app calls, on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server, one handler per remote server, chosen by the first path segment (the name the
 * app's ServerSettings puts in front of each default address): {@code /ig1/} the Instagram v1 API
 * and its OAuth login page, {@code /pad/} the category API, {@code /igp/} the Instagram private API,
 * {@code /igw/} the instagram.com web pages, {@code /cdn/} the media files,
 * {@code /sa/} the StartApp ad server.
 * The data lives in a {@link Store} seeded from {@code seed.json}; its home directory is the
 * system property {@code standin.home}, by default {@code stubs/server} under the working directory.
 * {@code /gx/} is the GetX coin service.
 */
public class StandInServer {

    private final HttpServer http;
    private final ExecutorService executor;
    final Store store;

    private StandInServer(HttpServer http, Path home) throws IOException {
        this.http = http;
        this.executor = Executors.newCachedThreadPool();
        this.store = Store.load(home.resolve("seed.json"), url());
        http.createContext("/gx/", new GetX(this));
        http.createContext("/ig1/oauth/", new OAuthLogin(this));
        http.createContext("/ig1/", new InstagramV1(this));
        http.createContext("/pad/", new Categories(this));
        http.createContext("/igp/", new InstagramPrivate(this));
        http.createContext("/igw/", new InstagramWeb(this));
        http.createContext("/cdn/", new Media(home.resolve("media")));
        http.createContext("/sa/", new AdServer());
        http.setExecutor(executor);
    }

    /** Starts the server on the given port of 127.0.0.1; 0 takes any free port. */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(http, Paths.get(System.getProperty("standin.home", "stubs/server")));
        http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT", the value for the app's padgram.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }
}
