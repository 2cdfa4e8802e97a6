/*
 * A Handler on the main looper by default that can be switched off and that records what was
 * queued so it can be cleared selectively. Posts and delayed sends pass through sendMessageAtTime,
 * which stores each message's callback, obj or what in a weak set; clearExcept then removes the
 * stored entries that are not in a kept list. While disabled, dispatchMessage drops messages and
 * handleMessage skips the extra handlers, which otherwise run after the base handling. stop,
 * destroy and release each disable the handler, and release also drops the weakly held owner so
 * isAlive stays false.
 */
package com.prilanor.android.basic.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class SuperHandler<T> extends Handler {
	
	/**
	 * Held weakly so the handler does not keep the owner reachable; isAlive reads it and release
	 * clears it.
	 */
	private WeakReference<T> owner;
	private boolean enabled = true;
	private List<ExtraHandler> extraHandlers = new ArrayList<>();
	// callbacks/tokens/what of the messages sent, for clearExcept
	private final Set<Object> pending = Collections.newSetFromMap(new WeakHashMap<>());
	
	public interface ExtraHandler {
		void handle(Message message);
	}
	
	public SuperHandler(T owner) {
		this(null, owner);
	}
	
	public SuperHandler(Looper looper, T owner) {
		// A null looper falls back to the main looper, so the one-argument constructor always
		// handles on the main thread.
		super(looper == null ? Looper.getMainLooper() : looper);
		this.owner = new WeakReference<>(owner);
	}
	
	public void clearExtraHandlers() {
		extraHandlers.clear();
	}
	
	public synchronized void enable() {
		enabled = true;
	}
	
	public synchronized void start() {
		enable();
	}
	
	public synchronized void stop() {
		enabled = false;
		removeCallbacksAndMessages(null);
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Alive while enabled and the owner is still held (release clears it).
	 */
	public boolean isAlive() {
		return enabled && owner.get() != null;
	}
	
	public void clear() {
		clearExcept(null);
	}
	
	/**
	 * Removes the queued runnables and messages, except those whose callback or token is kept.
	 */
	public synchronized void clearExcept(List<Object> kept) {
		if (kept == null || kept.isEmpty()) {
			removeCallbacksAndMessages(null);
			pending.clear();
			return;
		}
		// Loops over an array copy because entries are removed from the set inside the loop.
		for (Object token : pending.toArray()) {
			if (kept.contains(token)) continue;
			if (token instanceof Runnable) removeCallbacks((Runnable) token);
			else if (token instanceof Integer) removeMessages((Integer) token);
			else removeCallbacksAndMessages(token);
			pending.remove(token);
		}
	}
	
	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		synchronized (this) {
			// The key is chosen in order callback, obj, boxed what: post(r) records r and
			// sendEmptyMessage(5) records Integer 5, which clearExcept removes by removeCallbacks
			// or removeMessages.
			pending.add(msg.getCallback() != null ? msg.getCallback() : msg.obj != null ? msg.obj : (Object) msg.what);
		}
		return super.sendMessageAtTime(msg, uptimeMillis);
	}
	
	public synchronized void release() {
		destroy();
		owner.clear();
	}
	
	public synchronized void destroy() {
		enabled = false;
		clearExtraHandlers();
		removeCallbacksAndMessages(null);
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		if(enabled) {
			super.dispatchMessage(msg);
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(!enabled)
			return;

		super.handleMessage(msg);
		for (ExtraHandler extra : extraHandlers) {
			if(null != extra)
				extra.handle(msg);
		}
	}

}
