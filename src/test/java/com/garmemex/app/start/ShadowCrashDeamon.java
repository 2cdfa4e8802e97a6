package com.garmemex.app.start;

import com.prilanor.android.system.CrashDeamon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The crash guard that CoreApplication installs (AppInitializer.initCrashHandler) re-enters
 * Looper.loop() from a main-thread message. With Robolectric's paused main looper the test thread is
 * the main thread and drives the queue itself, so that loop would never hand control back: there the
 * guard keeps its handlers but does not re-enter the loop. With a main looper on its own thread
 * (LooperMode INSTRUMENTATION_TEST, as on a device) it loops as written.
 * Use: @Config(shadows = ShadowCrashDeamon.class, instrumentedPackages = "com.prilanor.android.system").
 */
@Implements(value = CrashDeamon.class, isInAndroidSdk = false)
public class ShadowCrashDeamon {

    @Implementation
    protected static void loopMainLooper() {
        if (ShadowLooper.looperMode() != LooperMode.Mode.PAUSED) {
            reflector(CrashDeamonReflector.class).loopMainLooper();
        }
    }

    @ForType(CrashDeamon.class)
    interface CrashDeamonReflector {
        @Static
        @Direct
        void loopMainLooper();
    }
}
