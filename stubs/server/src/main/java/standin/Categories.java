// The stand-in server: the Padgram category API (PAD) at /pad/.../category/{name}/media.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import standin.Store.Photo;

/**
 * A category's photos, newest first, in the v1 media feed shape (paged like the v1 API). The
 * token is read as on the v1 API, only to tell whether the caller liked each photo.
 */
class Categories implements HttpHandler {

    private final InstagramV1 v1;
    private final Store store;

    Categories(StandInServer server) {
        this.v1 = new InstagramV1(server);
        this.store = server.store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Call c = new Call(exchange, "/pad");
        String[] s = c.path.split("/");
        int n = s.length;
        if (!c.method.equals("GET") || n < 3 || !s[n - 3].equals("category") || !s[n - 1].equals("media")) {
            c.json(404, InstagramV1.obj("meta", InstagramV1.obj("code", 404, "error_type", "APINotFoundError",
                    "error_message", "this endpoint does not exist")));
            return;
        }
        synchronized (store) {
            List<Photo> photos = store.photos.stream().filter(p -> s[n - 2].equals(p.category)).collect(Collectors.toList());
            c.json(200, v1.page(c, photos, store.byToken(c.param("access_token")), "max_id", 20));
        }
    }
}
