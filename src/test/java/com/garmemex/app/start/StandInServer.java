package com.garmemex.app.start;

import com.prilanor.android.httpcommon.DebugConfig;
import com.prilanor.android.module.common.core.config.NativeData;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app server's stand-in (stubs/server/server.py) on a free loopback port for one test
 * class and stops it afterwards; point() sets it as the app's custom host, as the developer settings do.
 */
public final class StandInServer implements AutoCloseable {
    private static final Pattern LISTENING = Pattern.compile("listening on (http://127\\.0\\.0\\.1:\\d+)");

    private final Process process;
    public final String base;

    public StandInServer() throws Exception {
        File script = new File("stubs/server/server.py");
        process = new ProcessBuilder("python3", script.getPath(), "--port", "0")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String found = null;
        for (String line; found == null && (line = out.readLine()) != null; ) {
            Matcher m = LISTENING.matcher(line);
            if (m.find()) {
                found = m.group(1);
            }
        }
        if (found == null) {
            process.destroy();
            throw new IllegalStateException("the server stand-in did not start");
        }
        base = found;
        // keeps reading the console (SMS codes etc.) so the pipe never fills up
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    public void point() {
        DebugConfig config = NativeData.getInstance().getDebugConfig();
        config.setMode(DebugConfig.MODE_CUSTOM);
        config.setCustomHost(base);
        NativeData.save();
    }

    /** Runs the main looper (and lets the network threads answer) for about the given seconds. */
    public static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        process.waitFor(5, TimeUnit.SECONDS);
    }
}
