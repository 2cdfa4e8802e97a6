/*
 * Base for typed HTTP callbacks that also handle polling. Worker-thread hooks record the latest
 * response, the poll count and the canceled, failed and finished flags for the final getters,
 * while subclasses decide success and handle errors. Work meant for the caller goes through post,
 * which uses the bound Handler's thread or, without one, the calling thread.
 */
package com.prilanor.android.httpcore;

import android.os.Handler;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.prilanor.android.data.HandlerBinder;
import com.prilanor.android.data.ParamTyped;
import com.prilanor.android.data.SafeRunnable;
import com.prilanor.android.data.json.JsonEngine;
import com.prilanor.android.httpcore.internal.HttpPolling;
import com.prilanor.android.httpcore.internal.HttpRequest;
import com.prilanor.android.httpcore.internal.HttpResponse;
import com.prilanor.android.httpcore.internal.PollingConfig;

import java.io.Serializable;

public abstract class HandlerCallback<T extends Serializable>
        extends ParamTyped<T, Void, Void>
        implements HttpPolling.PollCallback, HandlerBinder {

    public static JsonEngine sJsonEngine = Parsable.defaultJsonEngine;
    private Handler mCallbackHandler; //用户回调Handler
    private final Object mTag;//用户把请求跟结果绑定在一起的对象
    protected final Parsable<T> parsable;
    private HttpResponse mResponse;
    private boolean mCanceled;
    private boolean mFailed;
    private int mPollTimes;
    private boolean mPollFinished;

    public HandlerCallback(Handler handler, Object requester) {
        this.mCallbackHandler = handler;
        this.mTag = requester;
        Class<?> responseType = getParamTypeAt(0);
        // For a void type argument no Parsable is built, so parsable stays null.
        if (void.class != responseType) {
            this.parsable = new Parsable<>(responseType);
        } else {
            this.parsable = null;
        }
    }

    public HandlerCallback(Handler handler, Object requester, Class<?> responseType) {
        this.mCallbackHandler = handler;
        this.mTag = requester;
        this.parsable = new Parsable<>(responseType);
    }

    /**
     * Replaces the callback thread; post reads this field on every call.
     */
    @Override
    public final void bindHandler(Handler handler) {
        this.mCallbackHandler = handler;
    }

    /**
     * Returns true only if handleResponse yields no error. A thrown exception is wrapped into a
     * ClientError with its message, so both paths end alike: the response is marked failed,
     * dispatchError runs and isFailed is set.
     */
    @CallSuper
    @Override
    public boolean onHttpSuccess(@NonNull HttpResponse response) {
        this.mResponse = response;
        ClientError error = null;
        try {
            error = handleResponse(response);
        } catch (Exception e) {
            error = new ClientError(0, 90000, "Exception: " + e.getLocalizedMessage());
        }
        if (error != null) {
            response.markFailed();
            dispatchError(error);
            mFailed = true;
        }

        return error == null;
    }

    /**
     * Returns null for a usable response, else the error; exceptions thrown here are wrapped by
     * onHttpSuccess.
     */
    @Nullable
    @WorkerThread
    protected abstract ClientError handleResponse(@NonNull HttpResponse response);

    @WorkerThread
    protected abstract void dispatchError(@NonNull ClientError clientError);

    /**
     * Overrides must call super so getResponse and isFailed stay accurate.
     */
    @CallSuper
    @Override
    public void onHttpFailed(@NonNull HttpResponse response) {
        this.mResponse = response;
        this.mFailed = true;
    }

    @CallSuper
    @Override
    public void onHttpCanceled(@NonNull HttpRequest request) {
        this.mCanceled = true;
    }

    @Nullable
    @WorkerThread
    @Override
    public PollingConfig getConfig() {
        return null;
    }

    /**
     * Stores the count for getPollTimes and returns false unless overridden.
     */
    @CallSuper
    @WorkerThread
    @Override
    public boolean onNextPoll(int pollTimes, @NonNull HttpRequest request) {
        this.mPollTimes = pollTimes;
        return false;
    }

    /**
     * State is set on the worker thread first; onPostPollFinish then runs through postSafe on the
     * callback thread, with a possibly null response.
     */
    @CallSuper
    @WorkerThread
    @Override
    public void onPollFinish(@Nullable HttpResponse response) {
        this.mResponse = response;
        this.mPollFinished = true;
        postSafe(() -> {
            onPostPollFinish(response);
        });
    }

    @CallSuper
    @WorkerThread
    @Override
    public void onPollTimesUp(int pollTimes) {
        this.mPollTimes = pollTimes;
    }

    @CallSuper
    @WorkerThread
    @Override
    public boolean onPolling(@NonNull HttpResponse response) {
        return false;
    }

    @CallSuper
    protected void onPostPollFinish(@Nullable HttpResponse response) {}

    public final int getPollTimes() {
        return mPollTimes;
    }

    public final boolean isPollFinished() {
        return mPollFinished;
    }

    public final HttpResponse getResponse() {
        return mResponse;
    }

    public final Object getTag() {
        return mTag;
    }

    public final boolean isCanceled() {
        return mCanceled;
    }

    public final boolean isFailed() {
        return mFailed;
    }

    /**
     * Runs r inline when no Handler is bound or the caller is already on its looper thread, else
     * queues it. E.g. a worker calling with a main-thread Handler gets r run later on the main
     * thread.
     */
    @Override
    public final void post(Runnable r) {
        if (mCallbackHandler != null) {
            if (Thread.currentThread() != mCallbackHandler.getLooper().getThread()) {//handler与当前线程一致则直接执行
                mCallbackHandler.post(r);
            } else {
                r.run();
            }
        } else {//在原线程处理回调
            r.run();
        }
    }

    /**
     * The wrapper prints any exception it reports, passes it to onException and sets isFailed,
     * then goes through post.
     */
    @Override
    public final void postSafe(Runnable r) {
        post(new SafeRunnable(r) {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
                HandlerCallback.this.onException(e);
                HandlerCallback.this.mFailed = true;
            }
        });
    }

    /**
     * Receives exceptions caught around postSafe work, on whichever thread post ran it.
     */
    @WorkerThread
    protected abstract void onException(Exception e);
}
