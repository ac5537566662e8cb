/*
 * Tests the v1 Instagram client against the shared server under Robolectric. It covers
 * anonymous-token use on the popular feed and how that JSON maps into the entity classes, the
 * category feed, and paging through a next URL. It also checks that an API error surfaces as
 * InstagramBadRequestException. Finally, it checks token rotation and a saved user that survives a
 * new client until logout. Answer adapts AsyncCallback to a blocking wait that also asserts the
 * callback ran on the main thread. setUp builds a new client on the test application for every
 * test.
 */
package org.pritera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.http.async.callback.AsyncCallback;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pritera.auth.model.Token;
import org.pritera.entity.comments.CommentData;
import org.pritera.entity.common.User;
import com.prilanor.padgram.model.Counts2;
import org.pritera.entity.users.basicinfo.UserInfo;
import org.pritera.entity.users.feed.MediaFeed;
import org.pritera.entity.users.feed.MediaFeedData;
import org.pritera.exceptions.InstagramBadRequestException;
import org.pritera.model.Constants;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.SharedServer;

/** The v1 client against the stand-in server: tokens, paging, parsing and errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstagramTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, before any client is built.
        SharedServer.url();
    }

    private Instagram instagram;

    @Before
    public void setUp() {
        instagram = new Instagram(RuntimeEnvironment.getApplication());
    }

    static class Answer<T> extends AsyncCallback<T> {
        T result;
        Throwable error;
        /**
         * Marks that an answer arrived and records the thread it came on, so await can stop
         * polling and check where delivery happened.
         */
        Thread thread;

        Answer(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onSuccess(T result) {
            this.result = result;
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(Throwable error, String message) {
            this.error = error;
            thread = Thread.currentThread();
        }

        Answer<T> await() throws InterruptedException {
            // Polls up to 1000 times at 10 ms. On timeout thread stays null, so assertSame fails
            // with the delivery message instead of a null result failing later.
            for (int i = 0; i < 1000 && thread == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertSame("answer delivered on the main thread", Looper.getMainLooper().getThread(), thread);
            return this;
        }
    }

    private static MediaFeedData find(List<MediaFeedData> data, String id) {
        // Matches by id rather than position, so feed order doesn't matter; an unknown id fails
        // the test.
        for (MediaFeedData d : data) if (d.getId().equals(id)) return d;
        throw new AssertionError("no media " + id);
    }

    @Test
    public void popularFeedParsesIntoTheEntitiesWithTheAnonymousToken() throws Exception {
        Answer<MediaFeed> feed = new Answer<>(MediaFeed.class);
        instagram.getPopularMedia(feed);
        feed.await();

        // The request went out with an anonymous token: the fixed prefix followed by exactly two
        // digits.
        assertTrue(instagram.getAccessToken().getToken().matches("ANONYMOUS_ACCESS_TOKEN_\\d\\d"));
        List<MediaFeedData> data = feed.result.getData();
        assertEquals(25, data.size());
        MediaFeedData photo = find(data, "2001");
        assertTrue(photo.getType().contentEquals("image"));
        // Image URLs are absolute on the shared server, so the expected value is built from
        // SharedServer.url().
        assertEquals(SharedServer.url() + "/cdn/2001.jpg", photo.getImages().getStandardResolution().getImageUrl());
        assertEquals("Sunrise over the lake #nature #lake with @ben", photo.getCaption().getText());
        assertEquals("anna", photo.getCaption().getFrom().getUsername());
        assertEquals(3, photo.getLikes().getCount());
        assertEquals("ben", photo.getLikes().getLikesUserList().get(0).getUserName());
        CommentData comment = photo.getComments().getComments().get(0);
        assertEquals(5001L, comment.getId());
        assertEquals("Worth the early start!", comment.getText());
        assertEquals("ben", comment.getCommentFrom().getUsername());
        assertEquals(1001L, photo.getUser().getId());
        assertEquals("Anna Berg", photo.getUser().getFullName());
        assertFalse(photo.isUserHasLiked());
        // A delta of 1e-9 compares the double latitude without depending on exact binary rounding.
        assertEquals(46.3625, photo.getLocation().getLatitude(), 1e-9);
        // createdTime is a string of epoch seconds. The post must be at least 7200 seconds, or two
        // hours, old.
        assertTrue(System.currentTimeMillis() / 1000 - Long.parseLong(photo.getCreatedTime()) >= 7200);
    }

    @Test
    public void categoryFeedComesFromThePadServerAndANextPageIsFollowedVerbatim() throws Exception {
        Answer<MediaFeed> pets = new Answer<>(MediaFeed.class);
        instagram.getRecentMediaCategory("pets", pets);
        pets.await();
        List<MediaFeedData> data = pets.result.getData();
        assertEquals(3, data.size());
        for (MediaFeedData d : data) assertTrue(d.getCaption().getText().contains("#pets"));
        // The pets category yields three posts, each tagged #pets, and reports no further page.
        assertFalse(pets.result.getPagination().hasNextPage());

        // anna's feed holds all 25 posts: a page of 20, then the rest from next_url
        instagram.setAccessToken(new Token("1001.standin.anna", ""));
        Answer<MediaFeed> first = new Answer<>(MediaFeed.class);
        instagram.getUserFeeds(first);
        first.await();
        assertEquals(20, first.result.getData().size());
        // The next URL is built on Constants.API_URL. getRecentMediaNextPage is expected to
        // request it as given rather than rebuild it.
        assertTrue(first.result.getPagination().getNextUrl().startsWith(Constants.API_URL + "/users/self/feed?"));
        Answer<MediaFeed> next = new Answer<>(MediaFeed.class);
        instagram.getRecentMediaNextPage(first.result.getPagination(), next);
        next.await();
        assertEquals(5, next.result.getData().size());
    }

    @Test
    public void errorAnswerReachesOnFailureWithTheApiErrorType() throws Exception {
        Answer<UserInfo> info = new Answer<>(UserInfo.class);
        // User id 42 is unknown to the server. The error answer reaches onFailure as an
        // InstagramBadRequestException that carries the API error type and message.
        instagram.getUserInfo("42", info);
        info.await();

        // result stays null, so onSuccess was never called for the error answer.
        assertNull(info.result);
        assertEquals("APINotFoundError", ((InstagramBadRequestException) info.error).getErrorType());
        assertEquals("this user does not exist", info.error.getMessage());
    }

    @Test
    public void anonymousTokensRotateAndASavedUserComesBackUntilLogout() {
        assertTrue(instagram.getAnonymous());
        // Each of 20 rotations must give a token different from the one just before it and keep
        // the two-digit form. Only consecutive tokens are compared, so an earlier value may come
        // back.
        for (int i = 0; i < 20; i++) {
            String old = instagram.getAccessToken().getToken();
            instagram.setAccessTokenAnonymous();
            assertNotEquals(old, instagram.getAccessToken().getToken());
            assertTrue(instagram.getAccessToken().getToken().matches("ANONYMOUS_ACCESS_TOKEN_\\d\\d"));
        }

        User user = new User();
        user.setId(42);
        user.setUserName("kim");
        user.setFullName("Kim Lee");
        user.setBio("");
        user.setProfilePictureUrl("k.jpg");
        user.setWebsiteUrl("");
        Counts2 counts = new Counts2();
        counts.setFollowedBy(9);
        user.setCounts(counts);
        // setUserOnline stores the user and token. A new client on the same application reads them
        // back, including the nested counts.
        instagram.setUserOnline(user, new Token("T42", ""));

        Instagram restarted = new Instagram(RuntimeEnvironment.getApplication());
        assertFalse(restarted.getAnonymous());
        assertEquals("kim", restarted.getUser().getUserName());
        assertEquals(9, restarted.getUser().getCounts().getFollowedBy());
        assertEquals("T42", restarted.getAccessToken().getToken());

        // Logout returns this client to anonymous and drops the stored user, so a further new
        // client also starts anonymous.
        restarted.logoutInstagram();
        assertTrue(restarted.getAnonymous());
        assertTrue(new Instagram(RuntimeEnvironment.getApplication()).getAnonymous());
    }
}
