// The stand-in server: the media files (CDN) at /cdn/{file}, from stubs/server/media.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

class Media implements HttpHandler {

    private final Path dir;

    Media(Path dir) {
        this.dir = dir.toAbsolutePath().normalize();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Call c = new Call(exchange, "/cdn/");
        Path file = dir.resolve(c.path).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
            c.send(404, "text/plain", "no such file".getBytes());
            return;
        }
        String name = file.getFileName().toString();
        // The file is sent whole with no Range support, unlike a real video CDN.
        c.send(200, name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "image/jpeg",
                Files.readAllBytes(file));
    }
}
