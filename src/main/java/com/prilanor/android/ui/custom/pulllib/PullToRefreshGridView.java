/*
 * A vertical pull-to-refresh wrapper around an EnhanceGridView. createRefreshableView builds an
 * inner grid that routes empty-view calls through the wrapper; on API 9 and up its overScrollBy
 * also feeds OverScrollHelper, so flings past an edge move the header or footer. The AttributeSet
 * constructor also installs a MotionKits tracker. dispatchTouchEvent passes each touch to that
 * tracker before normal dispatch, and the tracker's scroll and finish callbacks go on to the
 * optional onMove listener. Every gesture callback returns false.
 */
package com.prilanor.android.ui.custom.pulllib;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.EnhanceGridView;
import com.prilanor.android.ui.custom.pulllib.internal.EmptyViewMethodAccessor;
import com.selnelio.tools.motion.GestureListener;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.tools.motion.MotionListener;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<EnhanceGridView>
		implements GestureListener, MotionListener {

	/**
	 * Gets each drag step with finish false, then one final call with null events, zero distances
	 * and finish true.
	 */
	public static interface onMove {
		void onMoveChanged(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY, boolean finish);
	}
	private onMove moveListener;
    /**
     * Only the AttributeSet constructor creates this; the other constructors leave it null, and
     * then no move callbacks fire.
     */
    private MotionKits motionKits;

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        if (motionKits != null) {
            // Sees every event before normal dispatch, whether or not a child consumes it later.
            motionKits.onTouchEvent(ev, false);
        }
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override public boolean onClick(MotionEvent event, boolean isDoubleTap, boolean isLongPress) {
		return false;
	}

	@Override public boolean onFinish(MotionEvent event) {
		if (moveListener != null) {
			moveListener.onMoveChanged(null, null,0,0, true);
		}
		return false;
	}

	@Override protected void onRefreshing(boolean doScroll) {
        // Hides the inherited loadFullView and replaces doScroll with true, so starting a refresh
        // always scrolls.
        if (loadFullView != null) loadFullView.setVisibility(View.GONE);
        super.onRefreshing(true);
    }

    @Override protected void onReset() {
        super.onReset();
        getCurrentMode().ordinal();
    }

	@Override public boolean onFling(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
		return false;
	}

	@Override public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
		if (moveListener != null) {
			moveListener.onMoveChanged(event1, event2, distanceX, distanceY, false);
		}
		return false;
	}

	/**
	 * 设置ContentView移动监听
	 */
	public void setMoveListener(onMove listener) {
		this.moveListener = listener;
	}

	@Override public boolean onStart(@NonNull MotionEvent event) {
		return false;
	}

	/**
	 * The public setEmptyView is redirected to the wrapper, while setEmptyViewInternal goes past
	 * that redirect to the grid's own AdapterView method.
	 */
	class InternalGridView extends EnhanceGridView implements EmptyViewMethodAccessor {

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}

	@TargetApi(9)
	final class InternalGridViewSDK9 extends InternalGridView {

		public InternalGridViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int rawX, int rawY, int scrollX, int scrollY, int deltaX, int deltaY, int scrollRangeX, int scrollRangeY, boolean isTouchEvent) {

			// The grid's own over-scroll runs first and its result is returned unchanged. rawX and
			// rawY are passed as the deltas with no range, so any downward overshoot counts as
			// past the end.
			final boolean returnValue = super.overScrollBy(rawX, rawY, scrollX, scrollY, deltaX, deltaY, scrollRangeX, scrollRangeY, isTouchEvent);
			// Does all of the hard work...
			OverScrollHelper.applyOverScrollNoThreshold(PullToRefreshGridView.this, rawX, scrollX, rawY, scrollY, isTouchEvent);
			return returnValue;
		}
	}

	public PullToRefreshGridView(Context context, Mode mode) {
		this(context, mode, AnimationStyle.ROTATE);
	}

	public PullToRefreshGridView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
		// Lets the grid keep scrolling while a refresh is in progress.
		setScrollingWhileRefreshingEnabled(true);
	}

	@Override
	protected final EnhanceGridView createRefreshableView(Context context, AttributeSet attrs) {
		InternalGridView gridView;
		// On API 9 and up, the subclass with the overScrollBy hook is used.
		if (Build.VERSION.SDK_INT >= 9) {
			gridView = new InternalGridViewSDK9(context, attrs);
		} else {
			gridView = new InternalGridView(context, attrs);
		}
		gridView.setId(R.id.gridview);
		createLoadingView(gridView);
		return gridView;
	}

    public void onRefreshing() {
        // A public no-argument form that always scrolls when refreshing starts.
        onRefreshing(true);
    }

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The wrapper acts as both the gesture listener and the motion listener for the tracker.
		motionKits = new MotionKits(context, this);
        motionKits.setMotionListener(this);
	}
}
