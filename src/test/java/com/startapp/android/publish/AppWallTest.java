/*
 * Runs the bundled StartApp ad tasks under Robolectric against the shared local ad server. One
 * test loads an HTML ad, checks the page saved as exit.html, opens AppWallActivity on that page
 * and closes it through the JavaScript bridge. Another checks that an answer holding no ads
 * reaches onFailedToReceiveAd. A third points the server address at a local server that always
 * answers 503 and counts the attempts. The listener appends every callback to events, so the
 * assertions compare the whole ordered list.
 */
package com.startapp.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.prilanor.padgram.util.ServerSettings;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.network.RequestSender;
import com.startapp.android.publish.task.GetAdsTask;
import com.startapp.android.publish.task.GetHtmlAdTask;
import com.startapp.android.publish.util.RetryableException;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.SharedServer;

/** The bundled StartApp code against the stand-in ad server: the "more apps" wall, no ads, retries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppWallTest {

    /**
     * Holds one entry per listener callback, in arrival order. JUnit builds a new instance for
     * each test method, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    private final AdEventListener listener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            events.add("received");
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            events.add("failed: " + ad.getErrorMessage());
        }
    };

    @Before
    public void setUp() {
        // The returned address is discarded. The call only makes sure SharedServer is in place
        // before any task sends a request.
        SharedServer.url();
    }

    @Test
    public void moreAppsWallShowsTheServersPageAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HtmlAd ad = new HtmlAd();
        // Using Runnable::run as the executor runs the background step on the test thread. The
        // result callback is still posted to the main looper, which idleFor then drains.
        new GetHtmlAdTask(app, ad, new AdPreferences(), listener).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(AdState.READY, ad.getState());
        assertEquals(List.of("received"), events);
        File page = new File(app.getFilesDir(), "exit.html");
        assertTrue(new String(Files.readAllBytes(page.toPath())).contains("No apps to show right now."));
        // The flag comes from the server's answer and is forwarded to the activity in the intent
        // below.
        assertTrue(ad.smartRedirect);

        Intent intent = new Intent(app, AppWallActivity.class)
                .putExtra("fileUrl", "exit.html").putExtra("smartRedirect", ad.smartRedirect);
        ActivityController<AppWallActivity> controller = Robolectric.buildActivity(AppWallActivity.class, intent).setup();
        AppWallActivity wall = controller.get();
        WebView webView = wall.webView;
        assertEquals("file:///" + page.getAbsolutePath(), shadowOf(webView).getLastLoadedUrl());

        ((JsInterface) shadowOf(webView).getJavascriptInterface("startappwall")).closeAd();
        // Idling runs whatever closeAd queued on the main looper, so isFinishing can be checked
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void anAnswerWithNoAdsIsAFailedLoad() {
        AppWallAd ad = new AppWallAd();
        new GetAdsTask(RuntimeEnvironment.getApplication(), ad, new AdPreferences(), listener).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        // A failed load leaves the ad in UN_INITIALIZED rather than a failure state. The only
        // callback is the failure carrying "Empty Response".
        assertEquals(AdState.UN_INITIALIZED, ad.getState());
        assertEquals(List.of("failed: Empty Response"), events);
    }

    @Test
    public void aServerErrorIsTriedThreeTimesThenFails() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // Port 0 picks a free port. Each hit counts a try and replies 503 with length -1, which
        // sends no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            tries.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        // an answer the stand-in server doesn't give; the ad requests read the address each time
        String shared = SharedServer.url();
        System.setProperty(ServerSettings.PROPERTY, "http://127.0.0.1:" + failing.getAddress().getPort());
        try {
            RequestSender.sendForText(RuntimeEnvironment.getApplication(), "http://api.adserver.example/1.2/gethtmlad", null, null);
            // Reached only if sendForText returns normally. AssertionError is not a
            // RetryableException, so it escapes the catch and fails the test.
            throw new AssertionError("no failure");
        } catch (RetryableException e) {
            assertTrue(e.isRetryable());
            // Three tries means the first 503 was followed by two retries before the retryable
            // exception was thrown.
            assertEquals(3, tries.get());
        } finally {
            failing.stop(0);
            System.setProperty(ServerSettings.PROPERTY, shared);
        }
    }
}
