// The stand-in server: one request as the handlers see it, with the ways to answer it.
package standin;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

class Call {

    final HttpExchange exchange;
    final String method;
    /** The path after the handler's prefix, decoded, e.g. "/v1/media/2001/likes" under "/ig1". */
    final String path;
    /** The query parameters, then the form fields of the body. */
    final Map<String, String> params = new LinkedHashMap<>();

    Call(HttpExchange exchange, String prefix) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath().substring(prefix.length());
        parse(exchange.getRequestURI().getRawQuery());
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private void parse(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.putIfAbsent(decode(name), decode(value));
        }
    }

    String param(String name) {
        return params.get(name);
    }

    int intParam(String name, int otherwise) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** This request's own URL on the server, with the parameter {@code name} set to {@code value}. */
    String urlWith(StandInServer server, String name, String value) {
        Map<String, String> query = new LinkedHashMap<>(params);
        query.put(name, value);
        StringBuilder url = new StringBuilder(server.url()).append(exchange.getRequestURI().getRawPath());
        char sep = '?';
        for (Map.Entry<String, String> e : query.entrySet()) {
            url.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            sep = '&';
        }
        return url.toString();
    }

    void json(int status, JsonElement body) throws IOException {
        send(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    void html(int status, String body) throws IOException {
        send(status, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    void redirect(String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        send(302, "text/plain", new byte[0]);
    }

    void send(int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
