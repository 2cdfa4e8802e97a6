package com.selnelio.tools.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lines written through Logcat reach the bound log collector when their level is at or above the
 * level the collector was bound with, in the order of the platform's log levels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogcatCollectorTest {

    private final List<String> written = new CopyOnWriteArrayList<>();

    private void bind(LogLevel level) {
        Application app = RuntimeEnvironment.getApplication();
        ILogAidlInterface.Stub collector = new ILogAidlInterface.Stub() {
            public void log(int level, long thread, boolean fromJava, float elapsed, double total, String log) {
            }

            public void writeLog(String log) {
                written.add(log);
            }

            public void setRecording(boolean isRecording) {
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LogCollector.class), collector);
        Logcat.bindCollector(app, level, "unused.log");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean wrote(String message) {
        for (String line : written) {
            if (line.endsWith(message)) return true;
        }
        return false;
    }

    @After
    public void tearDown() {
        Logcat.unbindCollector(RuntimeEnvironment.getApplication());
    }

    @Test
    public void warningsPassADebugCollectorAndDebugStaysBelowWarn() {
        bind(LogLevel.DEBUG);
        Logcat logger = Logcat.forTag("LogTest");
        logger.debug("debug line");
        logger.info("info line");
        logger.warn("warn line");
        assertTrue(wrote("D/LogTest: debug line"));
        assertTrue(wrote("I/LogTest: info line"));
        assertTrue(wrote("W/LogTest: warn line"));

        bind(LogLevel.WARN);
        logger.debug("second debug line");
        logger.warn("second warn line");
        assertFalse(wrote("second debug line"));
        assertTrue(wrote("W/LogTest: second warn line"));
    }
}
