/*
 * Keeps content above the soft keyboard by scrolling itself rather than by touch. After
 * construction it posts a task that binds a global layout listener to its parent. That listener
 * measures the keyboard as the root view height minus the bottom of the visible window frame. When
 * the keyboard appears, the view scrolls to the child's full height, or to the fixed height set
 * through setAdaptHeight. When the keyboard goes away, it scrolls back to the top. The listener is
 * removed on detach and added again on attach.
 */
package com.prilanor.android.ui.container;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ScrollView;

public class KeybordAdaptScollView extends ScrollView {

    private static final String TAG = "KeybordAdaptScollView";

    public KeybordAdaptScollView(Context context) {
        this(context, null);
    }

    public KeybordAdaptScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {
        // Returning false here and in onInterceptTouchEvent stops user scrolling, while child
        // views still receive their touches.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    boolean isAdaptFull = true;
    int adaptHeight = 0;

    int lastScrollHeight = 0;
    int softbordHeight = 0;

    private int getChildHeight() {
        if (getChildAt(0) == null) {
            return 0;
        }
        return getChildAt(0).getMeasuredHeight();
    }

    private void initView() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        // Deferred because the parent is not yet set during construction; if it is still null when
        // the task runs, no listener is bound.
        post(() -> {
            if(getParent() == null){
                return;
            }
            bindKeybordListener(((ViewGroup) getParent()));
        });
    }

    private Window window;
    private ViewGroup boundRoot;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean listenerRegistered;
    /**
     * Each call replaces the previously bound layout listener; it is removed on detach and added
     * again on attach. The context must be an Activity or the cast throws.
     */
    public void bindKeybordListener(ViewGroup root) {
       window = (((Activity) getContext())).getWindow();
        if (layoutListener != null && listenerRegistered) {
            boundRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        boundRoot = root;
        layoutListener = () -> {
            Rect r = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = window.getDecorView().getRootView().getHeight();
            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;
            // Global layout fires often, so unchanged heights are skipped. mHeightDifference
            // starts at 0, so layouts before any keyboard appears do nothing.
            if (mHeightDifference == keypadHeight) {
                return;
            }
            Log.e(TAG, "onGlobalLayout() Keyboard Size: " + keypadHeight);
            mHeightDifference = keypadHeight;
            if (keypadHeight > 0) {
                if (softbordHeight != 0) {
                    softbordHeight = keypadHeight;
                }
                // Posted so the scroll runs after the current layout pass, when the child's
                // measured height reflects the new frame.
                post(() -> scrollTo(0, isAdaptFull ? getChildHeight() : adaptHeight));
            } else {
                scrollTo(0, 0);
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        listenerRegistered = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-adds only a listener that was bound earlier and then removed on detach.
        if (layoutListener != null && !listenerRegistered) {
            boundRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            listenerRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (layoutListener != null && listenerRegistered) {
            boundRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            listenerRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    int mHeightDifference;
    /**
     * Switches from scrolling to the child's full height to scrolling to this fixed offset.
     */
    public void setAdaptHeight(int motionEventHeight) {
        this.isAdaptFull = false;
        this.adaptHeight = motionEventHeight;
    }
}
