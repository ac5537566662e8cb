/*
 * Keeps a per-account local table of users taken from the current account's follower pages, and
 * answers prefix searches over it. The "action_type" extra of each intent picks one action: a full
 * clear-and-refetch that pages through followers, a single-page refresh, saving one user, or a
 * search run on an AsyncTask whose result goes to the static listener. Paging is driven by a
 * Handler. Each successful page stores new names through convertAndSave, then scheduleRefresh
 * either posts refreshRunnable for the next page or ends the cycle and records the time that gates
 * the next full refresh. Switching accounts drops pending callbacks and rebuilds the state.
 */
package com.prilanor.padgram.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFollowers;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.adapter.PagedItemList;
import com.prilanor.padgram.util.PopularUser;
import com.prilanor.padgram.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.exception.DbException;

public class AnalysisFollowService extends Service {

    /**
     * Upper bound on recommendedCount; once it is reached, scheduleRefresh stops paging even if
     * the server has more pages.
     */
    public static int MAX_RECOMMENDATIONS = 1000;
    public static String MATCHER_EXTRA_KEY = "matcher_Str";
    public static String POPULAR_USER_EXTRA_KEY = "popular_user";
    public static String LAST_UPDATE_TIME_KEY = "last_update_time_finalDb"; // 数据库最后更新的时间， 因为每次更新时间要超过三天才更新数据库
    /**
     * 3 × 24 × 3,600,000 = 259,200,000 ms (three days); the product fits in an int before it is
     * widened to long.
     */
    public static long UPDATE_INTERVAL = 3 * 24 * 3600000; // 接口的更新时间，过了这个时间要更新，否则恢复刷新
    public static int MAX_POPULAR_USER_COUNT = 50;
    public static long SHORT_DELAY = 3 * 1000; // used most of the time
    public static long LONG_DELAY = 5 * 1000; // used as switch

    /**
     * Static, so startSearch can set it before a service instance exists; deliverUsers reads it on
     * the main thread.
     */
    private static ResultListener listener;

    // API
    private InstagramApi2 apiManager;
    private SessionManager session;
    private FinalDb db;
    private PagedItemList<User> userAdapter;
    private ApiCallback<ResponseFollowers> followersCallback;

    private String currentUserName;
    private String currentUserId;
    /**
     * True only while a clear-and-refetch cycle is paging. While it is set, onStartCommand ignores
     * every action, and scheduleRefresh records the completion time only when it ends a cycle with
     * this set.
     */
    private boolean running = false;
    /**
     * Users received in the current cycle, counted per whole page including names already stored;
     * set to 0 when a cycle or a single refresh starts.
     */
    private int recommendedCount;

    /**
     * Used as the next-page delay when the previous run was more than LONG_DELAY ago;
     * scheduleRetry triples it between network checks.
     */
    private long retryDelay = 10 * 1000;
    private long lastRunTime;

    private Handler handler = new Handler();
    /**
     * Posted by scheduleRefresh. It skips the fetch while a request is still in flight, and it
     * appends unless nothing has been counted yet in this cycle.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (userAdapter.isRefreshing() == false) {
                if (recommendedCount == 0) {
                    userAdapter.fetch(false);
                } else {
                    userAdapter.fetch(true);
                }
            }
        }
    };

    private LoadUsersTask loadTask;
    private List<User> loadedUsers;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate() // 第一次的时候先调用onCreate然后调用onStartCommand，之后直接调用onStartCommand
    {
        initialize();
        super.onCreate();
    }

    private void initialize() {
        running = false;

        apiManager = InstagramApi2.getInstance();
        session = SessionManager.getInstance();
        // Without a logged-in user the adapter and callback are not created and db stays null, so
        // every action that checks db does nothing.
        if (session.getCurrentUser() != null) {
            currentUserId = session.getCurrentUserId();
            currentUserName = session.getCurrentUser().userName;
            handler = new Handler();
            userAdapter = createUserAdapter();
            followersCallback = createFollowersCallback();
            // Each account gets its own database named after its user name, so stored users from
            // different accounts are kept apart; "popular" is the name when the user name is
            // missing.
            db = FinalDb.create(this, currentUserName != null ? currentUserName : "popular");
        } else {
            currentUserName = null;
            currentUserId = null;
            db = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before any action, so the account in use matches the session: a missing user, a
        // missing id or a different id (compared ignoring case) rebuilds all state.
        if (session.getCurrentUser() == null || currentUserId == null || !currentUserId.equalsIgnoreCase(session.getCurrentUserId())) { // 切换用户先
            resetState();
        }

        // A null intent, or a cycle that is already running, means no action is taken.
        if (intent != null && !running) {
            switch (intent.getIntExtra("action_type", 0)) {
                case 0: {
                    refresh();
                    break;
                }
                case 2: {
                    clearAndRefresh();
                    break;
                }
                case 3: {
                    searchUsers(intent.getStringExtra(MATCHER_EXTRA_KEY));
                    break;
                }
                case 1: {
                    User user = (User) intent.getSerializableExtra(POPULAR_USER_EXTRA_KEY);
                    saveUser(user);
                    break;
                }
                default:
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Tries the full clear-and-refetch first. When that is not yet due, it fetches only the first
     * page with running left false, so scheduleRefresh ends right after that page and writes no
     * new update time.
     */
    private void refresh() {
        if (currentUserId != null && db != null) {
            if (clearAndRefresh() == false) {
                recommendedCount = 0;
                running = false;
                userAdapter.fetch(false);
            }
        }
    }

    /**
     * Returns true only when a full cycle starts: the stored users are deleted, running is set and
     * the first page is fetched, after which scheduleRefresh keeps paging.
     */
    private boolean clearAndRefresh() {
        if (currentUserId != null && db != null && isUpdateDue()) {
            recommendedCount = 0;
            running = true;
            db.deleteByWhere(PopularUser.class, null);
            userAdapter.fetch(false);
            return true;
        }
        return false;
    }

    /**
     * A missing timestamp defaults to now minus the interval, so the duration equals
     * UPDATE_INTERVAL and the first check is due. Example: a timestamp from two days ago gives
     * 172,800,000 < 259,200,000, so it is not due.
     */
    private boolean isUpdateDue() {
        SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        long nowTime = System.currentTimeMillis();
        long time = sp.getLong(LAST_UPDATE_TIME_KEY, nowTime - UPDATE_INTERVAL);
        long duration = nowTime - time;
        return duration >= UPDATE_INTERVAL;
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Replaces any stored row with the same user name by deleting and then saving. The save sits
     * in finally, so it still runs when the delete throws DbException. Trimming runs even when
     * user or db is null.
     */
    private void saveUser(User user) {
        if (user != null && db != null) {
            PopularUser popularUser = new PopularUser(user);
            try {
                String where = "userName='" + escapeSql(popularUser.getUserName()) + "'";
                db.deleteByWhere(PopularUser.class, where);
            } catch (DbException e) {
                e.printStackTrace();
            } finally {
                db.save(popularUser);
            }
        }
        trimPopularUsers();
    }

    /**
     * Keeps at most MAX_POPULAR_USER_COUNT rows by deleting the first rows in findAll order.
     * Example: with 52 rows, indexes 0 and 1 are deleted; with exactly 50 the loop runs zero
     * times.
     */
    private void trimPopularUsers() {
        if (db == null) {
            return;
        }
        List<PopularUser> users = db.findAll(PopularUser.class);
        if (users.size() >= MAX_POPULAR_USER_COUNT) {
            for (int i = 0; i < users.size() - MAX_POPULAR_USER_COUNT; i++) { // 因为最多保存五十个，所以一般只删一个
                PopularUser user = users.get(i);
                String where = "userName ='" + escapeSql(user.getUserName()) + "'";
                db.deleteByWhere(PopularUser.class, where);
            }
        }
    }

    /**
     * A null list becomes an empty array, so the listener never gets null; nothing happens when no
     * listener has been set.
     */
    public void deliverUsers(List<User> users) {
        if (users == null) {
            users = new ArrayList<>();
        }
        if (listener != null) {
            listener.onUsers(users.toArray(new User[users.size()]));
        }
    }

    /**
     * Reverses the caller's list in place, then keeps up to the first ten entries, which are the
     * last ten of the list as given. Only full name, picture URL and user name are copied; userId
     * keeps its default.
     */
    private List<User> convertPopularUsers(List<PopularUser> users) {
        List<User> result = new ArrayList<>();
        if (users != null && users.size() > 0) {
            Collections.reverse(users);
            for (int i = 0; i < users.size() && i < 10; i++) {
                PopularUser popularUser = users.get(i);
                if (popularUser != null) {
                    User user = new User();
                    user.fullName = popularUser.getFullName();
                    user.profileUrl = popularUser.getProfilePictureUrl();
                    user.userName = popularUser.getUserName();
                    result.add(user);
                }
            }
        }
        return result;
    }

    /**
     * Raw AsyncTask: execute passes the database and the matcher as params, the query runs off the
     * main thread, and onPostExecute hands the result to deliverUsers on the main thread.
     */
    private class LoadUsersTask extends AsyncTask {

        private List<User> loadedUsers;

        @Override
        protected Object doInBackground(Object[] params) {
            return queryUsers(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            publishUsers((Void) o);
        }

        /**
         * Runs off the main thread. The result goes through this task's own loadedUsers field,
         * which onPostExecute reads; it stays null when the query fails.
         */
        protected Void queryUsers(Object... params) {
            try {
                FinalDb db = (FinalDb) params[0];
                String matcherStr = (String) params[1];
                loadedUsers = null;
                // A prefix search needs at least two characters. "ab" queries userName LIKE 'ab%',
                // while an empty or one-character matcher returns every stored row, which is then
                // cut to ten.
                if (matcherStr.length() > 1) {
                    String where = "userName LIKE '" + escapeSql(matcherStr) + "%'";
                    loadedUsers = convertPopularUsers(db.findAllByWhere(PopularUser.class, where));
                } else {
                    List<PopularUser> popularUsers = db.findAll(PopularUser.class);
                    loadedUsers = convertPopularUsers(popularUsers);
                }
            } catch (ClassCastException | DbException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void publishUsers(Void aVoid) {
            deliverUsers(loadedUsers);
            super.onPostExecute(aVoid);
        }
    }

    /**
     * The previous search is cancelled without interrupting it. AsyncTask does not call
     * onPostExecute for a cancelled task, so a search still running when a new one starts never
     * reaches the listener.
     */
    private void searchUsers(String matcherStr) {
        if (db != null && matcherStr != null) {
            if (loadTask != null) {
                loadTask.cancel(false);
            }
            loadTask = new LoadUsersTask();
            loadTask.execute(db, matcherStr);
        }
    }

    private void resetState() {
        // Drops every posted page fetch and retry before reinitializing, so no callback for the
        // previous account runs afterwards.
        handler.removeCallbacksAndMessages(null);
        initialize();
    }

    private void onFetchSuccess() {
        scheduleRefresh();
    }

    private void retryFetch() {
        scheduleFetch();
    }

    /**
     * Reached after a failed request. With a connection it reuses the normal paging schedule;
     * without one it checks again every retryDelay × 3 = 30 s until a connection appears.
     */
    private void scheduleFetch() {
        if (isNetworkAvailable()) {
            scheduleRefresh();
        } else {
            scheduleRetry();
        }
    }

    /**
     * The delay depends on the time since the previous call: within LONG_DELAY (5 s) it is
     * SHORT_DELAY (3 s), otherwise retryDelay (10 s). For example, a page 4 s after the last waits
     * 3 s, and a page 6 s after waits 10 s.
     */
    private void scheduleRefresh() {
        long delay = SHORT_DELAY;
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastRunTime > LONG_DELAY) {
            delay = retryDelay;
        }
        lastRunTime = nowTime;
        // Paging continues only while more pages exist, the cap is not reached and a full cycle is
        // running; a single-page refresh always takes the end branch.
        if (userAdapter.isHasMore() && recommendedCount < MAX_RECOMMENDATIONS && running) { // 继续执行

            handler.postDelayed(refreshRunnable, delay);

        } else { // 结束
            // Only a full cycle records its end time, which isUpdateDue later compares against
            // UPDATE_INTERVAL.
            if (running) {
                SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                long time = System.currentTimeMillis();
                editor.putLong(LAST_UPDATE_TIME_KEY, time);
                editor.apply();
            }

            userAdapter.restart();
            running = false;
        }
    }

    private Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The runnable loops back through retryFetch, so it keeps rescheduling itself while offline;
     * resetState and onDestroy remove it along with the Handler's other callbacks.
     */
    private void scheduleRetry() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                retryFetch();
            }
        };

        handler.postDelayed(runnable, retryDelay * 3);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected ApiCallback<ResponseFollowers> createFollowersCallback() {
        return new ApiCallback<ResponseFollowers>() {
            @Override
            public void onSuccess(ResponseFollowers data, ApiRequest request) {
                if (data != null && data.users != null) {
                    List<User> users = data.users;
                    // When the fetch did not append (loading false), the list is reset first, so a
                    // first-page fetch replaces the earlier items.
                    if (userAdapter.isLoading() == false) {
                        userAdapter.reset();
                    }
                    userAdapter.appendItems(convertAndSave(users));
                    // An empty page, or one with no next max id (a request without one starts
                    // over at the first page), marks the end of paging.
                    if (users.size() == 0 || TextUtils.isEmpty(data.nextMaxId)) {
                        userAdapter.setHasMore(false);
                    }
                    Logger.logInfo("=================== onSuccess, get user data : " + Integer.toString(users.size()));
                }

                if (data != null) {
                    // fetch passes nextMaxId as the paging cursor for the next page.
                    userAdapter.setNextMaxId(data.nextMaxId);
                }
                // The next page is scheduled before refreshing is cleared; refreshRunnable checks
                // refreshing only when it runs, after the delay.
                onFetchSuccess();
                userAdapter.setRefreshing(false);
            }

            @Override
            public void onFailure(Error error, ApiRequest request) {
                // A failed page goes through the network check and retry path rather than ending
                // the cycle.
                retryFetch();
                userAdapter.setRefreshing(false);
            }
        };
    }

    protected PagedItemList<User> createUserAdapter() {
        return new PagedItemList<User>(this, this) {
            @Override
            public void fetch(boolean append) {
                // loading records whether this request appends, and onSuccess reads it to decide
                // on a reset. With no user id, no request is sent and refreshing is cleared at
                // once.
                refreshing = true;
                loading = append;
                if (TextUtils.isEmpty(currentUserId)) {
                    refreshing = false;
                } else {
                    api.getFollowers(currentUserId, nextMaxId, followersCallback);
                }
            }
        };
    }

    /**
     * Builds display users with an "@"-prefixed name and saves each name not yet stored. Stored
     * names are read once per page and extended in memory, so duplicates within a page are skipped
     * too. recommendedCount grows by the whole page size: a page of 20 adds 20 even if none are
     * new.
     */
    private List<User> convertAndSave(List<User> users) {
        int max = users.size();
        List<User> recommendedUsers = new ArrayList<>();
        List<String> savedNames = new ArrayList<>();
        for (PopularUser saved : db.findAll(PopularUser.class)) {
            savedNames.add(saved.getUserName());
        }
        for (int i = 0; i < max; i++) {
            User u = new User();
            User us = users.get(i);
            u.userName = "@" + us.userName;
            u.profileUrl = us.profileUrl;
            u.userId = us.userId;
            u.fullName = us.fullName;
            recommendedUsers.add(u);

            PopularUser popularUser = new PopularUser(u);
            // A name already stored (by an earlier refresh) is not saved again.
            if (!savedNames.contains(popularUser.getUserName())) {
                savedNames.add(popularUser.getUserName());
                db.save(popularUser);
            }
        }
        recommendedCount += max;
        Logger.logVerbose("RECCCCC" + Integer.toString(recommendedCount));
        return recommendedUsers;
    }


    public static void startSaveUser(Context context, User user) {
        Intent intent = new Intent(context, AnalysisFollowService.class);
        intent.putExtra("action_type", 1);
        intent.putExtra(POPULAR_USER_EXTRA_KEY, user);
        context.startService(intent);
    }

    /**
     * The listener is kept in the static field, not in the intent, so a later call replaces it for
     * any search still running.
     */
    public static void startSearch(Context context, String matcher, ResultListener resultListener) {
        Intent intent = new Intent(context, AnalysisFollowService.class);
        intent.putExtra("action_type", 3);
        listener = resultListener;
        intent.putExtra(MATCHER_EXTRA_KEY, matcher);
        context.startService(intent);
    }

    /**
     * Receives search results on the main thread; the array passed is never null.
     */
    public interface ResultListener extends Serializable {
        void onUsers(User[] users);
    }
}
