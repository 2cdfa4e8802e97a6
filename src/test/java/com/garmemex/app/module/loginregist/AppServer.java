package com.garmemex.app.module.loginregist;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


import com.alibaba.fastjson.JSON;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;

import com.prilanor.android.httpcommon.DebugConfig;
import com.prilanor.android.module.common.core.config.NativeData;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app server's stand-in (stubs/server/server.py) on a free loopback port for the user-page tests:
 * keeps its console (the SMS and captcha codes it prints) and points the app at it the way the
 * developer settings do (DebugConfig custom mode), before the test creates its first HTTP client.
 */
public final class AppServer implements AutoCloseable {
    private static final Pattern LISTENING = Pattern.compile("listening on (http://127\\.0\\.0\\.1:\\d+)");
    private final Process process;
    private final List<String> console = new CopyOnWriteArrayList<>();
    public final String base;

    /** config: values of the stand-in's data/config.json for this run, each "key=value". */
    public AppServer(String... config) throws Exception {
        List<String> command = new ArrayList<>(List.of("python3", "stubs/server/server.py", "--port", "0"));
        for (String pair : config) {
            command.add("--config");
            command.add(pair);
        }
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String found = null;
        StringBuilder said = new StringBuilder();
        for (String line; found == null && (line = out.readLine()) != null; ) {
            said.append(line).append('\n');
            Matcher m = LISTENING.matcher(line);
            if (m.find()) found = m.group(1);
        }
        if (found == null) throw new IllegalStateException("the server stand-in did not start:\n" + said);
        base = found;
        Thread drain = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) console.add(line);
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    /** Points the app at this server, as the developer settings do; call before the test's first HTTP client. */
    public void point() {
        DebugConfig config = NativeData.getInstance().getDebugConfig();
        config.setMode(3);
        config.setCustomHost(base);
        NativeData.save();
    }

    /** The last code the server printed for this console tag ("[SMS] to PHONE (purpose)" or "[captcha] for PHONE"). */
    public String lastCode(String prefix) {
        String code = null;
        Pattern p = Pattern.compile(Pattern.quote(prefix) + ".*?(?:code )?(\\d{4,6})\\b");
        for (String line : console) {
            Matcher m = p.matcher(line);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    /** Whether the server's console has a line holding the text. */
    public boolean said(String text) {
        return console.stream().anyMatch(line -> line.contains(text));
    }

    public String awaitNewCode(String prefix, String old) {
        await(() -> lastCode(prefix) != null && !lastCode(prefix).equals(old));
        return lastCode(prefix);
    }

    /** Sends a plain request to the server (test set-up only), returns the response body. */
    public String call(String method, String path, String token, String... params) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            q.append(q.length() == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        boolean body = !method.equals("GET");
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/1.0/" + path + (body ? "" : "?" + q)).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("X-APP-SESSION-TOKEN", token);
        if (body) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(q.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder b = new StringBuilder();
            for (String line; (line = r.readLine()) != null; ) b.append(line);
            return b.toString();
        }
    }

    /** Posts a JSON body, as the app sends a render task (a list of resources); test set-up only. */
    public String postJson(String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/1.0/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("X-APP-SESSION-TOKEN", token);
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs a phone number up through the server's own register endpoints; returns the reply. */
    public String register(String phone, String password) throws Exception {
        call("GET", "user/register/sms", null, "mobilePhoneNumber", phone);
        String code = awaitNewCode("[SMS] to " + phone + " (register)", null);
        return call("POST", "user/register/mobile", null, "mobilePhoneNumber", phone, "password", password, "smsCode", code);
    }

    /** Signs a phone number up and stores its session and user in the app, as the login pages do. */
    public String logIn(String phone) throws Exception {
        String data = new JSONObject(register(phone, "abc12345")).getJSONObject("data").toString();
        UserInfoEntity user = JSON.parseObject(data, UserInfoEntity.class);
        Application app = RuntimeEnvironment.getApplication();
        GlobalUserLogin.setCachedUserId(app, user.sessionToken);
        GlobalUser.setUserInfo(app, user);
        return user.sessionToken;
    }

    /** Runs the main looper (posted callbacks of the app's HTTP clients) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and lets the network threads answer) for about the given seconds. */
    public static void settle(int seconds) {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Taps a view the way a user does, a second after the last tap: the pages' click throttles
     * (ClickViewDelay, 800 ms on the clock the main looper runs) drop a tap that comes sooner, and
     * ButterKnife's debounce stays shut when the re-enable it posted for an earlier test's last tap
     * went with that test's main looper (by a second later it has always run).
     */
    public static void tap(View view) {
        afterLastTap();
        view.performClick();
    }

    private static void afterLastTap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A finger on the middle of a view at its place in its window, a second after the last tap as
     * tap() waits: the touch goes to whatever lies there, so a view that is 0 wide or high, off its
     * window or under another view does not get it.
     */
    public static void touch(View view) {
        afterLastTap();
        tapItem((ViewGroup) view.getRootView(), view);
    }

    /** A finger down and up on the middle of a view in a list or bar (an item, or a view inside one), at its place on the screen. */
    public static void tapItem(ViewGroup list, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // raw: the place on the screen (the lists' click filters read it); x and y: in the list
            MotionEvent event = MotionEvent.obtain(now, now + 50, action, x, y, 0);
            event.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The first view of the type in the tree of the given view (the view itself included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the next activity that the app starts (from any of its pages) and returns its intent. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next started activity of the given class, the ones started before it passed over; null if none yet. */
    public static Intent nextStartedOf(Class<?> type) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        process.waitFor(5, TimeUnit.SECONDS);
    }
}
