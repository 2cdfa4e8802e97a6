/*
 * Stops the nearest enclosing ViewPager from intercepting touches before each event is dispatched,
 * so swipes inside this list are not taken for page changes.
 */
package com.garmemex.app.module.navigation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;

public class PullMenuRecyclerView extends RecyclerViewWrapper {

    public PullMenuRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            ViewParent parent = getParent();
            // Walks up to the first ViewPager ancestor. If there is none, the walk reaches a null
            // parent and throws, and the catch prints the error and lets dispatch go on.
            while(!(parent instanceof ViewPager))
                parent = parent.getParent();
            parent.requestDisallowInterceptTouchEvent(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    public PullMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
