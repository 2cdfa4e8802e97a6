/*
 * Turns a list or grid's native over-scroll into pull-to-refresh feedback. When a non-touch
 * scroll, such as a fling, runs past the content's start or end, it shifts the header or footer by
 * the overshoot times a factor and marks the view OVERSCROLLING. It returns the view to RESET once
 * the scroll comes back within the threshold of an edge, or when a touch arrives during an
 * over-scroll. The two wrappers fill in a zero threshold and a factor of 1.
 */
package com.prilanor.android.ui.custom.pulllib;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(9)
public final class OverScrollHelper {

	static boolean isOverScrollEnabled(View ptrView) {
		// True for every mode except NEVER.
		return ptrView.getOverScrollMode() != View.OVER_SCROLL_NEVER;
	}

	public static void applyOverScroll(PullToRefreshBase<?> ptrView, int deltaX, int scrollX, int deltaY, int scrollY, int pixels, int threshold, float factor, boolean isTouchEvent) {

		int oldScrollValue, newDeltaValue;
		int currentScrollValue = 0;
		
		// Picks the axis: the wrapper's own scroll, and the child's delta and scroll, along X for
		// HORIZONTAL and along Y otherwise.
		switch (ptrView.getPullToRefreshScrollDirection()) {
			case HORIZONTAL:
				currentScrollValue = ptrView.getScrollX();
                newDeltaValue = deltaX;
                oldScrollValue = scrollX;
				break;
			case VERTICAL:
			default:
				currentScrollValue = ptrView.getScrollY();
                newDeltaValue = deltaY;
                oldScrollValue = scrollY;
				break;
		}

		if (ptrView.isPullToRefreshOverScrollEnabled() && !ptrView.isRefreshing()) {
			PullToRefreshBase.Mode mode = ptrView.getMode();
			if (mode.permitsPullToRefresh() && !isTouchEvent && newDeltaValue != 0) {
				// dy is where the child's scroll would land: negative means before the start,
				// above pixels means past the end of the range.
				int dy = oldScrollValue + newDeltaValue;

				// With scrollY 0, deltaY -30, threshold 0 and factor 1, dy is -30, and a wrapper
				// at 0 is set to OVERSCROLLING and shifted to -30.
				if (dy < -threshold) {

					// Check the mode supports the overscroll direction, and
					// then move scroll
					if (mode.showHeaderLoadingLayout()) {

						// The state changes only on the first step, while the wrapper has not
						// moved yet.
						if (currentScrollValue == 0) {
							ptrView.setState(PullToRefreshBase.State.OVERSCROLLING);
						}

						ptrView.setHeaderScroll((int) (factor * (currentScrollValue + dy)));
					}

				} else if (dy > pixels + threshold) {

					// Check the mode supports the overscroll direction, and
					// then move scroll
					if (mode.showFooterLoadingLayout()) {

						if (currentScrollValue == 0) {
							ptrView.setState(PullToRefreshBase.State.OVERSCROLLING);
						}

						// The range is subtracted so only the overshoot moves the footer: with
						// pixels 500 and dy 540, a wrapper at 0 shifts by 40.
						ptrView.setHeaderScroll((int) (factor * (currentScrollValue + dy - pixels)));
					}
				} else if (Math.abs(dy) <= threshold || Math.abs(dy - pixels) <= threshold) {
					ptrView.setState(PullToRefreshBase.State.RESET);
				}
			} else if (isTouchEvent && PullToRefreshBase.State.OVERSCROLLING == ptrView.getState()) {
				ptrView.setState(PullToRefreshBase.State.RESET);
			}
		}
	}

	public static void applyOverScrollDefault(PullToRefreshBase<?> ptrView, int deltaX, int scrollX, int deltaY, int scrollY, int pixels, boolean isTouchEvent) {
		// Zero threshold and no scaling of the shift.
		applyOverScroll(ptrView, deltaX, scrollX, deltaY, scrollY, pixels, 0, 1.0f, isTouchEvent);
	}

	public static void applyOverScrollNoThreshold(PullToRefreshBase<?> ptrView, int deltaX, int scrollX, int deltaY, int scrollY, boolean isTouchEvent) {
		// With a range of 0, any positive dy counts as past the end.
		applyOverScrollDefault(ptrView, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
	}

}
