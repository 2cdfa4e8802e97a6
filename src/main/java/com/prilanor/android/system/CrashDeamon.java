package com.prilanor.android.system;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.os.HandlerCompat;

import com.prilanor.android.annotation.AnyProcess;
import com.prilanor.android.logcat.Logcat;

import java.lang.reflect.Field;

/**
 * Catching exception interface.
 *
 * @see Thread.UncaughtExceptionHandler
 */
public class CrashDeamon {

    static final Logcat logger = Logcat.forClass(CrashDeamon.class);

    /**
     * Created at class load, so defaultHandler is whatever handler was installed before this class
     * was first used.
     */
    private static final CrashDeamon INSTANCE = new CrashDeamon();

    /* Internal uncaught exception handler. */
    private final Thread.UncaughtExceptionHandler internalHandler;

    /* The default uncaught exception handler. */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    /* External custom handler. */
    private Thread.UncaughtExceptionHandler userHandler;

    /* Extra exception callback handler. */
    private ExtraThrowableHandler extraHandler;

    private Application application;

    private CrashDeamon() {
        this.internalHandler = new InternalUncaughtExceptionDispatcher();
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Placeholder that never handles anything, so every exception is dispatched until install
        // supplies a handler.
        this.extraHandler = (t, e) -> handleExtra(t, e);
    }

    /**
     * @see #installWithFlag(Application, ExtraThrowableHandler, boolean)
     */
    @MainThread
    @AnyProcess
    public static void install(@NonNull Application application, ExtraThrowableHandler handler) {
        installWithFlag(application, handler, true);
    }

    @MainThread
    @AnyProcess
    public static void installWithFlag(@NonNull Application application, ExtraThrowableHandler handler, boolean defaultInstall) {
        INSTANCE.application = application;
        INSTANCE.extraHandler = handler;
        // When false, only the application and extra handler are stored. When true, loopMainLooper
        // is posted so that main-thread exceptions are caught inside it.
        if (defaultInstall) {
            /* setting default handler first. */
            Thread.setDefaultUncaughtExceptionHandler(INSTANCE.internalHandler);
            /* enter loop never crash. */
            new Handler(application.getMainLooper()).post(CrashDeamon::loopMainLooper);
        }
    }

    private class InternalUncaughtExceptionDispatcher implements Thread.UncaughtExceptionHandler {

        /**
         * Order of preference: userHandler, then the handler present before install, then
         * restarting the app.
         */
        private void dispatchToHandler(Thread t, Throwable e) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
            if (userHandler != null) {
                /* use user custom handler. */
                uncaughtExceptionHandler = userHandler;
            } else if (defaultHandler != null) {
                /* if user custom handler is null, use default handler. */
                uncaughtExceptionHandler = defaultHandler;
            } else {
                /* if all is null, kill and restart the app. */
                ProcessKits.killAndRestartApp(application);
                return;
            }

            uncaughtExceptionHandler.uncaughtException(t, e);
        }

        /**
         * Handle exception and restore myself at {@code MainLooper}.
         */
        private void handleAndRestore(Thread t, Throwable e) {
            // A handler that returns true consumes the exception, and it is not forwarded.
            if (extraHandler == null || !extraHandler.handle(t, e)) {
                /* exception isn't handled, transmit to default handler. */
                dispatchToHandler(t, e);
            }

            /* must re-setting default uncaught exception handler. */
            Thread.setDefaultUncaughtExceptionHandler(internalHandler);
            logger.error("Exception handle finish");
        }

        /**
         * {@inheritDoc}
         * <p>
         * Handles the exception on the main looper and restores the default exception handler afterwards.
         */
        @Override
        public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
            // Handling runs later on the main looper. Until then, another exception goes straight
            // to dispatchToHandler, and handleAndRestore puts this handler back.
            HandlerCompat.createAsync(application.getMainLooper()).post(() -> handleAndRestore(t, e));
            /* temporary transfer exception to other external. */
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> dispatchToHandler(thread, throwable));
        }
    }

    /**
     * Loop {@code MainLooper} so it never quits; exceptions thrown on the main thread are logged
     * and passed to the internal handler.
     */
    private static void loopMainLooper() {
        // An exception from a main-thread message unwinds out of Looper.loop(). It is caught here
        // and the loop is entered again.
        for (; ; ) {
            try {
                logger.error("Main Looper prepare to recharged.");
                Looper.loop();
            } catch (Throwable e) {
                logger.error(e);
                // This runs on the main thread, so handleAndRestore is queued and runs once the
                // loop resumes.
                INSTANCE.internalHandler.uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    static void dumpMessages() {
        dumpMessageQueue();
    }

    /**
     * Walks the main queue from its head through the private fields mMessages and next. getQueue
     * needs API 23, and any reflection failure is only printed.
     */
    @SuppressLint("DiscouragedPrivateApi")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void dumpMessageQueue() {
        long uptimeMillis = SystemClock.uptimeMillis();
        logger.error("traversalMessages now: " + uptimeMillis);
        try {
            Field fMessages = MessageQueue.class.getDeclaredField("mMessages");
            fMessages.setAccessible(true);
            Field fNext = Message.class.getDeclaredField("next");
            fNext.setAccessible(true);
            MessageQueue messageQueue = Looper.getMainLooper().getQueue();
            int index = 1;
            Message message = (Message) fMessages.get(messageQueue);
            while (message != null) {
                logger.error("message#" + index + ": " + (message));
                message = (Message) fNext.get(message);
                index++;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Return true when the exception is handled and must not reach the other handlers.
     */
    public interface ExtraThrowableHandler {
        boolean handle(Thread t, Throwable e);
    }

    private static boolean handleExtra(Thread t, Throwable e) {
        return false;
    }
}
