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
import com.prilanor.padgram.util.ServerSettings;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pritera.auth.model.Token;
import org.pritera.entity.comments.CommentData;
import org.pritera.entity.common.User;
import org.pritera.entity.users.basicinfo.Counts;
import org.pritera.entity.users.basicinfo.UserInfo;
import org.pritera.entity.users.feed.MediaFeed;
import org.pritera.entity.users.feed.MediaFeedData;
import org.pritera.exceptions.InstagramBadRequestException;
import org.pritera.model.Constants;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The v1 client against a local HTTP server: URLs, tokens, paging, parsing and errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstagramTest {

    private static HttpServer server;
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static volatile int status;
    private static volatile String answer;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(ServerSettings.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty(ServerSettings.PROPERTY);
    }

    private Instagram instagram;

    @Before
    public void setUp() {
        requests.clear();
        instagram = new Instagram(RuntimeEnvironment.getApplication());
    }

    static class Answer<T> extends AsyncCallback<T> {
        T result;
        Throwable error;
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
            for (int i = 0; i < 1000 && thread == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertSame("answer delivered on the main thread", Looper.getMainLooper().getThread(), thread);
            return this;
        }
    }

    private static final String FEED = "{\"meta\":{\"code\":200},"
            + "\"pagination\":{\"next_url\":\"NEXT\",\"next_max_id\":\"2\"},\"data\":["
            + "{\"id\":\"1_7\",\"type\":\"image\",\"link\":\"http://instagr.am/p/a/\",\"created_time\":\"1296710327\","
            + "\"user_has_liked\":true,\"tags\":[\"cat\"],"
            + "\"images\":{\"thumbnail\":{\"url\":\"t.jpg\",\"width\":150,\"height\":150},"
            + "\"low_resolution\":{\"url\":\"l.jpg\",\"width\":306,\"height\":306},"
            + "\"standard_resolution\":{\"url\":\"s.jpg\",\"width\":612,\"height\":612}},"
            + "\"caption\":{\"id\":\"26\",\"text\":\"Cat #cat\",\"created_time\":\"1296710352\","
            + "\"from\":{\"id\":\"7\",\"username\":\"kim\",\"full_name\":\"Kim Lee\",\"profile_picture\":\"k.jpg\"}},"
            + "\"likes\":{\"count\":15,\"data\":[{\"id\":\"8\",\"username\":\"bo\"}]},"
            + "\"comments\":{\"count\":1,\"data\":[{\"id\":\"31\",\"text\":\"nice\",\"created_time\":\"1296710400\","
            + "\"from\":{\"id\":\"8\",\"username\":\"bo\"}}]},"
            + "\"user\":{\"id\":\"7\",\"username\":\"kim\",\"full_name\":\"Kim Lee\",\"profile_picture\":\"k.jpg\"},"
            + "\"location\":{\"id\":\"52\",\"latitude\":37.77,\"longitude\":-122.39,\"name\":\"Pier\"}},"
            + "{\"id\":\"2_7\",\"type\":\"video\",\"created_time\":\"1296710500\",\"user_has_liked\":false,"
            + "\"images\":{\"low_resolution\":{\"url\":\"l2.jpg\"},\"standard_resolution\":{\"url\":\"s2.jpg\"}},"
            + "\"videos\":{\"low_resolution\":{\"url\":\"l2.mp4\"},\"standard_resolution\":{\"url\":\"s2.mp4\"}},"
            + "\"caption\":null,\"likes\":{\"count\":0,\"data\":[]},\"comments\":{\"count\":0,\"data\":[]},"
            + "\"user\":{\"id\":\"7\",\"username\":\"kim\"},\"location\":null}]}";

    @Test
    public void popularFeedParsesIntoTheEntitiesWithTheAnonymousToken() throws Exception {
        status = 200;
        answer = FEED;
        Answer<MediaFeed> feed = new Answer<>(MediaFeed.class);
        instagram.getPopularMedia(feed);
        feed.await();

        String token = instagram.getAccessToken().getToken();
        assertEquals("GET /ig1/v1/media/popular?access_token=" + token, requests.get(0));
        assertTrue(token.matches("ANONYMOUS_ACCESS_TOKEN_\\d\\d"));
        List<MediaFeedData> data = feed.result.getData();
        assertEquals(2, data.size());
        MediaFeedData photo = data.get(0);
        assertEquals("1_7", photo.getId());
        assertTrue(photo.getType().contentEquals("image"));
        assertEquals("s.jpg", photo.getImages().getStandardResolution().getImageUrl());
        assertEquals("l.jpg", photo.getImages().getLowResolution().getImageUrl());
        assertEquals("Cat #cat", photo.getCaption().getText());
        assertEquals(26L, photo.getCaption().getId());
        assertEquals("kim", photo.getCaption().getFrom().getUsername());
        assertEquals(1296710327L, Long.parseLong(photo.getCreatedTime()));
        assertEquals(15, photo.getLikes().getCount());
        assertEquals("bo", photo.getLikes().getLikesUserList().get(0).getUserName());
        CommentData comment = photo.getComments().getComments().get(0);
        assertEquals(31L, comment.getId());
        assertEquals("nice", comment.getText());
        assertEquals("bo", comment.getCommentFrom().getUsername());
        assertEquals(7L, photo.getUser().getId());
        assertEquals("Kim Lee", photo.getUser().getFullName());
        assertEquals("k.jpg", photo.getUser().getProfilePictureUrl());
        assertTrue(photo.isUserHasLiked());
        assertEquals(37.77, photo.getLocation().getLatitude(), 1e-9);
        assertEquals("http://instagr.am/p/a/", photo.getLink());
        MediaFeedData video = data.get(1);
        assertTrue(video.getType().contentEquals("video"));
        assertEquals("s2.mp4", video.getVideos().getStandardResolution().getVideoUrl());
        assertNull(video.getCaption());
        assertTrue(feed.result.getPagination().hasNextPage());
    }

    @Test
    public void categoryFeedGoesToThePadServerAndItsNextPageIsFollowedVerbatim() throws Exception {
        status = 200;
        answer = FEED.replace("NEXT", Constants.PADGRAM_API_URL + "/category/pets/media?access_token=T9&max_id=2");
        Answer<MediaFeed> first = new Answer<>(MediaFeed.class);
        instagram.getRecentMediaCategory("pets", first);
        first.await();
        Answer<MediaFeed> next = new Answer<>(MediaFeed.class);
        instagram.getRecentMediaNextPage(first.result.getPagination(), next);
        next.await();

        assertEquals("GET /pad/category/pets/media?access_token=" + instagram.getAccessToken().getToken(),
                requests.get(0));
        assertEquals("GET /pad/category/pets/media?access_token=T9&max_id=2", requests.get(1));
        assertEquals(2, next.result.getData().size());
    }

    @Test
    public void errorAnswerReachesOnFailureWithTheApiErrorType() throws Exception {
        status = 400;
        answer = "{\"meta\":{\"code\":400,\"error_type\":\"APINotAllowedError\","
                + "\"error_message\":\"you cannot view this resource\"}}";
        Answer<UserInfo> info = new Answer<>(UserInfo.class);
        instagram.getUserInfo("42", info);
        info.await();

        assertNull(info.result);
        assertEquals("APINotAllowedError", ((InstagramBadRequestException) info.error).getErrorType());
        assertEquals("you cannot view this resource", info.error.getMessage());
    }

    @Test
    public void anonymousTokensRotateAndASavedUserComesBackUntilLogout() {
        assertTrue(instagram.getAnonymous());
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
        Counts counts = new Counts();
        counts.setFollwed_by(9);
        user.setCounts(counts);
        instagram.setUserOnline(user, new Token("T42", ""));

        Instagram restarted = new Instagram(RuntimeEnvironment.getApplication());
        assertFalse(restarted.getAnonymous());
        assertEquals("kim", restarted.getUser().getUserName());
        assertEquals(9, restarted.getUser().getCounts().getFollwed_by());
        assertEquals("T42", restarted.getAccessToken().getToken());

        restarted.logoutInstagram();
        assertTrue(restarted.getAnonymous());
        assertTrue(new Instagram(RuntimeEnvironment.getApplication()).getAnonymous());
    }
}
