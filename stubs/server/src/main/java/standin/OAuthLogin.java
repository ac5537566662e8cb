// The stand-in server: the Instagram OAuth login page at /ig1/oauth/authorize/, which the gen A login opens.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

import standin.Store.User;

/**
 * The implicit-grant login: GET {@code authorize/?client_id=..&redirect_uri=..&response_type=token}
 * shows a form (fields {@code username}, {@code password}); its POST to the same URL answers a
 * right password with a redirect to {@code <redirect_uri>#access_token=<the user's token>}, a wrong
 * one with the form again and an error line.
 */
class OAuthLogin implements HttpHandler {

    private final Store store;

    OAuthLogin(StandInServer server) {
        this.store = server.store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Call c = new Call(exchange, "/ig1/oauth/");
        String redirect = c.param("redirect_uri");
        if (!c.path.startsWith("authorize") || redirect == null) {
            c.html(400, page("<p class=\"error\">Missing authorize path or redirect_uri.</p>"));
            return;
        }
        if (c.method.equals("POST")) {
            User u;
            synchronized (store) {
                u = store.byUsername(c.param("username") == null ? "" : c.param("username"));
            }
            if (u != null && u.password.equals(c.param("password"))) {
                c.redirect(redirect + "#access_token=" + Call.encode(u.token));
                return;
            }
            c.html(200, page("<p class=\"error\">The username or password you entered is incorrect.</p>" + form(c)));
            return;
        }
        c.html(200, page(form(c)));
    }

    /** Posts to this same URL, so client_id, redirect_uri and response_type travel in its query. */
    private static String form(Call c) {
        String name = c.param("username") == null ? "" : c.param("username");
        return "<form method=\"post\">"
                + "<input type=\"text\" name=\"username\" placeholder=\"Username\" value=\"" + escape(name) + "\">"
                + "<input type=\"password\" name=\"password\" placeholder=\"Password\">"
                + "<input type=\"submit\" value=\"Log in\"></form>";
    }

    private static String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Log in</title></head><body><h1>Log in</h1>"
                + body + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
