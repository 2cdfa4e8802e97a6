/*
 * Base listener that tracks one upload's state and runs a 30-second inactivity timeout on the main
 * looper. onStart schedules the timeout, each onProgress pushes it back, and onSuccess, onError
 * and onCancel remove it. If the timeout fires, the listener reports onError with "timeout".
 * Subclasses must call super so that these flags and the timer stay in step.
 */
package third.repository.common;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;
import androidx.annotation.FloatRange;

import com.prilanor.android.data.Cancelable;
import com.prilanor.android.logcat.Logcat;

import java.util.UUID;

/**
 * <p>
 * 回调监听
 * </p>
 */
public abstract class UploadListener implements Cancelable {

    private final static Logcat logger = Logcat.forClass(UploadListener.class);

    private String sessionId;
    private double percent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private boolean completed;
    private boolean failed;
    private boolean cancelled;

    /**
     * A single shared Runnable, so removeCallbacks clears every pending copy, including a second
     * one scheduled if onStart runs more than once.
     */
    private final Runnable timeoutTask = this::onTimeout;

    private void onTimeout() {
        onError("timeout");
    }

    {
        // Random default id, replaced by setSessionId once an engine has started an upload.
        sessionId = UUID.randomUUID().toString();
    }

    public UploadListener() {}

    public UploadListener(String sessionId) {
        this.sessionId = sessionId;
    }

    @FloatRange(from = 0.f, to = 1.f)
    public double getPercent() {
        return percent;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public final void cancel() {
        // Cancellation is reported at most once, until onStart clears the flag again.
        if (!cancelled) {
            onCancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isFailed() {
        return failed;
    }

    @CallSuper
    public void onCancel() {
        this.cancelled = true;
        this.handler.removeCallbacks(timeoutTask);
    }

    @CallSuper
    public void onError(String error) {
        this.failed = true;
        this.handler.removeCallbacks(timeoutTask);
    }

    @CallSuper
    public void onProgress(@FloatRange(from = 0.f, to = 1.f) double progress) {
        // A progress event that arrives before onStart triggers onStart first.
        if (!started) {
            onStart();
        }
        this.handler.removeCallbacks(timeoutTask);
        // Example: progress at 10 s moves the timeout to 40 s; if no further event arrives,
        // onError("timeout") fires at 40 s.
        this.handler.postDelayed(timeoutTask, 30 * 1000L);
        this.percent = progress;
    }

    @CallSuper
    public void onStart() {
        this.started = true;
        // Starting again clears cancelled, completed and failed, so a listener can be reused for a
        // new attempt.
        this.cancelled = false;
        this.completed = false;
        this.failed = false;
        long start = System.currentTimeMillis();
        this.handler.postDelayed(timeoutTask, 30 * 1000L);
    }

    @CallSuper
    public void onSuccess(String result, String key) {
        this.completed = true;
        this.handler.removeCallbacks(timeoutTask);
        long end = System.currentTimeMillis();
    }

    final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "UploadListener{" +
                "sessionId='" + sessionId + '\'' +
                ", isStart=" + started +
                ", isComplete=" + completed +
                ", cancelled=" + cancelled +
                ", isError=" + failed +
                ", percent=" + percent +
                '}';
    }
}
