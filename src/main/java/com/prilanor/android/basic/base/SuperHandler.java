package com.prilanor.android.basic.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Handler whose owner is held only through a weak reference, so queued messages do not keep the
 * owner reachable.
 */
public class SuperHandler<T> extends Handler {
	
	private WeakReference<T> owner;
	private boolean enabled = true;
	private List<ExtraHandler> extraHandlers = new ArrayList<>();
	
	public interface ExtraHandler {
		void handle(Message message);
	}
	
	public SuperHandler(T owner) {
		this(null, owner);
	}
	
	public SuperHandler(Looper looper, T owner) {
		// A null looper falls back to the main looper, so the one-argument constructor always
		// handles messages on the main thread.
		super(looper == null ? Looper.getMainLooper() : looper);
		this.owner = new WeakReference<>(owner);
	}
	
	public void clearExtraHandlers() {
		extraHandlers.clear();
	}
	
	public synchronized void release() {
		destroy();
		owner.clear();
	}
	
	/**
	 * Once destroyed, queued messages are removed and any later ones are dropped by
	 * dispatchMessage; enabled is never set back to true.
	 */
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
		// Extra handlers run after the base handling, in the order they were added; null entries
		// are skipped.
		for (ExtraHandler extra : extraHandlers) {
			if(null != extra)
				extra.handle(msg);
		}
	}

}
