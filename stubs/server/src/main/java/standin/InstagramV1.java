// The stand-in server: the Instagram v1 API (IG1) at /ig1/v1/..., the endpoints org.pritera.Instagram calls.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Collectors;

import standin.Store.Comment;
import standin.Store.Photo;
import standin.Store.User;

/**
 * Answers as the v1 API did: {@code {meta:{code}, data, pagination}}, errors as
 * {@code meta{code,error_type,error_message}} with the same HTTP status. Every call carries
 * {@code access_token}: a user's token acts as that user, any other token is anonymous and may
 * only read.
 */
class InstagramV1 implements HttpHandler {

    private final StandInServer server;
    private final Store store;

    InstagramV1(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** An error answer, thrown from deep inside a route. */
    static class Failure extends Exception {
        final int code;
        final String type;

        Failure(int code, String type, String message) {
            super(message);
            this.code = code;
            this.type = type;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Call c = new Call(exchange, "/ig1");
        try {
            JsonObject answer;
            synchronized (store) {
                answer = route(c);
            }
            c.json(200, answer);
        } catch (Failure f) {
            c.json(f.code, obj("meta", obj("code", f.code, "error_type", f.type, "error_message", f.getMessage())));
        } catch (RuntimeException e) {
            c.json(500, obj("meta", obj("code", 500, "error_type", "APIError", "error_message", e.toString())));
        }
    }

    private JsonObject route(Call c) throws Failure {
        if (!c.path.startsWith("/v1/")) throw notFound();
        String[] s = c.path.substring(4).split("/");
        String token = c.param("access_token");
        // Only access_token is accepted here, while the real v1 API also let some public reads
        // through with client_id alone, which this error text still names.
        if (token == null || token.isEmpty()) {
            throw new Failure(400, "OAuthParameterException", "Missing client_id or access_token URL parameter.");
        }
        // A token that matches no user is treated as anonymous here, whereas the real API refused
        // an unknown token with OAuthAccessTokenException.
        User me = store.byToken(token);
        boolean get = c.method.equals("GET"), post = c.method.equals("POST"), delete = c.method.equals("DELETE");
        int n = s.length;

        if (s[0].equals("users") && n >= 2) {
            if (get && n == 2 && s[1].equals("search")) return data(searchUsers(c.param("q"), c.intParam("count", 50)));
            User u = s[1].equals("self") ? self(me) : user(s[1]);
            if (get && n == 2) return data(fullUser(u));
            if (get && n == 3 && s[2].equals("feed") && s[1].equals("self")) {
                List<String> ids = new ArrayList<>(u.follows);
                ids.add(u.id);
                return page(c, store.photos.stream().filter(p -> ids.contains(p.user)).collect(Collectors.toList()), me, "max_id", 20);
            }
            if (get && n == 4 && s[2].equals("media") && s[3].equals("recent")) return page(c, store.photosBy(u.id), me, "max_id", 20);
            if (get && n == 4 && s[2].equals("media") && s[3].equals("liked") && s[1].equals("self")) {
                return page(c, store.photos.stream().filter(p -> p.likes.contains(u.id)).collect(Collectors.toList()), me, "max_like_id", 20);
            }
            if (get && n == 3 && s[2].equals("follows")) return userPage(c, store.usersOf(u.follows));
            if (get && n == 3 && s[2].equals("followed-by")) return userPage(c, store.followers(u.id));
            if (n == 3 && s[2].equals("relationship")) {
                if (post) relate(self(me), u, c.param("action"));
                if (get || post) return data(relationship(me, u));
            }
        }
        if (s[0].equals("media") && n >= 2) {
            if (get && n == 2 && s[1].equals("popular")) {
                List<Photo> popular = new ArrayList<>(store.photos);
                popular.sort((a, b) -> b.likes.size() - a.likes.size());
                return page(c, popular, me, "max_id", popular.size());
            }
            Photo p = photo(s[1]);
            if (n == 3 && s[2].equals("likes")) {
                if (get) return data(users(store.usersOf(p.likes)));
                String myId = self(me).id;
                if (post && !p.likes.contains(myId)) p.likes.add(myId);
                if (delete) p.likes.remove(myId);
                if (post || delete) return data(JsonNull.INSTANCE);
            }
            if (n == 3 && s[2].equals("comments")) {
                if (get) return data(comments(p.comments));
                if (post) {
                    String text = c.param("text");
                    if (text == null || text.trim().isEmpty()) {
                        throw new Failure(400, "APIInvalidParametersError", "Missing 'text' parameter.");
                    }
                    return data(comment(store.addComment(p, self(me), text)));
                }
            }
            if (delete && n == 4 && s[2].equals("comments")) {
                String myId = self(me).id;
                Comment gone = p.comments.stream().filter(x -> x.id.equals(s[3])).findFirst()
                        .orElseThrow(() -> new Failure(400, "APINotFoundError", "invalid comment id"));
                if (!gone.from.equals(myId) && !p.user.equals(myId)) {
                    throw new Failure(400, "APIError", "You cannot delete this comment");
                }
                p.comments.remove(gone);
                return data(JsonNull.INSTANCE);
            }
        }
        if (s[0].equals("tags") && n >= 2 && get) {
            String tag = s[1].toLowerCase(Locale.ROOT);
            List<Photo> tagged = store.photos.stream().filter(p -> p.tags().contains(tag)).collect(Collectors.toList());
            if (n == 2) return data(obj("name", tag, "media_count", tagged.size()));
            if (n == 4 && s[2].equals("media") && s[3].equals("recent")) return page(c, tagged, me, "max_id", 20);
        }
        throw notFound();
    }

    private static Failure notFound() {
        return new Failure(404, "APINotFoundError", "this endpoint does not exist");
    }

    private User self(User me) throws Failure {
        if (me == null) throw new Failure(400, "OAuthAccessTokenException", "The access_token provided is invalid.");
        return me;
    }

    private User user(String id) throws Failure {
        User u = store.user(id);
        if (u == null) throw new Failure(400, "APINotFoundError", "this user does not exist");
        return u;
    }

    private Photo photo(String id) throws Failure {
        Photo p = store.photo(id);
        if (p == null) throw new Failure(400, "APINotFoundError", "invalid media id");
        return p;
    }

    private void relate(User me, User target, String action) throws Failure {
        String a = action == null ? "" : action.toLowerCase(Locale.ROOT);
        if (a.equals("follow")) {
            if (!me.follows.contains(target.id)) me.follows.add(target.id);
        } else if (a.equals("unfollow")) {
            me.follows.remove(target.id);
        } else {
            // Only follow and unfollow are known here; the real API also took block, unblock,
            // approve and ignore, which in this stub end in this error.
            throw new Failure(400, "APIInvalidParametersError", "Invalid action: " + action);
        }
    }

    private JsonObject relationship(User me, User target) {
        boolean follows = me != null && me.follows.contains(target.id);
        boolean followedBy = me != null && target.follows.contains(me.id);
        // This is always false here, so no account is private and nothing is withheld, unlike the
        // real API, which reported the target's privacy and hid a private user's media from
        // non-followers.
        return obj("outgoing_status", follows ? "follows" : "none",
                "incoming_status", followedBy ? "followed_by" : "none",
                "target_user_is_private", false);
    }

    private JsonArray searchUsers(String q, int count) {
        String query = q == null ? "" : q.toLowerCase(Locale.ROOT);
        List<User> found = store.users.stream()
                .filter(u -> u.username.toLowerCase(Locale.ROOT).contains(query)
                        || u.fullName.toLowerCase(Locale.ROOT).contains(query))
                .limit(count).collect(Collectors.toList());
        return users(found);
    }

    // ---- paging ----

    /** One page of photos, newest first, in the v1 media feed shape. */
    JsonObject page(Call c, List<Photo> photos, User me, String maxParam, int defaultCount) {
        return page(c, photos, p -> p.id, p -> media(p, me), maxParam, defaultCount);
    }

    private JsonObject userPage(Call c, List<User> list) {
        return page(c, list, u -> u.id, InstagramV1::briefUser, "cursor", 50);
    }

    /**
     * Honours {@code count} and the given max parameter (the id of the last item of the page
     * before, exclusive); {@code pagination.next_url} is this request's URL with that parameter
     * set, present while more items follow.
     */
    private <T> JsonObject page(Call c, List<T> items, Function<T, String> id, Function<T, JsonElement> render,
            String maxParam, int defaultCount) {
        int start = 0;
        String max = c.param(maxParam);
        if (max != null) {
            start = items.size();
            for (int i = 0; i < items.size(); i++) if (id.apply(items.get(i)).equals(max)) start = i + 1;
        }
        int end = Math.min(items.size(), start + Math.max(1, c.intParam("count", defaultCount)));
        JsonArray data = new JsonArray();
        for (T item : items.subList(start, end)) data.add(render.apply(item));
        JsonObject pagination = new JsonObject();
        if (end < items.size()) {
            String last = id.apply(items.get(end - 1));
            pagination.addProperty("next_url", c.urlWith(server, maxParam, last));
            pagination.addProperty("next_" + maxParam, last);
        }
        JsonObject answer = obj("pagination", pagination);
        answer.add("meta", obj("code", 200));
        answer.add("data", data);
        return answer;
    }

    static JsonObject data(JsonElement data) {
        return obj("meta", obj("code", 200), "data", data);
    }

    // ---- the v1 shapes ----

    static JsonObject briefUser(User u) {
        return obj("id", u.id, "username", u.username, "full_name", u.fullName, "profile_picture", u.profilePicture);
    }

    private JsonObject fullUser(User u) {
        JsonObject o = briefUser(u);
        o.addProperty("bio", u.bio);
        o.addProperty("website", u.website);
        o.add("counts", obj("media", store.photosBy(u.id).size(), "follows", u.follows.size(),
                "followed_by", store.followers(u.id).size()));
        return o;
    }

    private static JsonArray users(List<User> list) {
        JsonArray a = new JsonArray();
        for (User u : list) a.add(briefUser(u));
        return a;
    }

    private JsonObject comment(Comment c) {
        return obj("id", c.id, "text", c.text, "created_time", Long.toString(c.createdTime),
                "from", briefUser(store.user(c.from)));
    }

    private JsonArray comments(List<Comment> list) {
        JsonArray a = new JsonArray();
        for (Comment c : list) a.add(comment(c));
        return a;
    }

    /** A photo as v1 sent it; user_has_liked is for the caller {@code me} (false when anonymous). */
    JsonObject media(Photo p, User me) {
        User owner = store.user(p.user);
        JsonObject image = obj("url", p.image, "width", p.width, "height", p.height);
        JsonArray tags = new JsonArray();
        for (String t : p.tags()) tags.add(t);
        JsonElement caption = p.caption == null ? JsonNull.INSTANCE
                : obj("id", p.id, "text", p.caption, "created_time", Long.toString(p.createdTime), "from", briefUser(owner));
        JsonElement location = p.location == null ? JsonNull.INSTANCE
                : obj("id", p.location.id, "name", p.location.name,
                        "latitude", p.location.latitude, "longitude", p.location.longitude);
        JsonObject video = p.video == null ? null : obj("url", p.video, "width", p.width, "height", p.height);
        // The same URL and size fill all three image resolutions, and filter is always Normal,
        // whereas the real API sent 150, 306 and 612 pixel versions and the filter actually
        // applied; users_in_photo is left out.
        return obj("id", p.id, "type", p.video == null ? "image" : "video", "created_time", Long.toString(p.createdTime),
                "link", server.url() + "/igw/p/" + p.id + "/", "tags", tags, "filter", "Normal",
                "images", obj("thumbnail", image, "low_resolution", image, "standard_resolution", image),
                "videos", video == null ? null : obj("low_resolution", video, "standard_resolution", video),
                "caption", caption,
                "likes", obj("count", p.likes.size(), "data", users(store.usersOf(p.likes))),
                "comments", obj("count", p.comments.size(), "data", comments(p.comments)),
                "user", briefUser(owner),
                "user_has_liked", me != null && p.likes.contains(me.id),
                "location", location);
    }

    /** A JSON object from name, value pairs (JsonElement, String, Number, Boolean or null). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof String ? new JsonPrimitive((String) v)
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : JsonNull.INSTANCE);
        }
        return o;
    }
}
