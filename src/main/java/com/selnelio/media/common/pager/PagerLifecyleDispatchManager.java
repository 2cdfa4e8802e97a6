/*
 * Fans each page lifecycle event out to every registered PagerLifecyleListener, in registration
 * order, by looping over one shared list. Some dispatch methods change their argument before
 * forwarding it: visible becomes a hidden flag, firstInit becomes a reuse flag, and one
 * view-created event becomes an onBinding call followed by onViewBound.
 */
package com.selnelio.media.common.pager;

import android.view.View;

import java.util.ArrayList;

public class PagerLifecyleDispatchManager {

	/**
	 * Registration order is call order. add does not check for duplicates, so a listener added
	 * twice is called twice per event.
	 */
	ArrayList<PagerLifecyleListener> listeners;

	public PagerLifecyleDispatchManager() {
		this.listeners = new ArrayList<>();
	}

	public static PagerLifecyleDispatchManager create() {
		return new PagerLifecyleDispatchManager();
	}

	public void addListener(PagerLifecyleListener listener) {
		listeners.add(listener);
	}

	public void clearListeners() {
		listeners.clear();
	}

	public void dispatchPageReady() {
		// Iterates the ArrayList directly, so a listener that adds or clears listeners from inside
		// a callback makes the loop throw ConcurrentModificationException.
		for (PagerLifecyleListener listener : listeners) {
			listener.onPageReady();
		}
	}

	public void dispatchPageSelected(boolean selected) {
		for (PagerLifecyleListener listener : listeners) {
			listener.onPageSelected(selected);
		}
	}

	public void dispatchPageViewVisible(View pageView, boolean visible) {
		for (PagerLifecyleListener listener : listeners) {
			listener.onPageViewVisible(pageView, visible);
		}
	}

	public void dispatchPageViewCreated(View pageView) {
		for (PagerLifecyleListener listener : listeners) {
			listener.onPageViewCreated(pageView);
		}
	}

	public void dispatchPageVisibilityChanged(View pageView, boolean visible) {
		for (PagerLifecyleListener listener : listeners) {
			// The listener's parameter means hidden, so visible is inverted: visible true arrives
			// as hidden false.
			listener.onPageVisibilityChanged(pageView, !visible);
		}
	}

	/**
	 * The page fragment's view was created (firstInit: a new view, else a cached one reused).
	 */
	public void dispatchViewCreated(View contentView, boolean firstInit) {
		for (PagerLifecyleListener listener : listeners) {
			// Each listener gets onBinding before its own onViewBound. With firstInit true that is
			// onBinding(true) then onViewBound(view, false).
			listener.onBinding(firstInit);
			listener.onViewBound(contentView, !firstInit);
		}
	}

	public void dispatchViewInited(View contentView) {
		for (PagerLifecyleListener listener : listeners) {
			listener.onViewCreated(contentView);
		}
	}

	public void dispatchViewInitedWithState(View contentView, boolean firstInit) {
		for (PagerLifecyleListener listener : listeners) {
			listener.onViewInited(contentView, !firstInit);
		}
	}

	public void dispatchPreClose(boolean endPage) {
		for (PagerLifecyleListener listener : listeners) {
			listener.onPreClose(endPage);
		}
	}

	public void dispatchDestroyed() {
		for (PagerLifecyleListener listener : listeners) {
			listener.onDestroyed();
		}
	}
}
