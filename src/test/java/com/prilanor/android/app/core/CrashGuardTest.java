package com.prilanor.android.app.core;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.prilanor.android.system.CrashDeamon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The main looper runs on its own thread here (as on a device), since the guard re-enters
 * Looper.loop() from a main-thread message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class CrashGuardTest {

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void aCrashIsHandledOnTheMainLooperWhichKeepsRunning() throws Exception {
        CountDownLatch handled = new CountDownLatch(1);
        AtomicReference<Thread> handledOn = new AtomicReference<>();
        AtomicReference<Throwable> caught = new AtomicReference<>();
        CrashDeamon.install(RuntimeEnvironment.getApplication(), (thread, error) -> {
            handledOn.set(Thread.currentThread());
            caught.set(error);
            handled.countDown();
            return true;
        });

        IllegalStateException crash = new IllegalStateException("worker crash");
        Thread worker = new Thread(() -> {
            throw crash;
        }, "worker");
        worker.start();
        worker.join();

        assertTrue(handled.await(5, TimeUnit.SECONDS));
        assertSame(crash, caught.get());
        assertSame(Looper.getMainLooper().getThread(), handledOn.get());

        CountDownLatch alive = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(alive::countDown);
        assertTrue(alive.await(5, TimeUnit.SECONDS));
    }
}
