/*
 * Drives ImageLoader against a local HttpServer and the shared test server. The local handler
 * counts every request in hits and serves two generated PNGs, holding the second one halfway until
 * the releaseB latch opens. setUp builds a fresh server and loader for each test. Result captures
 * callbacks, which reach the test only when await idles the Robolectric main looper. The tests
 * check main-thread delivery, memory and disk cache reuse (seen through unchanged hit counts),
 * error delivery, and that a reused or reloaded ImageView ends up showing the right image.
 */
package com.lantemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.h.display.ImageBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.SharedServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The loader behind the photo grids. A missing file is asked of the stand-in server's media; the
 * other tests need answers it doesn't give (counted fetches, a body held back halfway), so they
 * use a local HTTP server of their own: /a.png and /b.png are images (b sends half its body, then
 * the rest once releaseB is counted down).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    private HttpServer server;

    /**
     * Counts every request the handler receives, whatever its path, so a cache hit shows up as an
     * unchanged count.
     */
    private final AtomicInteger hits = new AtomicInteger();

    /**
     * Incremented each time a b.png request has flushed its first half and is about to block;
     * tests wait on it to know a download is mid-body.
     */
    private final AtomicInteger halfSentB = new AtomicInteger();

    /**
     * One-shot latch shared by all b.png requests: once counted down, blocked and later requests
     * send their rest at once. Tests and tearDown both count it down.
     */
    private final CountDownLatch releaseB = new CountDownLatch(1);

    private String base;

    private ImageLoader loader;

    /** The outcome a callback received, and whether it ran on the main thread. */
    static class Result<T> implements ImageCallback<T> {
        Bitmap bitmap;
        Throwable error;
        /**
         * Counts success and error deliveries alike; await polls it, and the tests expect exactly
         * 1.
         */
        int calls;
        /**
         * Starts true and is ANDed on each delivery, so a single delivery off the main looper
         * leaves it false.
         */
        boolean onMainThread = true;

        public void onSuccess(T key, Bitmap result) {
            calls++;
            bitmap = result;
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        public void onError(T key, Throwable cause) {
            calls++;
            error = cause;
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Before
    public void setUp() throws IOException {
        // The two images differ in width, 4 against 2, so tests can tell which one a view shows.
        final byte[] a = png(4, 3);
        final byte[] b = png(2, 2);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                hits.incrementAndGet();
                String path = ex.getRequestURI().getPath();
                // Any other path gets a 404; a length of -1 in sendResponseHeaders means no body.
                byte[] body = path.equals("/a.png") ? a : path.equals("/b.png") ? b : null;
                // The exact body length is announced, so a client only gets a whole image after
                // both halves are written.
                ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    OutputStream out = ex.getResponseBody();
                    // Each image body is split at body.length / 2. A 7-byte body, for example,
                    // sends 3 bytes, flushes, then sends the other 4.
                    out.write(body, 0, body.length / 2);
                    out.flush();
                    // Reference comparison picks out the b array itself.
                    if (body == b) {
                        halfSentB.incrementAndGet();
                        try {
                            // Waits at most 5 s, then sends the rest anyway, so an unreleased
                            // request still ends.
                            releaseB.await(5, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                        }
                    }
                    out.write(body, body.length / 2, body.length - body.length / 2);
                    out.close();
                }
                ex.close();
            }
        });
        // A cached pool gives each exchange its own thread, so a blocked b.png request does not
        // hold up a.png or a second b.png.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        loader = new ImageLoaderBuilder(app)
                .memoryCacheSize(4 * 1024 * 1024)
                .diskCache(new File(app.getCacheDir(), "images"), 1024 * 1024, 2)
                .setConnectTimeout(2000).setReadTimeout(2000).setThreadPoolSize(2)
                .build();
    }

    @After
    public void tearDown() {
        // Opens the latch before stopping, so handler threads still waiting on b.png finish
        // instead of sitting out their 5 s.
        releaseB.countDown();
        server.stop(0);
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-transparent bitmap compressed to PNG; only its size matters to the tests.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Polls up to 500 rounds of 10 ms (about 5 s), idling the main looper each round because that
     * is where callbacks arrive. On timeout it returns quietly and leaves the failure to the
     * assertions.
     */
    private static void await(Result<?> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.calls == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Polls the counter for up to about 5 s, then waits another 100 ms so the blocked request has
     * settled before the test acts.
     */
    private static void waitFor(AtomicInteger count, int n) throws InterruptedException {
        for (int i = 0; i < 500 && count.get() < n; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
    }

    @Test
    public void urlLoadIsDeliveredOnMainThreadThenServedFromMemoryAndDisk() throws Exception {
        Object key = new Object();
        Result<Object> first = new Result<Object>();
        // A null return means a miss; the bitmap then comes through the callback.
        assertNull(loader.load(key, base + "/a.png", first));
        await(first);
        assertEquals(1, first.calls);
        assertTrue(first.onMainThread);
        assertEquals(4, first.bitmap.getWidth());
        assertEquals(3, first.bitmap.getHeight());

        // The memory cache answers at once, without the callback.
        Result<Object> again = new Result<Object>();
        // A memory hit returns the same Bitmap instance directly.
        assertSame(first.bitmap, loader.load(key, base + "/a.png", again));

        // With the memory cache emptied, the disk cache serves it without another fetch.
        loader.getMemoryCache().clear();
        Result<Object> fromDisk = new Result<Object>();
        assertNull(loader.load(key, base + "/a.png", fromDisk));
        await(fromDisk);
        assertEquals(4, fromDisk.bitmap.getWidth());
        assertEquals(0, again.calls);
        // Only the first load reached the server: the memory and disk hits added no request.
        assertEquals(1, hits.get());

        // clear() empties both caches, so the next load fetches again.
        loader.clear();
        Result<Object> refetched = new Result<Object>();
        assertNull(loader.load(key, base + "/a.png", refetched));
        await(refetched);
        assertEquals(3, refetched.bitmap.getHeight());
        // The count rises to 2 because clear() dropped the disk copy as well.
        assertEquals(2, hits.get());
    }

    @Test
    public void failingUrlReachesTheErrorCallback() throws Exception {
        Result<String> missing = new Result<String>();
        // The shared server fails this path, and the error must reach onError as a
        // FileNotFoundException on the main thread.
        assertNull(loader.load("m", SharedServer.url() + "/cdn/missing.png", missing));
        await(missing);
        assertEquals(1, missing.calls);
        assertTrue(missing.error instanceof FileNotFoundException);
        assertTrue(missing.onMainThread);
    }

    @Test
    public void reusedImageViewShowsOnlyItsLatestUrl() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageBuilder builder = new ImageBuilder(view.getContext(), loader);
        builder.loadUrl(view, base + "/b.png");
        // b.png is still blocked halfway when the same view is rebound to a.png.
        builder.loadUrl(view, base + "/a.png");
        Result<Object> probe = new Result<Object>();
        // A separate load of a.png gives the test something to wait on before b.png is released.
        loader.load(null, base + "/a.png", probe);
        await(probe);
        // b.png finishes only after a.png, and the width of 4 shows its late result did not
        // replace a.png in the view.
        releaseB.countDown();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNotNull(view.getDrawable());
        assertEquals(4, view.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void reloadWhileACancelledDownloadIsStillWritingShowsTheImage() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageBuilder builder = new ImageBuilder(view.getContext(), loader);
        builder.loadUrl(view, base + "/b.png");
        // Waits until the first b.png request is blocked mid-body.
        waitFor(halfSentB, 1);
        // As the grid adapter does on rebinding a row: cancel, then load the same url again.
        loader.cancel(view);
        builder.loadUrl(view, base + "/b.png");
        // Waits for a second request to reach the halfway point, so both downloads of b.png are in
        // flight.
        waitFor(halfSentB, 2);
        releaseB.countDown();
        // Polls about 5 s for the view to get a drawable, idling the main looper so the delivery
        // can run.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(view.getDrawable());
        assertEquals(2, view.getDrawable().getIntrinsicWidth());
    }

}
