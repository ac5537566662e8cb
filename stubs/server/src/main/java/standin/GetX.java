// The stand-in server: the GetX coin service (GX) at /gx/api/v1/..., the endpoints GetxManager calls.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.InstagramV1.Failure;

/**
 * Answers {@code {meta:{code:200}, data}}, errors as {@code meta{code,error_type,error_message}}
 * with the same HTTP status. Coins and services belong to the master account (the first account
 * logged in on the device, named in each request's user_info); the accounts linked to it share
 * them. Prices, rewards and kinds are the server's own, whatever the request says. An in-app offer
 * needs a store receipt, and there is no store here to verify one, so every in-app purchase is
 * refused. The Sesame-Signature header is not checked.
 */
class GetX implements HttpHandler {

    /** The "gx" part of seed.json. */
    static class Data {
        /** What GET settings answers (a GxSetting). */
        JsonObject settings;
        /** The install tasks of GET task/user/{masterId}. */
        List<JsonObject> tasks = new ArrayList<>();
        /** The coins a master account starts with when seed.json names none. */
        int startCoins;
        List<Account> accounts = new ArrayList<>();
    }

    static class Account {
        String userId, masterId;
        int coins, pendingFollowers, pendingGoldenFollowers, pendingLikes, pendingViews;
        /** The service offers bought (whoview_top10, vip, ...). */
        List<JsonObject> services = new ArrayList<>();
        /** The ids of the tasks already credited. */
        List<String> doneTasks = new ArrayList<>();
        /** The user_info of the last login. */
        JsonObject profile;
    }

    private final Store store;
    private final Data data;

    GetX(StandInServer server) {
        this.store = server.store;
        this.data = server.store.gx;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // the body is JSON, read here before Call takes what is left as form fields
        String json = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Call c = new Call(exchange, "/gx");
        try {
            JsonObject answer;
            synchronized (store) {
                answer = route(c, json);
            }
            c.json(200, answer);
        } catch (Failure f) {
            c.json(f.code, InstagramV1.obj("meta", InstagramV1.obj("code", f.code, "error_type", f.type,
                    "error_message", f.getMessage())));
        } catch (RuntimeException e) {
            c.json(500, InstagramV1.obj("meta", InstagramV1.obj("code", 500, "error_type", "ServerError",
                    "error_message", e.toString())));
        }
    }

    private JsonObject route(Call c, String json) throws Failure {
        if (!c.path.startsWith("/api/v1/")) throw notFound();
        String[] s = c.path.substring(8).split("/");
        int n = s.length;
        boolean get = c.method.equals("GET"), post = c.method.equals("POST");
        JsonObject body = post && !json.isEmpty() ? new JsonParser().parse(json).getAsJsonObject() : new JsonObject();

        if (get && n == 1 && s[0].equals("settings")) return ok(data.settings);
        if (s[0].equals("user") && n == 3) {
            if (post && s[2].equals("login")) return ok(login(s[1], body.getAsJsonObject("user_info")));
            if (post && s[2].equals("disconnect")) {
                connected(s[1]).masterId = s[1];
                return ok(null);
            }
            if (get && s[2].equals("info")) return ok(user(connected(s[1])));
        }
        if (post && s[0].equals("offer") && n == 2) return ok(purchase(s[1], body));
        if (s[0].equals("task")) {
            if (post && n == 3 && s[2].equals("act")) return ok(act(s[1], string(body, "task_id")));
            if (get && n == 3 && s[1].equals("user")) {
                Account wallet = wallet(connected(s[2]));
                JsonArray open = new JsonArray();
                for (JsonObject task : data.tasks) {
                    if (!wallet.doneTasks.contains(string(task, "task_id"))) open.add(task);
                }
                return ok(open);
            }
        }
        throw notFound();
    }

    private JsonObject login(String userId, JsonObject userInfo) throws Failure {
        if (userInfo == null) throw new Failure(400, "InvalidParameters", "user_info is missing.");
        Account account = account(userId);
        if (account == null) {
            account = new Account();
            account.userId = userId;
            account.coins = data.startCoins;
            data.accounts.add(account);
        }
        String masterId = string(userInfo, "master_id");
        account.masterId = masterId == null || masterId.isEmpty() ? userId : masterId;
        account.profile = userInfo;
        return user(account);
    }

    private JsonObject purchase(String offerId, JsonObject body) throws Failure {
        JsonObject offer = offer(offerId);
        Account wallet = wallet(connected(string(body.getAsJsonObject("user_info"), "user_id")));
        if ("iap".equals(string(offer, "way"))) {
            JsonObject receipt = body.getAsJsonObject("receipt");
            if (receipt == null || string(receipt, "transaction_id") == null) {
                throw new Failure(400, "ReceiptRequired", "An in-app offer needs the store's receipt.");
            }
            throw new Failure(400, "ReceiptInvalid", "The store does not know this receipt.");
        }
        int price = offer.get("coins").getAsInt();
        if (wallet.coins < price) throw new Failure(400, "InsufficientCoins", "Not enough coins for this offer.");
        wallet.coins -= price;
        int effect = offer.get("effect").getAsInt();
        String kind = string(offer, "kind");
        if (kind.equals("follow")) wallet.pendingFollowers += effect;
        else if (kind.equals("golden_follow")) wallet.pendingGoldenFollowers += effect;
        else if (kind.equals("like")) wallet.pendingLikes += effect;
        else if (kind.equals("view")) wallet.pendingViews += effect;
        else wallet.services.add(offer);
        return user(connected(string(body.getAsJsonObject("user_info"), "user_id")));
    }

    /** Credits a task's reward, once per master account. */
    private JsonObject act(String userId, String taskId) throws Failure {
        Account account = connected(userId);
        Account wallet = wallet(account);
        JsonObject task = task(taskId);
        if (wallet.doneTasks.contains(taskId)) throw new Failure(400, "TaskDone", "This task was already rewarded.");
        wallet.doneTasks.add(taskId);
        wallet.coins += task.get("reward").getAsInt();
        return user(account);
    }

    /** A GxUser: the account's profile with its master's coins and services. */
    private JsonObject user(Account account) {
        Account wallet = wallet(account);
        JsonObject u = account.profile != null ? account.profile.deepCopy() : new JsonObject();
        Store.User known = store.user(account.userId);
        if (account.profile == null && known != null) {
            u = InstagramV1.obj("username", known.username, "full_name", known.fullName,
                    "profile_pic_url", known.profilePicture, "biography", known.bio);
        }
        u.addProperty("user_id", account.userId);
        u.addProperty("master_id", account.masterId);
        u.addProperty("coins", wallet.coins);
        u.addProperty("pending_followers", wallet.pendingFollowers);
        u.addProperty("pending_golden_followers", wallet.pendingGoldenFollowers);
        u.addProperty("pending_likes", wallet.pendingLikes);
        JsonArray services = new JsonArray();
        for (JsonObject offer : wallet.services) {
            services.add(offer);
            u.addProperty("is_" + string(offer, "kind"), true);
        }
        u.add("services", services);
        JsonArray connections = new JsonArray();
        for (Account a : data.accounts) {
            if (a != account && wallet.userId.equals(a.masterId) && a.profile != null) connections.add(a.profile);
        }
        u.add("connections", connections);
        return u;
    }

    private Account account(String userId) {
        for (Account a : data.accounts) if (a.userId.equals(userId)) return a;
        return null;
    }

    /** An account that has logged in. */
    private Account connected(String userId) throws Failure {
        Account a = account(userId);
        if (a == null || a.masterId == null) throw new Failure(400, "UserNotConnected", "Log in to GetX first.");
        return a;
    }

    private Account wallet(Account account) {
        Account master = account(account.masterId);
        if (master == null) {
            master = new Account();
            master.userId = account.masterId;
            master.coins = data.startCoins;
            data.accounts.add(master);
        }
        return master;
    }

    /** An offer of the settings' lists, found by its id. */
    private JsonObject offer(String offerId) throws Failure {
        for (String list : data.settings.keySet()) {
            if (!list.endsWith("_offers")) continue;
            for (JsonElement offer : data.settings.getAsJsonArray(list)) {
                if (offerId.equals(string(offer.getAsJsonObject(), "offer_id"))) return offer.getAsJsonObject();
            }
        }
        throw new Failure(404, "OfferNotFound", "No offer " + offerId + ".");
    }

    /** The rate and free tasks of the settings, their recommendations and the install tasks. */
    private JsonObject task(String taskId) throws Failure {
        List<JsonObject> all = new ArrayList<>(data.tasks);
        for (String name : new String[]{"rate_task", "free_task"}) {
            if (data.settings.has(name)) all.add(data.settings.getAsJsonObject(name));
        }
        for (JsonElement task : data.settings.getAsJsonArray("recommendation")) all.add(task.getAsJsonObject());
        for (JsonObject task : all) if (taskId != null && taskId.equals(string(task, "task_id"))) return task;
        throw new Failure(404, "TaskNotFound", "No task " + taskId + ".");
    }

    private static String string(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? null : o.get(name).getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = InstagramV1.obj("meta", InstagramV1.obj("code", 200));
        if (data != null) answer.add("data", data);
        return answer;
    }

    private static Failure notFound() {
        return new Failure(404, "NotFound", "This endpoint does not exist.");
    }
}
