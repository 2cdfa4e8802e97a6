/*
 * A per-tag logger that can also forward lines to a bound LogCollector service. Instances hold
 * only a tag. The connection is one static field shared by every instance: bindCollector sets it
 * and unbindCollector clears it, so once a collector is bound, every logger's output goes to it.
 * LogManager calls these two package-private methods. error writes to the Android log and to the
 * connection. debug, info and warn write only to the connection, so while no collector is bound
 * they produce no output.
 */
package com.selnelio.tools.log;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

/**
 * Describe:MySelf Logcat For Debug
 *
 */
@SuppressWarnings(value = {"unused"})
public final class Logcat {

    /**
     * 自定义log输出类
     */
    private static LogConnection connection;

    /**
     * 日志级别
     */
    private static final LogLevel defaultLevel = LogLevel.DEBUG;
    private static final Logcat LOGGER = forClass(Logcat.class);

    /**
     * 开启当前进程logcat收集
     *
     * @param application application
     */
    static void bindCollector(@NonNull Context application, @NonNull LogLevel level, String path) {
        // Replaces any earlier connection. The old one is unbound first.
        unbindCollector(application);
        connection = new LogConnection(application, level);
        // The file path reaches the service as an intent extra. BIND_AUTO_CREATE starts the
        // service if it is not running, and the bind result is only logged.
        Intent intent = new Intent(application, LogCollector.class);
        intent.setAction("com.selnelio.tools.log");
        intent.putExtra("com.selnelio.log.file", path);
        boolean result = application.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        LOGGER.error("bindService()------>" + result);
    }

    /**
     * 关闭当前进程logcat收集
     *
     * @param application application
     */
    static void unbindCollector(@NonNull Context application) {
        // Does nothing until bindCollector has run. The field is cleared after unbinding.
        if (null != connection) {
            connection.setRecording(false);
            application.unbindService(connection);
            connection = null;
        }
    }

    private String tag = "?";

    /**
     * 调用此构造函数创建实例
     *
     * @param tag tag
     */
    private Logcat(String tag) {
        this.tag = tag;
    }

    //--------------------------------------------------------------------------//

    /**
     * 以一个对象打印log
     *
     * @param object who printed this
     */
    public static Logcat forObject(@NonNull Object object) {
        // Uses the runtime class, so a subclass instance is tagged with the subclass name.
        return forClass(object.getClass());
    }

    /**
     * 以一个类名打印log
     *
     * @param cls 类名
     */
    public static Logcat forClass(@NonNull Class<?> cls) {
        // Anonymous classes have an empty simple name, which gives an empty tag.
        return new Logcat(cls.getSimpleName());
    }

    /**
     * 以一个tag打印log
     *
     * @param tag tag
     */
    public static Logcat forTag(@NonNull String tag) {
        return new Logcat(tag);
    }

    //--------------------------------------------------------------------------//

    /**
     * 打印debug信息,无isError参数
     *
     * @param message  message内容
     * @param messages 其他信息
     */
    public void debug(String message, String... messages) {
        if (LogLevel.INFO.level >= defaultLevel.ordinal()) {
            TextUtils.isEmpty(message);

            if (null != connection) {
                connection.write(tag, LogLevel.DEBUG, message);
            }
        }
    }

    /**
     * 打印错误信息信息,无isError参数
     *
     * @param message  message内容
     * @param messages 其他信息
     */
    public void error(String message, String... messages) {
        if (LogLevel.INFO.level >= defaultLevel.ordinal()) {
            // A null or empty message becomes "null message", and extra strings are appended with
            // " ; ", e.g. error("a", "b", "c") logs "a ; b ; c".
            final StringBuilder content = new StringBuilder(TextUtils.isEmpty(message) ? "null message" : message);
            for (String msg : messages) content.append(" ; ").append(msg);
            message = content.toString();
            Log.e(this.tag, message);

            if (null != connection) {
                connection.write(tag, LogLevel.ERROR, message);
            }
        }
    }

    /**
     * 打印info信息
     *
     * @param message  message内容
     * @param messages 其他信息
     */
    public void info(String message, String... messages) {
        if (LogLevel.INFO.level >= defaultLevel.level) {
            TextUtils.isEmpty(message);

            if (null != connection) {
                connection.write(tag, LogLevel.INFO, message);
            }
        }
    }

    /**
     * 打印警告信息
     *
     * @param message  message内容
     * @param messages 其他信息
     */
    public void warn(String message, String... messages) {
        if (LogLevel.INFO.level >= defaultLevel.ordinal()) {
            TextUtils.isEmpty(message);

            if (null != connection) {
                connection.write(tag, LogLevel.WARN, message);
            }
        }
    }

    public void logThrowable(Throwable error) {
        String throwable = Log.getStackTraceString(error);
        // Log.getStackTraceString returns an empty string for null, so null is handled first. A
        // non-null error with an empty trace falls back to its localized message; if that is null
        // too, error replaces it with "null message".
        if (null == error) throwable = "null message";
        else if (TextUtils.isEmpty(throwable)) {
            throwable = error.getLocalizedMessage();
        }

        error(throwable);
    }
}
