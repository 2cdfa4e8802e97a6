/*
 * A ViewPager whose swiping can be switched off. With scrolling disabled it neither intercepts nor
 * consumes touches, so they go to the pages or the parent instead. An IllegalArgumentException
 * thrown by the base touch handling is caught, and the event is then reported as unhandled.
 */
package com.prilanor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SuperViewPager extends ViewPager {

    private boolean scrollEnable = true;
    
    public SuperViewPager(Context context) {
        super(context);
    }

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Posted, so the over-scroll mode is set later on the UI thread rather than during
        // construction.
        post(()-> setOverScrollMode(OVER_SCROLL_NEVER));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // With scrolling off, touches are never intercepted, so child pages still receive
            // them.
            if (scrollEnable) {
                return super.onInterceptTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Nor are they consumed here, so they pass back up to the parent.
            if (scrollEnable) {
                return super.onTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    /**
     * No-op listener, so callers override only the callbacks they need.
     */
    public static class SimplePagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
