/*
 * Inflates layouts off the calling thread. inflateWithListener fills a pooled request, puts it on
 * the queue of one shared background thread and returns null at once. The thread inflates through
 * the requester's BlockInflater and posts the request to that inflater's Handler. The Handler's
 * callback repeats the inflation if the background attempt left no view, hands the view to the
 * listener and returns the request to the pool. At most 10 requests can wait in the queue, and
 * enqueue blocks while it is full.
 */
package com.prilanor.android.view.core.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.util.Pools;

import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Asynchronous LayoutInflater
 */
class AsyncInflater implements Inflater {
    
    Inflater delegateInflater;
    Handler handler;
    InflateThread inflateThread;
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            InflateRequest request = (InflateRequest) msg.obj;
            
            // A null view means the background inflation threw, so it is repeated here on the
            // Handler's thread.
            if (request.view == null) {
                request.view = delegateInflater.inflateWithListener(request.layoutName, request.layoutResId, request.parent,
                        false, null);
            }
            
            request.listener.onInflated(request.view, request.layoutResId, request.parent);
            // Recycled only after the listener returns, so the request's fields stay valid during
            // the callback.
            inflateThread.recycleRequest(request);
            return true;
        }
    };
    
    AsyncInflater(@NonNull Context context) {
        this(context, null);
    }
    
    AsyncInflater(@NonNull Context context, LayoutInflater delegate) {
        if (delegate == null) {
            delegateInflater = new BlockInflater(context);
        } else {
            delegateInflater = new BlockInflater(context, delegate);
        }
        // new Handler(Callback) binds to the constructing thread's Looper, so results come back on
        // that thread, and construction fails on a thread without one.
        handler = new Handler(messageCallback);
        inflateThread = InflateThread.getInstance();
    }
    
    @Nullable
    @Override
    @UiThread
    public View inflateWithListener(@Nullable String layoutName, @LayoutRes int resource, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable OnInflateListener listener) {
        // Unlike BlockInflater, the listener is required here because it is the only way the view
        // is delivered; null throws NullPointerException.
        Objects.requireNonNull(listener, "callback argument may not be null!");
        InflateRequest request = inflateThread.obtainRequest();
        request.layoutName = layoutName;
        request.asyncInflater = this;
        request.layoutResId = resource;
        request.parent = root;
        request.listener = listener;
        inflateThread.enqueue(request);
        // The view is always delivered later through the listener, inflated with attachToRoot
        // false.
        return null;
    }
    
    private static class InflateRequest {
        String layoutName;
        AsyncInflater asyncInflater;
        ViewGroup parent;
        @LayoutRes
        int layoutResId;
        View view;
        OnInflateListener listener;
    }
    
    static class InflateThread extends Thread {
        /**
         * Created and started in the static initializer, so one thread is shared by every
         * AsyncInflater for the life of the process.
         */
        private static final InflateThread instance;
        
        static {
            instance = new InflateThread();
            instance.start();
        }
        
        /**
         * put blocks the caller, usually the UI thread, once 10 requests are waiting; the pool
         * keeps at most 10 spare requests.
         */
        private ArrayBlockingQueue<InflateRequest> requestQueue = new ArrayBlockingQueue<>(10);
        private Pools.SynchronizedPool<InflateRequest> requestPool = new Pools.SynchronizedPool<>(10);
        
        static InflateThread getInstance() {
            return instance;
        }
        
        void enqueue(InflateRequest request) {
            try {
                requestQueue.put(request);
            } catch (InterruptedException ex) {
                throw new RuntimeException(
                        "Failed to enqueue async inflate request", ex);
            }
        }
        
        InflateRequest obtainRequest() {
            InflateRequest obj = requestPool.acquire();
            if (obj == null) {
                obj = new InflateRequest();
            }
            return obj;
        }
        
        /**
         * Dropping references means a pooled request keeps no listener, parent or view alive.
         */
        void recycleRequest(InflateRequest request) {
            request.listener = null;
            request.asyncInflater = null;
            request.parent = null;
            request.layoutResId = 0;
            request.view = null;
            requestPool.release(request);
        }
        
        void inflateNextRequest() {
            InflateRequest request;
            try {
                request = requestQueue.take();
            } catch (InterruptedException ex) {
                // Odd, just continue
                return;
            }
            try {
                // A RuntimeException leaves the view null, which tells the Handler callback to
                // repeat the work on its own thread.
                request.view = request.asyncInflater.delegateInflater.inflateWithListener(request.layoutName,
                        request.layoutResId, request.parent, false, null);
            } catch (RuntimeException ex) {
                // Probably a Looper failure, retry on the UI thread
            }
            // Targets the requesting inflater's Handler, so each result returns to the thread that
            // built that inflater.
            Message.obtain(request.asyncInflater.handler, 0, request)
                    .sendToTarget();
        }
        
        @Override
        public void run() {
            // noinspection InfiniteLoopStatement
            while (true) {
                inflateNextRequest();
            }
        }
    }
}
