// The stand-in server: the Instagram private API (IGP) at /igp/api/v1/..., the endpoints instagramPrivateApi.api.Api declares.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import standin.Store.Comment;
import standin.Store.Photo;
import standin.Store.User;

import static standin.InstagramV1.obj;

/**
 * The same users and photos as the v1 API, in the private API's shapes ({@code status:"ok"},
 * {@code items}/{@code users} with {@code next_max_id}). accounts/login and two_factor_login answer
 * with the user and the cookies {@code sessionid}, {@code ds_user_id} and {@code csrftoken}; a user
 * with a {@code two_factor_code} in the seed is first asked for it. Errors come as
 * {@code {status:"fail", message}} with a 4xx status; every call that needs a user (timeline, liked
 * feed, friendships/show, ayml, logout and the writes) answers 403 {@code login_required} without a
 * live session. Pages hold {@link #PAGE} items; {@code max_id} is the id of the last item before.
 */
class InstagramPrivate implements HttpHandler {

    static final int PAGE = 10;

    private final Store store;
    /** sessionid cookie value -> user id. */
    private final Map<String, String> sessions = new HashMap<>();
    /** two_factor_identifier -> user id, until the code is given. */
    private final Map<String, String> twoFactor = new HashMap<>();

    InstagramPrivate(StandInServer server) {
        this.store = server.store;
    }

    /** An error answer: the HTTP status and the body. */
    static class Failure extends Exception {
        final int code;
        final JsonObject body;

        Failure(int code, String message, Object... more) {
            super(message);
            this.code = code;
            this.body = obj("status", "fail", "message", message);
            JsonObject extra = obj(more);
            for (String key : extra.keySet()) body.add(key, extra.get(key));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Call c = new Call(exchange, "/igp");
        try {
            JsonObject answer;
            synchronized (store) {
                answer = route(c);
            }
            answer.addProperty("status", "ok");
            c.json(200, answer);
        } catch (Failure f) {
            c.json(f.code, f.body);
        } catch (RuntimeException e) {
            c.json(500, obj("status", "fail", "message", e.toString()));
        }
    }

    private JsonObject route(Call c) throws Failure {
        if (!c.path.startsWith("/api/v1/")) throw notFound();
        String[] s = c.path.substring(8).split("/");
        int n = s.length;
        boolean get = c.method.equals("GET"), post = c.method.equals("POST");
        String sessionId = c.cookie("sessionid");
        User me = sessionId == null ? null : store.user(sessions.get(sessionId));

        if (s[0].equals("accounts") && n == 2 && post) {
            if (s[1].equals("login")) return login(c, store.byUsername(str(c.param("username"))));
            if (s[1].equals("two_factor_login")) return twoFactorLogin(c);
            if (s[1].equals("logout")) {
                self(me);
                sessions.remove(sessionId);
                return new JsonObject();
            }
        }
        if (s[0].equals("feed") && get) {
            if (n == 2 && s[1].equals("timeline")) {
                User u = self(me);
                return feed(c, store.photos.stream().filter(p -> p.user.equals(u.id) || u.follows.contains(p.user))
                        .collect(Collectors.toList()), me);
            }
            if (n == 2 && s[1].equals("popular")) {
                List<Photo> popular = new ArrayList<>(store.photos);
                popular.sort((a, b) -> b.likes.size() - a.likes.size());
                return feed(c, popular, me);
            }
            if (n == 2 && s[1].equals("liked")) {
                User u = self(me);
                return feed(c, store.photos.stream().filter(p -> p.likes.contains(u.id)).collect(Collectors.toList()), me);
            }
            if (n == 3 && s[1].equals("user")) return feed(c, store.photosBy(user(s[2]).id), me);
            if (n == 3 && s[1].equals("tag")) return feed(c, tagged(s[2]), me);
        }
        if (s[0].equals("users") && n >= 2 && get) {
            if (n == 2 && s[1].equals("search")) {
                String q = str(c.param("q")).toLowerCase(Locale.ROOT);
                JsonArray found = users(store.users.stream().filter(u -> u.username.toLowerCase(Locale.ROOT).contains(q)
                        || u.fullName.toLowerCase(Locale.ROOT).contains(q)).collect(Collectors.toList()));
                return obj("users", found, "num_results", found.size(), "has_more", false);
            }
            if (n == 3 && s[2].equals("info")) return obj("user", user(user(s[1])));
        }
        if (s[0].equals("tags") && n == 3 && s[2].equals("info") && get) {
            return obj("name", s[1].toLowerCase(Locale.ROOT), "media_count", tagged(s[1]).size());
        }
        if (s[0].equals("friendships") && n == 3) {
            if (get && s[1].equals("show")) return friendship(self(me), user(s[2]));
            if (get && s[2].equals("followers")) return userPage(c, store.followers(user(s[1]).id));
            if (get && s[2].equals("following")) return userPage(c, store.usersOf(user(s[1]).follows));
            if (post && (s[1].equals("create") || s[1].equals("destroy"))) {
                User u = self(me), target = user(s[2]);
                if (s[1].equals("create") && !u.follows.contains(target.id)) u.follows.add(target.id);
                if (s[1].equals("destroy")) u.follows.remove(target.id);
                return obj("friendship_status", friendship(u, target));
            }
        }
        if (s[0].equals("media") && n >= 3) {
            Photo p = photo(s[1]);
            if (get && n == 3 && s[2].equals("likers")) {
                JsonArray likers = users(store.usersOf(p.likes));
                return obj("users", likers, "user_count", likers.size());
            }
            if (get && n == 3 && s[2].equals("comments")) {
                List<Comment> newest = new ArrayList<>(p.comments);
                newest.sort((a, b) -> Long.compare(b.createdTime, a.createdTime));
                JsonObject page = page(c, newest, x -> x.id, x -> comment(x, p), "comments");
                page.add("has_more_comments", page.get("more_available"));
                page.addProperty("comment_count", p.comments.size());
                return page;
            }
            if (post) {
                User u = self(me);
                if (n == 3 && s[2].equals("like")) {
                    if (!p.likes.contains(u.id)) p.likes.add(u.id);
                    return new JsonObject();
                }
                if (n == 3 && s[2].equals("unlike")) {
                    p.likes.remove(u.id);
                    return new JsonObject();
                }
                if (n == 3 && s[2].equals("comment")) {
                    String text = str(c.param("comment_text"));
                    if (text.trim().isEmpty()) throw new Failure(400, "Invalid Parameters");
                    return obj("comment", comment(store.addComment(p, u, text), p));
                }
                if (n == 4 && s[2].equals("comment") && s[3].equals("bulk_delete")) {
                    List<String> ids = Arrays.asList(str(c.param("comment_ids_to_delete")).split(","));
                    for (Comment x : p.comments) {
                        if (ids.contains(x.id) && !x.from.equals(u.id) && !p.user.equals(u.id)) {
                            throw new Failure(400, "You cannot delete this comment");
                        }
                    }
                    p.comments.removeIf(x -> ids.contains(x.id));
                    return new JsonObject();
                }
            }
        }
        if (s[0].equals("discover") && n == 2 && s[1].equals("ayml") && post) {
            User u = self(me);
            JsonArray items = new JsonArray();
            for (User other : store.users) {
                if (!other.id.equals(u.id) && !u.follows.contains(other.id)) items.add(obj("user", user(other)));
            }
            JsonArray groups = new JsonArray();
            groups.add(obj("title", "Suggested for you", "items", items));
            return obj("groups", groups);
        }
        throw notFound();
    }

    // ---- sessions ----

    private JsonObject login(Call c, User u) throws Failure {
        if (u == null) {
            throw new Failure(400, "The username you entered doesn't appear to belong to an account. Please check your username and try again.",
                    "invalid_credentials", true, "error_type", "invalid_user");
        }
        if (!u.password.equals(c.param("password"))) {
            throw new Failure(400, "The password you entered is incorrect. Please try again.",
                    "invalid_credentials", true, "error_type", "bad_password");
        }
        if (u.twoFactorCode != null) {
            String identifier = UUID.randomUUID().toString();
            twoFactor.put(identifier, u.id);
            // No code is sent anywhere in this stub: the code to give is the user's fixed
            // twoFactorCode from the seed, checked in twoFactorLogin, and the phone number always
            // shows as "****", unlike Instagram, which sends the user a fresh code and masks their
            // real number.
            throw new Failure(400, "", "two_factor_required", true, "error_type", "two_factor_required",
                    "two_factor_info", obj("username", u.username, "two_factor_identifier", identifier,
                            "obfuscated_phone_number", "****"));
        }
        return startSession(c, u);
    }

    private JsonObject twoFactorLogin(Call c) throws Failure {
        User u = store.user(twoFactor.get(str(c.param("two_factor_identifier"))));
        if (u == null) {
            throw new Failure(400, "This code is no longer valid. Please request a new one.", "error_type", "invalid_nonce");
        }
        if (!u.twoFactorCode.equals(c.param("verification_code"))) {
            throw new Failure(400, "Please check the security code sent you and try again.",
                    "error_type", "sms_code_validation_code_invalid");
        }
        // Only the first identifier that maps to this user is removed, so a second pending login
        // for the same user keeps its identifier usable.
        twoFactor.values().remove(u.id);
        return startSession(c, u);
    }

    private JsonObject startSession(Call c, User u) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, u.id);
        String attributes = "; Max-Age=31536000; Path=/";
        c.exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + sessionId + attributes + "; HttpOnly");
        c.exchange.getResponseHeaders().add("Set-Cookie", "ds_user_id=" + u.id + attributes);
        c.exchange.getResponseHeaders().add("Set-Cookie", "csrftoken=" + UUID.randomUUID().toString().replace("-", "") + attributes);
        return obj("logged_in_user", user(u));
    }

    private static User self(User me) throws Failure {
        if (me == null) throw new Failure(403, "login_required", "logout_reason", 2);
        return me;
    }

    // ---- lookups ----

    private static Failure notFound() {
        return new Failure(404, "Page not found");
    }

    private User user(String id) throws Failure {
        User u = store.user(id);
        if (u == null) throw new Failure(404, "User not found");
        return u;
    }

    /** A media id is the photo's pk, or "pk_owner" as the items' id field gives it. */
    private Photo photo(String id) throws Failure {
        Photo p = store.photo(id.split("_")[0]);
        if (p == null) throw new Failure(400, "Media not found or unavailable");
        return p;
    }

    private List<Photo> tagged(String tag) {
        String t = tag.toLowerCase(Locale.ROOT);
        return store.photos.stream().filter(p -> p.tags().contains(t)).collect(Collectors.toList());
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    // ---- paging ----

    private JsonObject feed(Call c, List<Photo> photos, User me) {
        JsonObject page = page(c, photos, p -> p.id, p -> media(p, me), "items");
        page.addProperty("num_results", page.getAsJsonArray("items").size());
        return page;
    }

    private JsonObject userPage(Call c, List<User> list) {
        JsonObject page = page(c, list, u -> u.id, this::user, "users");
        page.add("big_list", page.get("more_available"));
        page.addProperty("page_size", PAGE);
        return page;
    }

    /** The items after {@code max_id}, at most PAGE; {@code next_max_id} and more_available while more follow. */
    private static <T> JsonObject page(Call c, List<T> items, Function<T, String> id, Function<T, JsonElement> render, String name) {
        int start = 0;
        String max = c.param("max_id");
        // The cursor is just the id of the last item of the previous page, and a max_id that
        // matches no item gives an empty page with more_available false, unlike Instagram, which
        // hands out its own cursor strings.
        if (max != null) {
            start = items.size();
            for (int i = 0; i < items.size(); i++) if (id.apply(items.get(i)).equals(max)) start = i + 1;
        }
        int end = Math.min(items.size(), start + PAGE);
        JsonArray list = new JsonArray();
        for (T item : items.subList(start, end)) list.add(render.apply(item));
        JsonObject page = obj(name, list, "more_available", end < items.size());
        if (end < items.size()) page.addProperty("next_max_id", id.apply(items.get(end - 1)));
        return page;
    }

    // ---- the private API's shapes ----

    private JsonObject user(User u) {
        // is_private and is_verified are fixed at false here, so friendships/create adds the
        // follow at once and never leaves a pending request, unlike Instagram, where these flags
        // reflect the account and a private account's follow waits for approval.
        return obj("pk", Long.parseLong(u.id), "username", u.username, "full_name", u.fullName,
                "profile_pic_url", u.profilePicture, "biography", u.bio, "external_url", u.website,
                "media_count", store.photosBy(u.id).size(), "follower_count", store.followers(u.id).size(),
                "following_count", u.follows.size(), "is_private", false, "is_verified", false);
    }

    private JsonArray users(List<User> list) {
        JsonArray a = new JsonArray();
        for (User u : list) a.add(user(u));
        return a;
    }

    private static JsonObject friendship(User me, User target) {
        // blocking and the request flags are fixed at false in this stub, whatever the two users
        // have done, unlike Instagram, which reports the real state.
        return obj("following", me.follows.contains(target.id), "followed_by", target.follows.contains(me.id),
                "blocking", false, "is_private", false, "incoming_request", false, "outgoing_request", false);
    }

    private JsonObject comment(Comment x, Photo p) {
        User from = store.user(x.from);
        return obj("pk", Long.parseLong(x.id), "text", x.text, "created_at", x.createdTime, "created_at_utc", x.createdTime,
                "user_id", Long.parseLong(from.id), "user", user(from), "media_id", Long.parseLong(p.id),
                "type", 0, "status", "Active", "content_type", "comment", "bit_flags", 0);
    }

    /** A photo as a feed item; has_liked is for the caller {@code me} (false without a session). */
    private JsonObject media(Photo p, User me) {
        User owner = store.user(p.user);
        JsonArray candidates = new JsonArray();
        candidates.add(obj("url", p.image, "width", p.width, "height", p.height));
        JsonElement caption = p.caption == null ? JsonNull.INSTANCE
                : obj("pk", Long.parseLong(p.id), "text", p.caption, "created_at", p.createdTime,
                "user_id", Long.parseLong(owner.id), "user", user(owner), "type", 1, "status", "Active");
        JsonArray comments = new JsonArray();
        for (Comment x : p.comments) comments.add(comment(x, p));
        // view_count is fixed at 0, and every comment of the photo is inlined with
        // has_more_comments false, unlike Instagram's feed items, which carry only a few preview
        // comments and count real views.
        JsonObject m = obj("id", p.id + "_" + owner.id, "pk", Long.parseLong(p.id), "code", "p" + p.id,
                "taken_at", p.createdTime, "media_type", p.video == null ? 1 : 2,
                "image_versions2", obj("candidates", candidates), "caption", caption,
                "comment_count", p.comments.size(), "comments", comments, "has_more_comments", false,
                "like_count", p.likes.size(), "has_liked", me != null && p.likes.contains(me.id),
                "likers", users(store.usersOf(p.likes)), "user", user(owner), "view_count", 0);
        if (p.video != null) {
            JsonArray videos = new JsonArray();
            videos.add(obj("url", p.video, "type", 101, "width", p.width, "height", p.height));
            m.add("video_versions", videos);
        }
        if (p.location != null) {
            m.add("location", obj("pk", p.location.id, "name", p.location.name,
                    "lat", p.location.latitude, "lng", p.location.longitude));
            m.addProperty("lat", p.location.latitude);
            m.addProperty("lng", p.location.longitude);
        }
        return m;
    }
}
