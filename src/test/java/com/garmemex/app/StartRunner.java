package com.garmemex.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on the Robolectric host: the Application from the manifest, the launcher activity,
 * then every activity that the app's own code starts, one after another. For each screen it prints the
 * activity, its dialogs and their visible texts, and saves a PNG under target/screens/.
 * It does the host's part only; the user's taps are named with -Dtaps=id_name,id_name (view id names,
 * tapped in order when such a view shows). The screen is a phone's (360 x 740 dp, xhdpi). Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartRunner {
    private final File screens = new File(System.getProperty("screens.dir", "target/screens"));
    private final List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("taps", "").split(",")));
    private int shot;

    @Test
    public void start() throws Exception {
        nativeGraphicsReady();
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        String server = System.getProperty("server", "");
        if (!server.isEmpty()) {
            pointAt(server);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(launch);
        int steps = Integer.getInteger("steps", 12);
        Set<Dialog> seen = new LinkedHashSet<>();
        boolean looked = false;
        for (int i = 0; i < steps && activity != null; i++) {
            settle();
            show(activity, seen);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                activity = open(next);
            } else if (!tap(activity)) {
                if (looked) break;
                looked = true; // nothing to tap: one more look, once the screen's data has come in
                settle();
                settle();
            }
        }
        System.out.println("[start] done after " + shot + " screens");
    }

    /**
     * The host's part under native graphics, before the app's threads draw: Robolectric's native runtime
     * (nativeruntime-dist-compat 1.0.19) looks up its JNI constants (java.nio's buffer classes,
     * FileDescriptor) at their first use with the JNIEnv of whichever thread asked last, so two threads at
     * that first use abort the JVM (F JniConstants: Class not found: java/nio/...). A device's runtime has
     * them at its start; here one buffer copy on the main thread looks them up once for the JVM.
     */
    public static void nativeGraphicsReady() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
    }

    /** What the developer settings screen does: DebugConfig in custom mode (3) with this host, saved by NativeData. */
    private void pointAt(String host) throws Exception {
        Class<?> nativeData = Class.forName("com.prilanor.android.module.common.core.config.NativeData");
        Object config = nativeData.getMethod("getDebugConfig").invoke(nativeData.getMethod("getInstance").invoke(null));
        config.getClass().getMethod("setMode", int.class).invoke(config, 3);
        config.getClass().getMethod("setCustomHost", String.class).invoke(config, host);
        nativeData.getMethod("save").invoke(null);
        System.out.println("[start] custom host " + host);
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            System.out.println("[start] not an activity of this app: " + intent);
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        System.out.println("[start] opening " + name);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets timers, posted work and background threads (network on loopback) run for a while. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    private boolean tap(Activity activity) {
        while (!taps.isEmpty() && taps.get(0).isEmpty()) {
            taps.remove(0);
        }
        if (taps.isEmpty()) {
            return false;
        }
        int id = activity.getResources().getIdentifier(taps.get(0), "id", activity.getPackageName());
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null && v.isShown()) {
                System.out.println("[start] tap " + taps.remove(0));
                v.performClick();
                return true;
            }
        }
        System.out.println("[start] no view to tap: " + taps.get(0));
        return false;
    }

    private void show(Activity activity, Set<Dialog> seen) throws Exception {
        System.out.println("[screen] " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                System.out.println("[dialog] " + d.getClass().getName() + (seen.add(d) ? "" : " (still showing)"));
                print(d.getWindow().getDecorView(), d.getClass().getSimpleName());
            }
        }
    }

    private void print(View root, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String t : texts) {
            System.out.println("    " + t);
        }
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    -> " + file.getPath());
    }

    private void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }
}
