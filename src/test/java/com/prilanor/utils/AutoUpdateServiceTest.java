/*
 * Checks that AutoUpdateService, started for an in-app download, keeps running until the download
 * finishes and then stops itself. A loopback ServerSocket acts as the download host. The service
 * is started first, and only then does the socket accept and answer with a tiny HTTP response. The
 * test then polls Robolectric's service shadow until the self-stop shows.
 */
package com.prilanor.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The update service keeps running while its download runs, and stops when it is done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoUpdateServiceTest {

    @Test
    public void theServiceStopsWhenTheDownloadIsDone() throws Exception {
        // Port 0 picks any free port. A backlog of 1 is enough for the single connection, and
        // binding to loopback keeps the request on this machine.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AppUpdaterUtils.AppUpdateInfo info = new AppUpdaterUtils.AppUpdateInfo();
            info.downloadInApp = true;
            info.versionCode = 2;
            info.versionName = "2.0";
            info.channel = "main";
            info.url = "http://127.0.0.1:" + server.getLocalPort() + "/update.apk";
            Bundle extras = new Bundle();
            extras.putParcelable("update", info);
            AutoUpdateService service = Robolectric.buildService(AutoUpdateService.class,
                    new Intent().putExtras(extras)).create().startCommand(0, 1).get();

            // No response has been written yet, so a stop at this point would mean the service
            // quit without waiting for its download.
            assertFalse(shadowOf(service).isStoppedBySelf());

            try (Socket client = server.accept(); OutputStream out = client.getOutputStream()) {
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 3\r\nConnection: close\r\n\r\napk"
                        .getBytes(StandardCharsets.US_ASCII));
                out.flush();
                // Polls up to 100 times at 100 ms, about ten seconds in all, because the stop
                // comes asynchronously after the three-byte body is read.
                for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) Thread.sleep(100);
            }
            assertTrue(shadowOf(service).isStoppedBySelf());
            // The key joins channel "main" to versionCode 2. The default "" makes the assertion
            // fail when the finished download stored nothing.
            assertFalse(service.getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("main2", "").isEmpty());
        }
    }
}
