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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Call {

    final HttpExchange exchange;
    final String method;
    /** The path after the handler's prefix, decoded, e.g. "/v1/media/2001/likes" under "/ig1". */
    final String path;
    /** The query parameters, then the form fields of the body (url-encoded or multipart). */
    final Map<String, String> params = new LinkedHashMap<>();

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    Call(HttpExchange exchange, String prefix) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath().substring(prefix.length());
        parse(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/form-data") && boundary.find()) {
            parseMultipart(body, boundary.group(1));
        } else {
            parse(body);
        }
    }

    /** Text parts: each part's name from its Content-Disposition, its content as the value. */
    private void parseMultipart(String body, String boundary) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String value = part.substring(head + 4);
            params.putIfAbsent(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
    }

    /** The value of the request's cookie {@code name}, or null. */
    String cookie(String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header == null) return null;
        for (String pair : header.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(name)) return pair.substring(eq + 1).trim();
        }
        return null;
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
