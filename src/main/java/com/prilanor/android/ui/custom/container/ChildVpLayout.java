/*
 * A relative layout that hosts a ViewPager and decides, per gesture, whether its parent may take
 * over horizontal swipes. It blocks the parent on touch down and releases it when the gesture ends
 * or the pager is already at the edge in the swipe direction. setViewPager must be called, with an
 * adapter set, before move events arrive.
 */
package com.prilanor.android.ui.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ChildVpLayout extends RelativeLayout {
    private ViewPager viewPager;
    private float startX;

    public ChildVpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference point for every later move in the same
                // gesture.
                startX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (startX == ev.getX()) {
                    if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (startX > ev.getX()) {
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (startX < ev.getX()) {
                    if (viewPager.getCurrentItem() == 0) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Never intercepts itself, so children still receive every event.
        return false;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
