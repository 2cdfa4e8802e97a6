package com.prilanor.android.downloader.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.prilanor.android.downloader.TransferListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A download cancelled while its data comes in ends as cancelled, not as finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheTaskTest {

    private final byte[] content = new byte[512 * 1024];
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/big.bin", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < content.length; i += 4096) {
                    out.write(content, i, 4096);
                    out.flush();
                    sleepQuietly(5);
                }
            } catch (java.io.IOException ignored) {
            }
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/big.bin";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    @Test
    public void downloadCancelledDuringTransferEndsCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "cache-dl");
        AtomicReference<CacheState> end = new AtomicReference<>();
        TransferListener listener = new TransferListener() {
            @Override
            public void onStart(@NonNull CacheState state) {
            }

            @Override
            public void onComplete(@NonNull CacheState state) {
                // progress of the transfer: the user cancels as soon as data comes in
                Downloader.cancel(url);
            }

            @Override
            public void onError(@NonNull CacheState state) {
                end.set(state);
            }
        };
        assertNotNull(Downloader.create(app, null).download(dir.getPath(), "big.bin", listener, url));

        long stop = System.currentTimeMillis() + 20000;
        while (end.get() == null && System.currentTimeMillis() < stop) {
            shadowOf(Looper.getMainLooper()).idle();
            sleepQuietly(10);
        }
        CacheState state = end.get();
        assertNotNull(state);
        assertTrue("only part of the file arrived", state.getLength() < content.length);
        assertEquals(CacheState.STATE_CANCEL, state.getState());
    }
}
