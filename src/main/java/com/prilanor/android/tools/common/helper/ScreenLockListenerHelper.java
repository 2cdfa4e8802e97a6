/*
 * Registers a receiver for screen-on, screen-off and user-present broadcasts on the given context
 * and forwards each to an optional listener while tracking a screen-off flag. The static register
 * factory both builds and registers; unregister detaches the receiver and drops the context and
 * listener, after which the instance is spent.
 */
package com.prilanor.android.tools.common.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;

/***
 * 亮屏、锁屏与解锁的监听工具
 */
public class ScreenLockListenerHelper {

    protected final Logcat logger = Logcat.forObject(this);

    private ScreenBroadcastReceiver receiver;
    private ScreenLockListener listener;
    private Context context;
    /**
     * Set true on screen-off and false only on user-present, so it stays true while the screen is
     * on but still locked.
     */
    boolean isScreenOff;

    /**
     * The listener may be null; broadcasts are then only logged.
     */
    public static ScreenLockListenerHelper register(Context context, @Nullable ScreenLockListener listener) {
        return new ScreenLockListenerHelper(context, listener);
    }

    private ScreenLockListenerHelper(Context context, @Nullable ScreenLockListener listener) {
        this.listener = listener;
        this.context = context;
        receiver = new ScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // A failed registration is only printed; a later unregister call then fails inside its own
        // catch.
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister() {
        if (context == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing context makes a second unregister return early; clearing listener stops late
        // broadcasts from reaching it.
        context = null;
        listener = null;
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds the action of the most recent broadcast received.
         */
        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                if (listener != null) {
                    listener.onScreenOn();
                }
                logger.e("ScreenLockListenerHelper", Intent.ACTION_SCREEN_ON);
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                isScreenOff = true;
                if (listener != null) {
                    listener.onScreenOff();
                }
                logger.e("ScreenLockListenerHelper", Intent.ACTION_SCREEN_OFF);
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                isScreenOff = false;
                if (listener != null) {
                    listener.onUserPresent();
                }
                logger.e("ScreenLockListenerHelper", Intent.ACTION_USER_PRESENT);
            }
        }
    }

    public interface ScreenLockListener {
        void onScreenOn();

        void onUserPresent();

        void onScreenOff();
    }

    /**
     * Empty adapter: extend it and override only the callbacks needed.
     */
    public static class InternalScreenLockListener implements ScreenLockListener {

        @Override
        public void onScreenOn() {

        }

        @Override
        public void onUserPresent() {

        }

        @Override
        public void onScreenOff() {

        }
    }
}
