/*
 * ViewPager whose paging can be forced on or blocked by two flags. A true mForceIntercept makes it
 * intercept every event and handle its own touches through ViewPager. The disallow flag is
 * recorded from every requestDisallowInterceptTouchEvent call, including the calls that child
 * touch listeners make. While that flag is set and force is off, the pager neither intercepts nor
 * handles touches.
 */
package com.prilanor.android.media.ui.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class DisTouchedViewPager extends ViewPager {

    private boolean mDisallowInterceptTouchEvent;
    private boolean mForceIntercept;

    public DisTouchedViewPager(@NonNull Context context) {
        super(context);
    }

    public DisTouchedViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isForceIntercept() {
        return mForceIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Force wins outright. Otherwise ViewPager's own decision applies only when interception
        // has not been disallowed.
        return mForceIntercept || (!mDisallowInterceptTouchEvent && super.onInterceptTouchEvent(ev));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This reduces to (force or not disallowed) and super's result. When force is off and the
        // flag is set, super is not called at all.
        return (mForceIntercept || (!(!mForceIntercept && mDisallowInterceptTouchEvent))) && super.onTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Every added child re-asserts the current flag on each of its touch events. While the
        // flag is true, the listener also consumes the event, so the child's own onTouchEvent does
        // not run.
        child.setOnTouchListener((v, event) -> {
            requestDisallowInterceptTouchEvent(mDisallowInterceptTouchEvent);
            return mDisallowInterceptTouchEvent;
        });
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // The stored flag keeps the last value passed and is read by both touch overrides and the
        // child listeners.
        this.mDisallowInterceptTouchEvent = disallowIntercept;
    }

    public void setForceIntercept(boolean forceIntercept) {
        this.mForceIntercept = forceIntercept;
    }
}
