package com.prilanor.android.logcat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.prilanor.android.logcat.core.LoggerLevel;
import com.prilanor.android.logcat.formatter.SimpleFormatterImpl;
import com.prilanor.android.logcat.printer.LogcatPrinter;
import com.prilanor.android.logcat.printer.file.LogFilePrinter;
import com.prilanor.android.logcat.printer.file.LogFileWriteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import kotlin.Unit;

/**
 * Log lines go through LogManager's printers: the file printer hands WARN and above to the file
 * writing service, which writes them to the day's file in the log folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogManagerTest {

    private static String readAll(File dir) throws Exception {
        StringBuilder text = new StringBuilder();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        }
        return text.toString();
    }

    @Test
    public void warnAndErrorReachTheLogFileThroughTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "log");
        Intent bind = new Intent(app, LogFileWriteService.class).putExtra("com.prilanor.android.logcat.LogFileFolder", dir.getPath());
        IBinder binder = Robolectric.buildService(LogFileWriteService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LogFileWriteService.class), binder);

        LogManager.setLogFileDir(dir.getPath());
        LogManager.init(options -> {
            options.setPrinters(Arrays.asList(
                    new LogcatPrinter(SimpleFormatterImpl.DEFAULT, true, LoggerLevel.VERBOSE),
                    LogFilePrinter.Companion.create(file -> {
                        file.setFilterLogLevel(LoggerLevel.WARN);
                        return Unit.INSTANCE;
                    })));
            return Unit.INSTANCE;
        });
        LogManager.initFileWriter(app);
        shadowOf(Looper.getMainLooper()).idle();

        Logcat logger = Logcat.forTag("LogTest");
        logger.debug("quiet debug line");
        logger.i("quiet info line");
        logger.warn("careful warn line");
        logger.e("loud error line", "with extra");

        long stop = System.currentTimeMillis() + 10000;
        String text = "";
        while (!text.contains("loud error line") && System.currentTimeMillis() < stop) {
            Thread.sleep(20);
            text = readAll(dir);
        }
        assertTrue(text, text.contains("careful warn line"));
        assertTrue(text, text.contains("loud error line; with extra"));
        assertTrue(text, text.contains("E / LogTest"));
        assertFalse(text.contains("quiet debug line"));
        assertFalse(text.contains("quiet info line"));
    }
}
