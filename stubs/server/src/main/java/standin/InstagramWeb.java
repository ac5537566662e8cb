// The stand-in server: the instagram.com web pages (IGW) at /igw/..., the profile editing EditProfileActivity opens.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import standin.Store.User;

/**
 * {@code accounts/login/?next=..} shows a login form; its POST answers a right password with the
 * cookie {@code sessionid} and a redirect to {@code next} (under /igw), a wrong one with the form
 * again. {@code accounts/edit/} shows the logged-in user's name, bio and website in a form (or sends
 * to the login without a session); its POST saves them, so the APIs show them from then on.
 */
class InstagramWeb implements HttpHandler {

    private final Store store;
    /** sessionid cookie value -> user id. */
    private final Map<String, String> sessions = new HashMap<>();

    InstagramWeb(StandInServer server) {
        this.store = server.store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Call c = new Call(exchange, "/igw");
        boolean post = c.method.equals("POST");
        synchronized (store) {
            User me = store.user(sessions.get(c.cookie("sessionid")));
            if (c.path.equals("/accounts/login/")) {
                String next = c.param("next") == null ? "/accounts/edit/" : c.param("next");
                if (post) {
                    User u = store.byUsername(str(c.param("username")));
                    if (u != null && u.password.equals(c.param("password"))) {
                        String session = UUID.randomUUID().toString().replace("-", "");
                        sessions.put(session, u.id);
                        exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + session + "; Path=/igw/; HttpOnly");
                        c.redirect("/igw" + next);
                        return;
                    }
                    c.html(200, page("Log in", "<p class=\"error\">The username or password you entered is incorrect.</p>" + loginForm(c)));
                    return;
                }
                c.html(200, page("Log in", loginForm(c)));
                return;
            }
            if (c.path.equals("/accounts/edit/")) {
                if (me == null) {
                    c.redirect("/igw/accounts/login/?next=/accounts/edit/");
                    return;
                }
                String saved = "";
                if (post) {
                    me.fullName = str(c.param("full_name"));
                    me.bio = str(c.param("biography"));
                    me.website = str(c.param("external_url"));
                    saved = "<p class=\"saved\">Profile saved.</p>";
                }
                c.html(200, page("Edit profile", saved + "<form method=\"post\">"
                        + "<p>" + escape(me.username) + "</p>"
                        + field("Name", "full_name", me.fullName) + field("Website", "external_url", me.website)
                        + field("Bio", "biography", me.bio)
                        + "<input type=\"submit\" value=\"Submit\"></form>"));
                return;
            }
        }
        c.html(404, page("Page not found", "<p>Sorry, this page isn't available.</p>"));
    }

    /** Posts to this same URL, so next travels in its query. */
    private static String loginForm(Call c) {
        return "<form method=\"post\">" + field("Username", "username", str(c.param("username")))
                + "<label>Password <input type=\"password\" name=\"password\"></label>"
                + "<input type=\"submit\" value=\"Log in\"></form>";
    }

    private static String field(String label, String name, String value) {
        return "<label>" + label + " <input type=\"text\" name=\"" + name + "\" value=\"" + escape(str(value)) + "\"></label>";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
