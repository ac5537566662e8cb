// The stand-in server: the data every handler reads and writes, in memory, seeded from seed.json.
package standin;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Users, their photos, likes, comments and follows. Callers lock the store ({@code synchronized
 * (store)}) around each request, so the lists are plain ones.
 */
class Store {

    /** In seed.json, the server's own url, put in at load time. */
    static final String SERVER = "{server}";

    private static final Pattern TAG = Pattern.compile("#(\\w+)");

    static class User {
        String id, username, password, token, fullName, bio, website, profilePicture;
        /** In seed.json, optional: the security code a private-API login of this user asks for. */
        String twoFactorCode;
        List<String> follows = new ArrayList<>();
    }

    static class Location {
        String id, name;
        double latitude, longitude;
    }

    static class Comment {
        String id, from, text;
        long createdTime;
        /** In seed.json: seconds before the server starts. */
        long age;
    }

    static class Photo {
        String id, user, image, caption, category;
        /** In seed.json, optional: the url of a video post's video (image is its still). */
        String video;
        int width, height;
        long createdTime;
        /** In seed.json: seconds before the server starts. */
        long age;
        Location location;
        List<String> likes = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();

        List<String> tags() {
            List<String> tags = new ArrayList<>();
            Matcher m = TAG.matcher(caption == null ? "" : caption);
            while (m.find()) tags.add(m.group(1).toLowerCase(Locale.ROOT));
            return tags;
        }
    }

    List<User> users = new ArrayList<>();
    /** Newest first. */
    List<Photo> photos = new ArrayList<>();
    /** The GetX coin service's settings, accounts and tasks. */
    GetX.Data gx;
    private int lastId;

    static Store load(Path seed, String serverUrl) throws IOException {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8).replace(SERVER, serverUrl);
        Store store = gson.fromJson(text, Store.class);
        long now = System.currentTimeMillis() / 1000;
        for (Photo p : store.photos) {
            p.createdTime = now - p.age;
            for (Comment c : p.comments) {
                c.createdTime = now - c.age;
                store.lastId = Math.max(store.lastId, Integer.parseInt(c.id));
            }
        }
        store.photos.sort(Comparator.comparingLong((Photo p) -> p.createdTime).reversed());
        return store;
    }

    User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    /** The user a token was issued to, or null for any other token (anonymous). */
    User byToken(String token) {
        for (User u : users) if (u.token.equals(token)) return u;
        return null;
    }

    User byUsername(String username) {
        for (User u : users) if (u.username.equalsIgnoreCase(username)) return u;
        return null;
    }

    Photo photo(String id) {
        for (Photo p : photos) if (p.id.equals(id)) return p;
        return null;
    }

    List<Photo> photosBy(String userId) {
        return photos.stream().filter(p -> p.user.equals(userId)).collect(Collectors.toList());
    }

    List<User> followers(String userId) {
        return users.stream().filter(u -> u.follows.contains(userId)).collect(Collectors.toList());
    }

    List<User> usersOf(List<String> ids) {
        List<User> list = new ArrayList<>();
        for (String id : ids) {
            User u = user(id);
            if (u != null) list.add(u);
        }
        return list;
    }

    Comment addComment(Photo photo, User from, String text) {
        Comment c = new Comment();
        c.id = Integer.toString(++lastId);
        c.from = from.id;
        c.text = text;
        c.createdTime = System.currentTimeMillis() / 1000;
        photo.comments.add(c);
        return c;
    }
}
