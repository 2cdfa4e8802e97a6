/*
 * Shows toasts through one app-wide instance, posting each request to the main looper after a wait
 * and cancelling it after a display time. When VersionKits.isAndroid11 is false, a request sets
 * the instance's layout, gravity and text, then displayToast skips near-duplicates, cancels the
 * previous toast, inflates the layout and schedules the shared dismiss runnable. Otherwise only
 * the text goes to ToastAndroid11X.
 */
package com.prilanor.android.view.common.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.prilanor.android.system.VersionKits;
import com.prilanor.android.view.common.R;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.layout.SuperLayoutInflater;

import java.lang.ref.WeakReference;

final public class SuperToast {

    private Handler handler;
    private Application appContext;
    private Runnable dismissRunnable;
    private WeakReference<Toast> toastRef;
    @LayoutRes
    private int layoutRes;
    private int gravity;
    private String text;
    private long lastShowTime;
    private String lastText;
    private static SuperToast instance;

    public SuperToast() {
        handler = new Handler(Looper.getMainLooper());
        dismissRunnable = this::cancelToast;
        gravity = Gravity.CENTER;
        // Empty, so the first non-empty text always counts as new in displayToast.
        lastText = "";
    }

    /**
     * Lazily creates the singleton and keeps the Application context rather than the caller's, so
     * no Activity is held.
     */
    private static SuperToast getInstance(@NonNull Context ctx) {
        if (instance == null) {
            instance = new SuperToast();
            instance.appContext = (Application) ctx.getApplicationContext();
        }
        return instance;
    }

    private void cancelToast() {
        if (toastRef != null) {
            Toast toast = toastRef.get();
            if (toast != null) toast.cancel();
            toastRef = null;
        }
    }

    /**
     * Shows at once; the wait was already applied by the post in showToast.
     */
    private static void displayDelayed(SuperToast wrapper, int waitDuration) {
        wrapper.displayToast(waitDuration);
    }

    /**
     * waitDuration delays the show and displayDuration delays the cancel; the ToastAndroid11X
     * branch ignores the layout, gravity and both durations.
     */
    public static void showToast(Context context, @LayoutRes int layoutId, int gravity, String text, int displayDuration, int waitDuration) {
        if (VersionKits.isAndroid11(context)) {
            ToastAndroid11X.INSTANCE.show(context, text);
        } else{
            SuperToast wrapper = SuperToast.getInstance(context);
            // The singleton's fields are set when each post runs, just before they are read, so
            // each post shows its own layout, gravity and text.
            wrapper.handler.postDelayed(() -> {
                wrapper.layoutRes = layoutId;
                wrapper.gravity = gravity;
                wrapper.text = text;
                SuperToast.displayDelayed(wrapper, displayDuration);
            }, waitDuration);
        }
    }

    public static void showText(Context ctx, int gravity, String text) {
        showToast(ctx, R.layout.view_toast_layout, gravity, text, 2000, 0);
    }

    private void displayToast(int displayDuration) {
        long showTime = System.currentTimeMillis();
        // Shows when a layout is set and more than 500 ms passed since the last show, or when the
        // text is non-empty and differs from the last, e.g. the same text requested 300 ms after
        // it was shown is dropped.
        if ((layoutRes != 0 && Math.abs(lastShowTime - showTime) > 500) || (!TextUtils.isEmpty(text) && !text.equals(lastText))) {
            dismissRunnable.run();
            Toast toast = new Toast(this.appContext);
            int offset = ViewKits.dipToPx(this.appContext, 100);
            // Gravity 0 means bottom; centred toasts get no offset, all other gravities sit 100dp
            // from their edge.
            if (gravity == 0) {
                toast.setGravity(Gravity.BOTTOM, 0, offset);
            } else {
                toast.setGravity(gravity, 0, Gravity.CENTER == gravity ? 0 : offset);
            }
            LayoutInflater layoutInflater = SuperLayoutInflater.from(this.appContext);
            // Falls back to the default layout; the text goes into its tv_text view when present.
            View view = layoutInflater.inflate(layoutRes != 0 ? layoutRes : R.layout.view_toast_layout, null, false);
            if (view != null) {
                TextView tvText = view.findViewById(R.id.tv_text);
                if (tvText != null) {
                    tvText.setText(text);
                }
                toast.setView(view);
            } else {
                toast.setText(text);
            }
            // With a positive displayDuration, dismissRunnable cancels the toast at that time if
            // the system long duration has not ended it first.
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
            // Drops a dismiss still pending from the previous toast, which would otherwise cancel
            // this new one early.
            handler.removeCallbacks(dismissRunnable);
            toastRef = new WeakReference<>(toast);
            if (displayDuration > 0) handler.postDelayed(dismissRunnable, displayDuration);
            lastText = text;
            lastShowTime = showTime;
        }
    }
}
