/*
 * ViewPager whose own paging can be turned off by disallow-intercept requests and forced back on
 * by a separate flag. The last requested disallow value is stored, and while it is true the pager
 * neither intercepts nor handles touches unless force-intercept is set. Every added child gets a
 * touch listener that repeats the stored value up the parent chain and consumes the event while it
 * is true.
 */
package com.prilanor.android.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class DisTouchedViewPager extends ViewPager {

    /**
     * Set only by requestDisallowInterceptTouchEvent, so it keeps its value until the next request
     * with a different value.
     */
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
        // Parsed as force || (!disallow && super), so forcing wins and otherwise a disallow
        // request blocks the normal ViewPager check.
        return mForceIntercept || !mDisallowInterceptTouchEvent && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mForceIntercept && mDisallowInterceptTouchEvent) return false;
        return super.onTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Replaces any touch listener the child already had; the parent call runs this class's
        // override and re-stores the same flag.
        child.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(mDisallowInterceptTouchEvent);
            return mDisallowInterceptTouchEvent;
        });
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        mDisallowInterceptTouchEvent = disallowIntercept;
    }

    public void setForceIntercept(boolean forceIntercept) {
        mForceIntercept = forceIntercept;
    }
}
