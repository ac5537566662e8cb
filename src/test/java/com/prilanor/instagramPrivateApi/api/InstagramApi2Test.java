/*
 * Runs the InstagramApi2 singleton against the shared test server and checks each call with a
 * follow-up read. It covers login and user info, password refusal, timeline paging, likes,
 * comments, follows, per-account sessions and forced logout. logIn makes SessionManager hold an
 * account; each later call's Answer is awaited by idling the main looper. startClient is public
 * and static so LoginPresenterTest can reuse the same setup. Tests that change server data also
 * undo it and check the undo.
 */
package com.prilanor.instagramPrivateApi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.prilanor.instagramPrivateApi.Module.entity.Comment;
import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.entity.LoggedInUser;
import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.response.BaseResponse;
import com.prilanor.instagramPrivateApi.Module.response.ResponseComment;
import com.prilanor.instagramPrivateApi.Module.response.ResponseComments;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFeeds;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFollow;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFriendship;
import com.prilanor.instagramPrivateApi.Module.response.ResponseLikes;
import com.prilanor.instagramPrivateApi.Module.response.ResponseLogin;
import com.prilanor.instagramPrivateApi.Module.response.ResponseUser;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.instagramPrivateApi.network2.AccountStore;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.SharedServer;

/**
 * The private API client against the stand-in server: the jobs the gen B screens rest on, and
 * the error rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstagramApi2Test {
    private InstagramApi2 api;

    /**
     * One stand-in server for every test that uses the client: InstagramApi2 is built once, with
     * the address it finds then. Also sets up what the application's start does for the client.
     */
    public static synchronized String startClient() throws Exception {
        String url = SharedServer.url();
        Application app = RuntimeEnvironment.getApplication();
        // setUp calls startClient before every test, so both init calls run each time;
        // synchronized keeps concurrent callers from interleaving them.
        AppState.init(app);
        SessionManager.init(app);
        return url;
    }

    @Before
    public void setUp() throws Exception {
        startClient();
        api = InstagramApi2.getInstance();
    }

    /** Collects one answer; await() runs the main looper, where Retrofit delivers it. */
    public static class Answer<T> extends ApiCallback<T> {
        public T value;
        public Error error;
        /**
         * Set by both paths, so await also stops on a failure; value then stays null.
         */
        private boolean done;

        @Override
        public void onSuccess(T result, ApiRequest request) {
            value = result;
            done = true;
        }

        @Override
        public void onFailure(Error e, ApiRequest request) {
            error = e;
            done = true;
        }

        /**
         * Up to 1000 rounds of idle plus a 10 ms sleep, about 10 s. Idling first runs any answer
         * already posted. Fails with "no answer" on timeout.
         */
        public T await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return value;
        }
    }

    private User logIn(String name) throws Exception {
        Answer<ResponseLogin> login = new Answer<>();
        // The fixture password is the name plus "-pass"; the User is taken from the response's
        // loggedInUser.
        api.login(name, name + "-pass", login);
        return login.await().loggedInUser;
    }

    private static boolean hasUser(Iterable<User> users, String name) {
        // Matches on userName only.
        for (User u : users) if (u.userName.equals(name)) return true;
        return false;
    }

    @Test
    public void logInAndReadMyUser() throws Exception {
        User anna = logIn("anna");
        assertEquals(1001, anna.userId);
        assertEquals("anna", SessionManager.getInstance().getCurrentUser().userName);
        // A successful login also leaves the session holding the user and a CSRF token.
        assertNotNull(SessionManager.getInstance().getCurrentCredential().csrfToken);

        Answer<ResponseUser> info = new Answer<>();
        api.getUserInfo(SessionManager.getInstance().getCurrentUserId(), info);
        assertEquals("Anna Berg", info.await().user.fullName);
        assertEquals(3, info.value.user.followingCount);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        logIn("anna");
        Answer<ResponseLogin> login = new Answer<>();
        // A second account with the first one's password: the error must be the incorrect-password
        // kind, and the earlier session must stay current and still work.
        api.login("ben", "anna-pass", login);
        login.await();
        assertTrue(login.error.isPasswordIncorrect());
        assertEquals("anna", SessionManager.getInstance().getCurrentUser().userName);

        Answer<ResponseFeeds> feed = new Answer<>();
        // An empty maxId asks for the first page.
        api.getTimelineFeed("", feed);
        assertNotNull("anna's session still works", feed.await());
    }

    @Test
    public void timelinePagesThroughEveryPhoto() throws Exception {
        logIn("anna");
        Set<String> seen = new HashSet<>();
        String maxId = "";
        int pages = 0;
        ResponseFeeds page;
        do {
            Answer<ResponseFeeds> answer = new Answer<>();
            api.getTimelineFeed(maxId, answer);
            page = answer.await();
            // seen.add returns false on a repeat, so no photo may appear on two pages.
            for (Media m : page.items) assertTrue(seen.add(m.pk));
            // The page's getMaxId is the cursor for the next request; on the last page it must be
            // null.
            maxId = page.getMaxId();
            pages++;
        } while (page.moreAvailable);
        assertEquals(25, seen.size());
        assertEquals(3, pages);
        assertNull(maxId);
    }

    @Test
    public void peopleTagsAreReadFromTheUsertagsObject() {
        // Parsed straight from JSON with no server: tagged people sit under usertags.in, and
        // getPositionX reads the first number of the position pair.
        Media media = new Gson().fromJson(
                "{\"usertags\":{\"in\":[{\"position\":[0.25,0.5],\"user\":{\"username\":\"ben\"}}]}}", Media.class);
        assertEquals("ben", media.usertags.in.get(0).user.userName);
        assertEquals(0.25, media.usertags.in.get(0).getPositionX(), 0);
    }

    @Test
    public void likeShowsMeAmongTheLikers() throws Exception {
        logIn("cara");
        Answer<ResponseFeeds> feed = new Answer<>();
        api.getUserFeed("1004", "", feed);
        Media photo = null;
        // Takes the last photo in the feed that is not yet liked, so liking it changes the likers
        // list.
        for (Media m : feed.await().items) if (!m.hasLiked) photo = m;

        Answer<BaseResponse> like = new Answer<>();
        api.like(photo.pk, like);
        assertTrue(like.await().isOk());
        Answer<ResponseLikes> likers = new Answer<>();
        api.getMediaLikers(photo.pk, likers);
        assertTrue(hasUser(likers.await().users, "cara"));

        Answer<BaseResponse> unlike = new Answer<>();
        // Unliking restores the server's state and is checked with the same likers query.
        api.unlike(photo.pk, unlike);
        unlike.await();
        Answer<ResponseLikes> after = new Answer<>();
        api.getMediaLikers(photo.pk, after);
        assertFalse(hasUser(after.await().users, "cara"));
    }

    @Test
    public void postedCommentShowsAndCanBeDeleted() throws Exception {
        User ben = logIn("ben");
        String me = String.valueOf(ben.userId);
        Answer<ResponseComment> posted = new Answer<>();
        // postComment takes the media id, the poster's id as a string, and the text.
        api.postComment("2001", me, "Lovely colours", posted);
        Comment comment = posted.await().comment;
        assertEquals("Lovely colours", comment.text);

        Answer<ResponseComments> comments = new Answer<>();
        api.getMediaComments("2001", "", comments);
        // getSortedComment must put the new comment first.
        assertEquals("Lovely colours", comments.await().getSortedComment().get(0).text);

        Answer<ResponseComment> deleted = new Answer<>();
        api.deleteComment("2001", String.valueOf(comment.pk), me, deleted);
        deleted.await();
        Answer<ResponseComments> after = new Answer<>();
        api.getMediaComments("2001", "", after);
        // No remaining comment may share the deleted comment's pk.
        for (Comment c : after.await().comments) assertFalse(c.pk.equals(comment.pk));
    }

    @Test
    public void followAndUnfollowShowInTheFriendship() throws Exception {
        logIn("ben");
        Answer<ResponseFollow> follow = new Answer<>();
        api.follow("1003", follow);
        // The follow response already reports following; getFriendship then also shows followedBy
        // as true for this pair.
        assertTrue(follow.await().followData.following);
        Answer<ResponseFriendship> shown = new Answer<>();
        api.getFriendship("1003", shown);
        assertTrue(shown.await().following);
        assertTrue(shown.value.followedBy);

        Answer<ResponseFollow> unfollow = new Answer<>();
        api.unfollow("1003", unfollow);
        assertFalse(unfollow.await().followData.following);
        Answer<ResponseFriendship> after = new Answer<>();
        api.getFriendship("1003", after);
        assertFalse(after.await().following);
    }

    @Test
    public void switchingAccountsSendsThatAccountsSession() throws Exception {
        logIn("anna");
        logIn("ben");
        // switchUser takes a user id string and returns true here because both accounts logged in
        // above. Later requests carry the chosen account's session, so the same friendship query
        // answers differently.
        assertTrue(SessionManager.getInstance().switchUser("1001"));
        Answer<ResponseFriendship> asAnna = new Answer<>();
        api.getFriendship("1003", asAnna);
        assertTrue("anna follows cara", asAnna.await().following);

        assertTrue(SessionManager.getInstance().switchUser("1002"));
        Answer<ResponseFriendship> asBen = new Answer<>();
        api.getFriendship("1003", asBen);
        assertFalse("ben does not", asBen.await().following);
    }

    @Test
    public void loginRequiredLogsTheUserOut() throws Exception {
        logIn("cara");
        // the session ends on the server's side
        Request logout = new Request.Builder().url(SharedServer.url() + "/igp/api/v1/accounts/logout/")
                .post(RequestBody.create(null, new byte[0])).build();
        // Ends the session on the server through AccountStore's HTTP client, behind the API
        // client's back; the response is closed unread.
        AccountStore.getClient(null, false).newCall(logout).execute().close();

        Answer<ResponseFeeds> feed = new Answer<>();
        api.getTimelineFeed("", feed);
        feed.await();
        // The next call must fail as login-required, and the client must clear the current user
        // and drop that account from the logged-in list.
        assertTrue(feed.error.isLoginRequired());
        assertNull(SessionManager.getInstance().getCurrentUser());
        for (LoggedInUser u : SessionManager.getInstance().getAllLoggedInUsers()) {
            assertFalse(u.user.userName.equals("cara"));
        }
    }
}
