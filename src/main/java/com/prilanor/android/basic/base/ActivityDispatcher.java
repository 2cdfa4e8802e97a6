/*
 * Starts activities for ActivityBase, choosing the launch flags and refusing to start the same
 * ActivityBase subclass twice within 400 ms. The two dispatchStart overloads differ only in
 * whether a ViewComponent or a Context does the start. Both are synchronized on this instance and
 * read and update the same lastStartTime and lastActivityClass, so the guard covers calls made
 * through either one.
 */
package com.prilanor.android.basic.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;

import com.selnelio.tools.log.Logcat;

/**
 * 功能：{@link ActivityBase}的内部调度类
 */
@SuppressWarnings("ALL")
final class ActivityDispatcher {

    private final Logcat logger = Logcat.forObject(this);

    /**
     * 上次启动的时间
     */
    private long lastStartTime;

    /**
     * Null until the first successful start, which lets that first start through even if it comes
     * within 400 ms of construction.
     */
    private Class<? extends ActivityBase> lastActivityClass;

    {
        lastStartTime = System.currentTimeMillis();
    }

    /**
     * 启动Activity，可设置多次启动时的频率拦截
     *
     * @param component   发起起动的主体
     * @param launchIntent Activity对应的Intent
     */
    synchronized boolean dispatchStart(@NonNull ViewComponent component, final @NonNull Intent launchIntent) {
        // Flags are reset to zero only when the caller is an Activity and the application is
        // enabled or not yet created; in every other case NEW_TASK is added to whatever flags the
        // intent already carries.
        if ((ApplicationBase.getInstance() == null || ApplicationBase.getInstance().isEnabled()) && component instanceof Activity) {
            //普通状态下，我们使用默认的启动模式
            launchIntent.setFlags(0);
        } else {
            //非内部调用的----外部调用的ActivityBase，采用new Task模式
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // An intent with no explicit component is never started and yields false.
        ComponentName cn = launchIntent.getComponent();
        if (null != cn) {
            try {
                Class<ActivityBase> k1 = ActivityBase.class;
                Class<?> k2 = Class.forName(cn.getClassName());
                if (k1.isAssignableFrom(k2)) {
                    long now = System.currentTimeMillis();
                    // Example: A started at 1000 ms succeeds; A again at 1300 ms is refused (300
                    // is not over 400) and lastStartTime stays 1000, so A at 1450 ms passes (450 >
                    // 400). B at 1300 ms passes at once because the class name differs.
                    if (now - lastStartTime > 400 || null == lastActivityClass || !lastActivityClass.getName().equals(k2.getName())) {
                        component.startActivity(launchIntent);
                        // State is recorded only after startActivity returns; any exception other
                        // than ClassNotFoundException leaves it unchanged and propagates.
                        lastStartTime = now;
                        lastActivityClass = (Class<? extends ActivityBase>) k2;
                        return true;
                    } else {
                        logger.error("Start equals Activity too frequently.");
                    }
                } else {
                    logger.error("Activity must be extends from " + ActivityBase.class.getName());
                }
            } catch (ClassNotFoundException e) {
                logger.logThrowable(e);
            }
        }
        return false;
    }

    /**
     * 启动Activity，可设置多次启动时的频率拦截
     *
     * @param context   发起起动的主体
     * @param launchIntent Activity对应的Intent
     */
    synchronized boolean dispatchStart(@NonNull Context context, final @NonNull Intent launchIntent) {
        // Same rule as the ViewComponent overload, so an application or service context always
        // gets NEW_TASK.
        if ((ApplicationBase.getInstance() == null || ApplicationBase.getInstance().isEnabled()) && context instanceof Activity) {
            //普通状态下，我们使用默认的启动模式
            launchIntent.setFlags(0);
        } else {
            //非内部调用的----外部调用的ActivityBase，采用new Task模式
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ComponentName cn = launchIntent.getComponent();
        if (null != cn) {
            try {
                Class<ActivityBase> k1 = ActivityBase.class;
                Class<?> k2 = Class.forName(cn.getClassName());
                if (k1.isAssignableFrom(k2)) {
                    long now = System.currentTimeMillis();
                    if (now - lastStartTime > 400 || null == lastActivityClass || !lastActivityClass.getName().equals(k2.getName())) {
                        context.startActivity(launchIntent);
                        lastStartTime = now;
                        lastActivityClass = (Class<? extends ActivityBase>) k2;
                        return true;
                    } else {
                        logger.error("Start equals Activity too frequently.");
                    }
                } else {
                    logger.error("Activity must be extends from " + ActivityBase.class.getName());
                }
            } catch (ClassNotFoundException e) {
                logger.logThrowable(e);
            }
        }
        return false;
    }
}
