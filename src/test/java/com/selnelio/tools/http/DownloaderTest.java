package com.selnelio.tools.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.sun.net.httpserver.HttpExchange;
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
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A download that breaks off half way and is taken up again with a Range request, and pausing and
 * resuming a running download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {

    private final byte[] content = new byte[96 * 1024];
    private final byte[] newContent = new byte[64 * 1024];
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private final AtomicBoolean cutFirstReply = new AtomicBoolean(true);
    private HttpServer server;
    private String url;
    private File dir;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31 + 7);
        }
        for (int i = 0; i < newContent.length; i++) {
            newContent[i] = (byte) (i * 17 + 3);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", this::serve);
        server.createContext("/new.bin", exchange -> {
            exchange.sendResponseHeaders(200, newContent.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(newContent);
            }
        });
        server.createContext("/chunked.bin", exchange -> {
            // length 0: the body is sent chunked, with no Content-Length
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(newContent);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        Downloader.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws java.io.IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(String.valueOf(range));
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
        if (from > 0) {
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
            exchange.sendResponseHeaders(206, content.length - from);
        } else {
            exchange.sendResponseHeaders(200, content.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            int end = cutFirstReply.getAndSet(false) ? content.length / 2 : content.length;
            for (int i = from; i < end; i += 4096) {
                out.write(content, i, Math.min(4096, end - i));
                out.flush();
                sleepQuietly(5);
            }
        } catch (java.io.IOException ignored) {
        }
        exchange.close();
    }

    private static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    private static class Recorder implements TransferListener {
        final AtomicReference<CacheState> end = new AtomicReference<>();
        final List<Integer> states = new CopyOnWriteArrayList<>();

        @Override
        public void onStart(@NonNull CacheState state) {
            states.add(state.getState());
        }

        @Override
        public void onTransfer(@NonNull CacheState state) {
            states.add(state.getState());
        }

        @Override
        public void onEnd(@NonNull CacheState state) {
            end.set(state);
        }
    }

    private static CacheState awaitEnd(Recorder recorder) {
        long stop = System.currentTimeMillis() + 20000;
        while (recorder.end.get() == null && System.currentTimeMillis() < stop) {
            shadowOf(Looper.getMainLooper()).idle();
            sleepQuietly(10);
        }
        return recorder.end.get();
    }

    @Test
    public void brokenDownloadResumesWithRange() throws Exception {
        Recorder first = new Recorder();
        Downloader.getInstance().enqueueFile(dir.getPath(), "file.bin", first, url, false);
        CacheState cut = awaitEnd(first);
        assertNotNull(cut);
        assertTrue("half of the file arrived", cut.getLength() > 0 && cut.getLength() < content.length);

        Recorder second = new Recorder();
        Downloader.getInstance().enqueueFile(dir.getPath(), "file.bin", second, url, false);
        CacheState done = awaitEnd(second);
        assertNotNull(done);
        assertEquals(CacheState.STATE_COMPLETE, done.getState());
        assertEquals("bytes=" + cut.getLength() + "-", ranges.get(ranges.size() - 1));
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "file.bin").toPath()));
    }

    @Test
    public void fileSavedFromANewAddressGetsTheNewContent() throws Exception {
        cutFirstReply.set(false);
        Recorder first = new Recorder();
        Downloader.getInstance().enqueueFile(dir.getPath(), "cover.bin", first, url, false);
        assertEquals(CacheState.STATE_COMPLETE, awaitEnd(first).getState());

        Recorder second = new Recorder();
        String newUrl = url.replace("/file.bin", "/new.bin");
        Downloader.getInstance().enqueueFile(dir.getPath(), "cover.bin", second, newUrl, false);
        CacheState done = awaitEnd(second);
        assertNotNull(done);
        assertEquals(CacheState.STATE_COMPLETE, done.getState());
        assertArrayEquals(newContent, Files.readAllBytes(new File(dir, "cover.bin").toPath()));
    }

    @Test
    public void downloadWithoutContentLengthCompletes() throws Exception {
        Recorder recorder = new Recorder();
        String chunkedUrl = url.replace("/file.bin", "/chunked.bin");
        Downloader.getInstance().enqueueFile(dir.getPath(), "chunked.bin", recorder, chunkedUrl, true);
        CacheState done = awaitEnd(recorder);
        assertNotNull(done);
        assertTrue(done.isComplete());
        assertArrayEquals(newContent, Files.readAllBytes(new File(dir, "chunked.bin").toPath()));
    }

    @Test
    public void pausedDownloadWaitsUntilResumed() throws Exception {
        cutFirstReply.set(false);
        Recorder recorder = new Recorder() {
            @Override
            public void onTransfer(@NonNull CacheState state) {
                super.onTransfer(state);
                if (state.getState() == CacheState.STATE_TRANSFER && !states.contains(CacheState.STATE_PAUSE)) {
                    Downloader.getInstance().pause(url);
                }
            }
        };
        Downloader.getInstance().enqueueFile(dir.getPath(), "paused.bin", recorder, url, true);
        long stop = System.currentTimeMillis() + 10000;
        while (!recorder.states.contains(CacheState.STATE_PAUSE) && System.currentTimeMillis() < stop) {
            shadowOf(Looper.getMainLooper()).idle();
            sleepQuietly(10);
        }
        assertEquals(CacheState.STATE_PAUSE, Downloader.getInstance().getState(url).getState());
        sleepQuietly(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nothing ends while paused", null, recorder.end.get());

        Downloader.getInstance().resume(url);
        CacheState done = awaitEnd(recorder);
        assertNotNull(done);
        assertEquals(CacheState.STATE_COMPLETE, done.getState());
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "paused.bin").toPath()));
    }
}
