/*
 * Shows short text messages as system Toasts, optionally after a delay, through one shared
 * instance. showMessage drops blank text, gets the instance from prepare, refreshes the window
 * params with applyParams and posts a task on the base handler. When that task runs, it stores the
 * text, and showToast builds a fresh Toast from the current gravity and offsets. prepare makes an
 * instance only when no live one exists, and fixes its vertical offset from the screen height at
 * that moment.
 */
package com.prilanor.android.ui.custom;

import android.content.Context;
import android.graphics.PixelFormat;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.prilanor.android.basic.base.WindowBase;
import com.selnelio.basic.R;
import com.selnelio.tools.ScreenUtils;

import java.lang.ref.WeakReference;

public final class SuperToast extends WindowBase {
    private String message;
    private int offsetY;
    /**
     * Weakly held so the shared instance can be collected between messages; prepare is
     * synchronized so that two threads cannot each build one.
     */
    private static WeakReference<SuperToast> instance;

    private SuperToast() {
        super();
        setLayout(R.layout.ui_toast_layout);
        TextView tv = (TextView) this.contentView.findViewById(R.id.tv_text);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private static synchronized SuperToast prepare(@NonNull Context context) {
        // The shared instance is only weakly held: once collected, a new one is made, and the
        // one returned stays held by the caller while it is used.
        SuperToast held = instance == null ? null : instance.get();
        if (held == null) {
            instance = new WeakReference<>(held = new SuperToast());
            // One eighth of the screen height; on a 1920-pixel-high screen the toast sits 240
            // pixels above the bottom edge.
            instance.get().offsetY = ScreenUtils.getScreenHeight(context) / 8;
            instance.get().setWindowOptions(true, true, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER, false);
        }
        return held;
    }

    private void showToast() {
        Toast toast = new Toast(context);
        toast.setGravity(params.gravity, params.x, params.y);
        // A new view is inflated for each Toast, so a later message never changes the text of a
        // toast already shown.
        View container = LayoutInflater.from(context).inflate(R.layout.ui_toast_layout, null);
        TextView tv = (TextView) container.findViewById(R.id.tv_text);
        tv.setText(message);
        toast.setView(container);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void applyParams() {
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.y = offsetY;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = R.style.FadeAnim;
        params.dimAmount = 0f;
    }

    public static void showMessage(Context context, String msg, long showLong, long remain) {
        // Rejects null, empty and whitespace-only text, such as three spaces, before any instance
        // is made.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(msg.trim())) {
            return;
        }
        final SuperToast toast = SuperToast.prepare(context);
        toast.applyParams();
        // The text is stored on the shared instance when each post runs, just before it is read,
        // so each post shows its own text.
        // remain is the delay in milliseconds before the Toast appears.
        toast.handler.postDelayed(
                () -> {
                    toast.message = msg;
                    toast.showToast();
                },
                remain
        );
    }
}
