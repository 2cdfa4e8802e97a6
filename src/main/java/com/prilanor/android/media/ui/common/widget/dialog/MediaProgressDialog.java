/*
 * A single progress dialog for the process, held in a static SoftReference and driven only through
 * static methods. Each entry point first runs ensureInstance under the class lock, which builds a
 * new dialog on Navigation.getPreviousActivity() when none exists, the reference was cleared, or
 * the existing one belongs to a different activity. The view work is then posted to a main-thread
 * handler, and each posted task reads instance.get() again and skips when it is null or the views
 * are not yet created. Dismissal resets progress, calls the stored listener and clears the
 * reference, so the next call builds a fresh dialog.
 */
package com.prilanor.android.media.ui.common.widget.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.MainThread;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.ui.custom.progress.ProgressView;

import selnelio.medialib.R;

import java.lang.ref.SoftReference;

public final class MediaProgressDialog extends DialogBase {
    /**
     * A SoftReference may be cleared by the garbage collector, which is why every posted task
     * checks instance.get() for null.
     */
    private static SoftReference<MediaProgressDialog> instance;
    /**
     * Runnables posted here run on the main thread after the synchronized caller has returned, so
     * by then instance may point to another dialog or be cleared.
     */
    private final static Handler handler = new Handler(Looper.getMainLooper());

    private ProgressView progressView;
    private TextView hintView;

    private MediaProgressDialog(ViewComponent hostViewComponent) {
        super(hostViewComponent);
        setGravity(Gravity.CENTER);
        setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Example: a dialog built on activity A while the previous activity is now B is stale, so it
     * is replaced by a new dialog on B.
     */
    private static synchronized void ensureInstance() {
        if (null == instance
                || null == instance.get()
                || isStale(instance.get())) {
            instance = new SoftReference<>(new MediaProgressDialog(Navigation.getPreviousActivity()));
            // configure runs once per new instance, with 0.5F and the fade style; a reused
            // instance keeps whatever the last show call applied.
            instance.get().configure(true, false, false, 0.5F, R.style.FadeAnim);
        }
    }

    protected static synchronized boolean isStale(MediaProgressDialog dialog) {
        // A dialog whose component reports a null activity is not stale; only a non-null activity
        // that differs from Navigation.getPreviousActivity() is.
        return null == dialog || (null != dialog.getComponent().getTheActivity() && dialog.getComponent().getTheActivity() != Navigation.getPreviousActivity());
    }

    @MainThread
    public static synchronized void show() {
        ensureInstance();
        handler.post(() -> {
            MediaProgressDialog dialog = instance.get();
            // hintView stays null until onViewCreated, so this skips calls made before the view
            // exists or after the reference was cleared.
            if (null != dialog && null != dialog.hintView) {
                dialog.hintView.setVisibility(View.GONE);
                dialog.dismissSafely();
            }
        });
    }

    @MainThread
    public static synchronized void setProgress(float progress) {
        ensureInstance();
        handler.post(() -> {
            MediaProgressDialog dialog = instance.get();
            // Same guard: progressView is null until onViewCreated.
            if (null != dialog && null != dialog.progressView) {
                dialog.progressView.setProgress(progress);
            }
        });
    }

    private AlertActionListener actionListener;

    @MainThread
    public static synchronized void showWithListener(AlertActionListener listener) {
        ensureInstance();
        handler.post(() -> {
            MediaProgressDialog dialog = instance.get();
            if (null == dialog) return;
            // Stored on the current instance and read in onDismiss2; a rebuilt instance starts
            // with no listener.
            dialog.actionListener = listener;
            // The first two flags are the reverse of the ones showDefault passes; both pass -1 for
            // the last two arguments.
            dialog.configure(false, true, false, -1, -1);
            dialog.performShow();
        });
    }

    public static synchronized void showDefault() {
        ensureInstance();
        handler.post(() -> {
            MediaProgressDialog dialog = instance.get();
            if (null == dialog) return;
            dialog.configure(true, false, false, -1, -1);
            dialog.performShow();
        });
    }

    @Override
    protected void onDismiss2() {
        super.onDismiss2();
        progressView.forceProgress(0.0F);
        if (actionListener != null) actionListener.onShow(this);
        // Clearing the reference makes ensureInstance build a new dialog on the next call, and
        // makes tasks still queued for this one skip their work.
        MediaProgressDialog.instance.clear();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.media_dialog_progress;
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        progressView = (ProgressView) findViewById(R.id.media_progress_view);
        hintView = (TextView) findViewById(R.id.media_tv_progress_hint);

        // The fourth colour slot is a fixed ARGB literal and the other four are 0.
        progressView.setCircled(true);
        progressView.setColor(0, 0,
                0, 0xfff44a4d, 0);
    }
}
