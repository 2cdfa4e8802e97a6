/*
 * Keeps a list's touches from the views that sit between it and an enclosing ViewPager, while
 * leaving the ViewPager free to take swipes. On every dispatched event it climbs the parent chain,
 * asking each parent not to intercept, then clears that request at the first ViewPager before
 * dispatching normally.
 */
package com.prilanor.android.ui.custom.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.logcat.Logcat;

public class NavAlbumRecyclerView extends RecyclerViewWrapper {

    private static final String TAG = "AlbumRecyclerView";
    Logcat logcat = Logcat.forTag(TAG);
    Context mContext;

    public NavAlbumRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public NavAlbumRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keep every parent up to the enclosing ViewPager from intercepting touches
        ViewParent tmp = this;
        // With no ViewPager in the chain the loop runs up to the root, so every ancestor is told
        // not to intercept.
        do {
            tmp = tmp.getParent();
            if (tmp == null || tmp instanceof ViewPager) {
                if (tmp != null) {
                    // The request climbs past the ViewPager, so let it and its ancestors intercept
                    tmp.requestDisallowInterceptTouchEvent(false);
                }
                return super.dispatchTouchEvent(ev);
            } else {
                tmp.requestDisallowInterceptTouchEvent(true);
            }
        } while (true);
    }
}
