/*
 * Estimates the soft keyboard's height from the window's visible frame and reports each changed
 * reading to a listener. The global-layout listener is bound to the parent through a posted call
 * once the parent exists. The listener is removed when the view detaches and re-added when it
 * attaches again. A lock flag freezes the measurement. An intercept flag makes the container take
 * every touch before its children see it.
 */
package com.prilanor.android.media.ui.modul.subtitles.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;

import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.basic.window.WindowStatusHelper;
import com.prilanor.android.system.DeviceKits;
import com.selnelio.tools.ScreenUtils;

public class KeyboardAdaptContainer extends RelativeLayout {
    private static final String TAG = "KeybordAdaptContainer";
    /**
     * This is a raw pixel threshold and is not converted from dp. A computed height above it
     * counts as the keyboard being shown. The field is public, so callers can change it.
     */
    public int keybordShowHeight = 200;
    private boolean isFullScreen = false;
    private Window window;
    private OnKeyBoardChangeListener onKeybordChangeListener;
    private boolean isLock = false;
    private boolean isInterceptTouch = false;
    private int softKeyboardHeight;
    private boolean isShowKeybord;
    private ViewGroup boundParent;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean listenerRegistered;

    public KeyboardAdaptContainer(Context context) {
        this(context, null);
    }

    public KeyboardAdaptContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Posting defers the lookup until after the view has been added to a parent. If there is
        // still no parent then, no listener is bound.
        post(() -> {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent == null) {
                return;
            }
            bindKeybordListener(parent);
        });
    }

    /**
     * The Context must be an Activity, or the casts below fail. Each call replaces the
     * previously bound global-layout listener; it is removed on detach and added again on attach.
     */
    public void bindKeybordListener(ViewGroup parent) {
        window = ((Activity) getContext()).getWindow();
        // The navigation bar height is read once per binding, and every later layout callback
        // reuses that value.
        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(getContext());
        // The earlier listener is removed from the earlier parent first, so after rebinding only
        // the new listener remains registered.
        if (layoutListener != null && listenerRegistered) {
            boundParent.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        boundParent = parent;
        layoutListener = () -> {
            if (isLock) {
                return;
            }
            // The part of the root view hidden below the visible frame is taken as the keyboard height
            Rect rect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = window.getDecorView().getRootView().getHeight();
            // In full-screen mode the visible frame's height is used instead of its bottom edge.
            // For example, with a 2000px root, rect.bottom 1200 and a 100px navigation bar, the
            // keyboard height is 2000 - 1200 - 100 = 700.
            int statusBarHeight = isFullScreen ? rect.height() : rect.bottom;
            int keyboardHeight = screenHeight - statusBarHeight;
            if (ScreenUtils.hasNavigationBar((Activity) getContext())) {
                keyboardHeight -= navigationBarHeight;
            }
            // When full-screen and the status bar is reported visible for the previous activity,
            // the status bar height is also subtracted.
            if (isFullScreen && WindowStatusHelper.isStatusBarVisible(Navigation.getPreviousActivity())) {
                keyboardHeight -= DeviceKits.getStatusBarHeight(getContext());
            }
            // A height at or below the threshold counts as hidden. With the default of 200, the
            // 700 from the example counts as shown.
            if (keyboardHeight > keybordShowHeight) {
                isShowKeybord = true;
            } else if (isShowKeybord) {
                isShowKeybord = false;
            }
            // A callback fires only when the height differs from the last stored value. The stored
            // value is only updated when a listener exists, so a listener set later still receives
            // the next differing reading.
            if (softKeyboardHeight != keyboardHeight && onKeybordChangeListener != null) {
                softKeyboardHeight = keyboardHeight;
                onKeybordChangeListener.onVisible(isShowKeybord, keyboardHeight);
            }
        };
        parent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        listenerRegistered = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is re-registered only if one was bound earlier and then removed on detach.
        if (layoutListener != null && !listenerRegistered) {
            boundParent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            listenerRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed from the bound parent before the superclass detaches the view,
        // and the flag records this so re-attachment can add it back.
        if (layoutListener != null && listenerRegistered) {
            boundParent.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            listenerRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While this flag is set, every touch event is consumed here and never reaches child
        // views.
        if (isInterceptTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public void setInterceptTouch(boolean interceptTouch) {
        isInterceptTouch = interceptTouch;
    }

    /**
     * While locked, each layout callback returns immediately, so the visible state and stored
     * height stay frozen and nothing is reported.
     */
    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void setOnKeybordChangeListener(OnKeyBoardChangeListener onKeybordChangeListener) {
        this.onKeybordChangeListener = onKeybordChangeListener;
    }

    public interface OnKeyBoardChangeListener {
        void onVisible(boolean isVisible, int height);
    }
}
