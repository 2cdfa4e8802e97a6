/*
 * A Handler on the main or a given Looper that can be switched off and on. While its host is
 * collected, it is killed, or its parent reports not alive, incoming messages are dropped, or
 * saved when pending mode is set; runnables given to postPending are held back as well. resume,
 * setPending(false) and flushPending replay the saved work, and destroy ends the handler for good.
 * Because handleMessage is final, messages reach code through ExtraHandler instances.
 */
package com.prilanor.android.app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.ReflectType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuperHandler extends Handler {

    /**
     * Set only by destroy; once true, dispatchMessage drops every message and nothing in this
     * class clears it.
     */
    private boolean exited;
    private boolean prepared;
    /**
     * Starts true; kill clears it, and resume sets it again only while the host is alive.
     */
    private boolean alive = true;
    /**
     * When true, messages that arrive while the handler is not alive are kept in pendingMessages
     * instead of only being dropped.
     */
    private boolean pending;
    private final List<Message> pendingMessages = new ArrayList<>();
    private final List<PendingRunnable> pendingActions = new ArrayList<>();

    /**
     * Weak so the handler does not hold its host in memory; no reference at all counts as alive,
     * while a host passed as null or later collected counts as dead.
     */
    private WeakReference<Object> hostRef;
    private WeakReference<SuperHandler> parentRef;

    private final List<KeyValuePair<Integer, ExtraHandler>> extraHandlers = new ArrayList<>();
    private final Map<ExtraHandler, HashSet<Integer>> handlerMessages = new HashMap<>();
    private final Set<Integer> registeredWhats = new HashSet<>();

    private synchronized boolean isParentAlive() {
        // A missing or collected parent does not block this handler; only a parent that reports
        // not alive does.
        return null == parentRef || null == parentRef.get() || parentRef.get().isAlive();
    }

    private synchronized boolean isHostAlive() {
        return null == hostRef || null != hostRef.get();
    }

    public void addExtraHandler(ExtraHandler extraHandler) {
        // Key -1111 marks a handler that receives every message handleMessage lets through.
        extraHandlers.add(new KeyValuePair<>(-1111, extraHandler));
        handlerMessages.put(extraHandler, new HashSet<>());
        registeredWhats.add(-1111);
    }

    /**
     * 宿主存活时恢复消息处理，并派发等待队列中的消息和任务
     *
     * @return 是否存活
     */
    public synchronized boolean resume() {
        // If the host is gone the state is left as it is and the current alive flag is returned.
        if (isHostAlive()) {
            if (!prepared) {
                prepared = true;
            }
            alive = true;
            flushPending();
        }
        return alive;
    }


    @Override
    public final void dispatchMessage(@NonNull Message msg) {
        if (exited) return;
        if (!isAlive() || !isParentAlive()) {
            // 未存活时移除消息，挂起状态或待处理任务存入等待队列
            if (pending || msg.getCallback() instanceof PendingRunnable) {
                // Message.obtain copies the message, because the Looper recycles the original
                // after dispatch returns.
                pendingMessages.add(Message.obtain(msg));
            }
            removeCallbacks(msg.getCallback());
            removeCallbacksAndMessages(msg.what);
            return;
        }
        if (msg.getCallback() instanceof PendingRunnable && !((PendingRunnable) msg.getCallback()).handled) {
            ((PendingRunnable) msg.getCallback()).handled = true;
            pendingMessages.add(Message.obtain(msg));
            removeCallbacks(msg.getCallback());
            removeCallbacksAndMessages(msg.what);
            return;
        }
        super.dispatchMessage(msg);
    }

    @Override
    @NonNull
    public String toString() {
        return "SuperHandler@" + hashCode() + "{" +
                "mAlive=" + alive +
                ", mExited=" + exited +
                ", mPrepared=" + prepared +
                ", mPending=" + pending +
                ", mPendingMsg=" + pendingMessages.size() +
                ", mPendingAction=" + pendingActions.size() +
                '}';
    }

    public interface ExtraHandler {

        void handle(Message message);

    }

    public synchronized void destroy() {
        // exited is set first so anything already in flight is dropped; clearing the host
        // reference makes isHostAlive false, so resume cannot bring the handler back.
        exited = true;
        kill();
        pendingMessages.clear();
        pendingActions.clear();
        extraHandlers.clear();
        removeCallbacksAndMessages(null);
        if (hostRef != null) {
            hostRef.clear();
        }
    }

    /**
     * 消息监听函数
     *
     * @param msg 消息
     */
    @Override
    public final void handleMessage(@NonNull Message msg) {
        // Subclasses cannot override this, so they handle messages through ExtraHandler; handlers
        // are called in the order they were added.
        if (!isAlive() || !isParentAlive()) return;
        super.handleMessage(msg);
        for (KeyValuePair<Integer, ExtraHandler> handlerKeyValuePair : extraHandlers) {
            if (-1111 != handlerKeyValuePair.key) {
                if (handlerKeyValuePair.key == msg.what) {
                    handlerKeyValuePair.value.handle(msg);
                }
            } else {
                handlerKeyValuePair.value.handle(msg);
            }
        }
    }

    /**
     * 重新发送等待队列中的消息和任务
     */
    public synchronized void flushPending() {
        for (Message message : pendingMessages) {
            sendMessage(message);
        }
        for (PendingRunnable runnable : pendingActions) {
            // executeTime is 0 only for actions from postPending, which are posted at once.
            if (runnable.executeTime == 0) {
                post(runnable.runnable);
            } else {
                // Keeps the remaining delay: an action queued with 500 ms and flushed 200 ms later
                // is posted with 300 ms; flushed after 800 ms it is clamped to 0.
                postDelayed(runnable.runnable, Math.max(0L, runnable.executeTime - SystemClock.elapsedRealtime()));
            }
        }
        pendingMessages.clear();
        pendingActions.clear();
    }

    public boolean isAlive() {
        return isHostAlive() && alive;
    }

    /**
     * Only queued; nothing runs until flushPending, resume or setPending(false).
     */
    public final void postPending(Runnable action) {
        pendingActions.add(new PendingRunnable(action));
    }

    public final void postPendingDelayed(Runnable action, long delayMillis) {
        pendingActions.add(new PendingRunnable(action, delayMillis));
    }

    public final void removePending(Runnable action) {
        // Removes the action both from the Looper queue and from the held-back list, matching by
        // identity.
        removeCallbacks(action);
        for (Iterator<PendingRunnable> iterator = pendingActions.iterator(); iterator.hasNext(); ) {
            if (iterator.next().runnable == action) {
                iterator.remove();
            }
        }
    }

    public synchronized void setPending(boolean pending) {
        this.pending = pending;
        if (!pending) {
            flushPending();
        }
    }

    public synchronized void kill() {
        alive = false;
    }

    public SuperHandler(Looper main) {
        // A null Looper falls back to the main thread's Looper.
        super(main == null ? Looper.getMainLooper() : main);
        ReflectType.fromInstance(this);
    }

    public SuperHandler(Object hostRef) {
        this((Looper) null, hostRef);
    }

    public SuperHandler() {
        this((Looper) null);
    }

    public SuperHandler(Looper looper, Object hostRef) {
        super(looper == null ? Looper.getMainLooper() : looper);
        ReflectType.fromInstance(this);
        this.hostRef = new WeakReference<>(hostRef);
    }

    public SuperHandler(SuperHandler parent) {
        // Uses the parent's Looper, so both handlers deliver on the same thread.
        super(parent.getLooper());
        ReflectType.fromInstance(this);
        this.parentRef = new WeakReference<>(parent);
    }

    public SuperHandler(SuperHandler parent, Object hostRef) {
        super(parent.getLooper());
        ReflectType.fromInstance(this);
        this.parentRef = new WeakReference<>(parent);
        this.hostRef = new WeakReference<>(hostRef);
    }

    private static class PendingRunnable implements Runnable {

        private PendingRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        private PendingRunnable(Runnable runnable, long delayMillis) {
            this.executeTime = SystemClock.elapsedRealtime() + delayMillis;
            this.runnable = runnable;
        }

        private final Runnable runnable;
        long executeTime;
        boolean handled;

        @Override
        public void run() {
            if (null != runnable) {
                runnable.run();
            }
        }

    }

}
