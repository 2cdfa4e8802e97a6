/*
 * Tracks the soft keyboard by estimating its height on every global layout pass and reporting show
 * and hide changes. onGlobalLayout gets the height from getSoftKeybordHeight and compares it with
 * KEYBORD_SHOW_VALVE_HEIGHT. It then calls the onKeyboardSizeChanged hook, postLayout and the
 * single registered OnKeyBoardChangeListener, in that order. isShowKeybord and lastHeight carry
 * state between passes, so a hide is reported only after a show and reuses the last shown height.
 * The context must be an Activity, because the height code casts getContext() to one.
 */
package com.prilanor.android.ui.container.keybord;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;

import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.basic.window.WindowStatusHelper;
import com.prilanor.android.system.DeviceKits;
import com.selnelio.tools.ScreenUtils;

public class KeyboardAdaptLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "KeybordAdaptContainer";

    /**
     * Height in pixels that the computed keyboard height must exceed to count as shown. It is
     * static and mutable, so changing it affects every instance, including the hide animation
     * check in KeyboardPanelLayout.
     */
    public static int KEYBORD_SHOW_VALVE_HEIGHT = 200;

    // 手机底部导航栏高度
    private int navigationBarHeight;

    /**
     * 是否是沉浸式。
     */
    private boolean isFullScreen = false;
    /**
     * Set on every shown pass and cleared on the first hidden pass, so hide callbacks fire once
     * per show.
     */
    private boolean isShowKeybord;

    /**
     * 为true时停用键盘监听
     */
    private boolean enableListener = false;

    /**
     * 是否禁用事件
     */
    private boolean isInterceptTouch = false;

    /**
     * 是否是适配键盘
     */
    private boolean isAdaptLayout = false;

    boolean enable = false;

    public KeyboardAdaptLayout(Context context) {
        this(context, null);
    }

    private void initView() {
        // Read once at construction and subtracted from every height estimate when the activity
        // reports a navigation bar.
        navigationBarHeight = ScreenUtils.getNavigationBarHeight(getContext());
    }

    /**
     * Root view height minus the bottom of the visible frame, e.g. root 2000 with visible bottom
     * 1100 gives 900, minus a 120 px navigation bar gives 780. The result can be zero or negative
     * when no keyboard is up.
     */
    public int getSoftKeybordHeight() {
        //获取当前界面可视部分
        Window window = ((Activity) getContext()).getWindow();
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        //获取屏幕的高度
        int clientHeight = window.getDecorView().getRootView().getHeight();

        int keyboardHeight = clientHeight - rect.bottom;
        // Uses the visible frame's height rather than its bottom, so any space above the frame's
        // top also counts toward the keyboard height.
        if(isFullScreen) {
            keyboardHeight = clientHeight - rect.height();
        }
        if (ScreenUtils.hasNavigationBar((Activity) getContext())) {
            keyboardHeight -= navigationBarHeight;
        }

        //如果存在沉浸式，必须减去状态栏高度
        if(isFullScreen) {
            // Status bar visibility is read from Navigation.getPreviousActivity(), not from this
            // view's own context.
            if(WindowStatusHelper.isStatusBarVisible(Navigation.getPreviousActivity())) {
                keyboardHeight -= DeviceKits.getStatusBarHeight(getContext());
            }
        }

        return keyboardHeight;
    }

    public final boolean isSoftKeyboardShown() {
        // Strict comparison: a height exactly at the threshold counts as hidden.
        return getSoftKeybordHeight() > KEYBORD_SHOW_VALVE_HEIGHT;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal on detach, so a detached layout gets no more layout callbacks.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Last height seen while shown; the hide path passes it to postLayout because the current
     * height is then at or below the threshold.
     */
    int lastHeight;
    @Override
    public void onGlobalLayout() {
        // 停用监听时不处理
        if(enableListener) {
            return;
        }

        int keybordHeight = getSoftKeybordHeight();
        if (isSoftKeyboardShown()) {
            isShowKeybord = true;
            // Fires on every shown layout pass, even when the height is unchanged, so listeners
            // can get repeated onVisible(true, ...) calls.
            onKeyboardSizeChanged(keybordHeight);
            postLayout(true, keybordHeight);
            if (null != this.onKeyBoardChangeListener) {
                this.onKeyBoardChangeListener.onVisible(true, keybordHeight);
            }
            this.lastHeight = keybordHeight;
        } else {
            // Hiding is reported once, when the height drops to the threshold or below.
            if (isShowKeybord) {
                isShowKeybord = false;
                onKeyboardSizeChanged(keybordHeight);
                postLayout(false, lastHeight);
                if (null != this.onKeyBoardChangeListener) {
                    this.onKeyBoardChangeListener.onVisible(false, keybordHeight);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While isInterceptTouch is true, every touch is taken from the children before they see
        // it.
        return isInterceptTouch || super.onInterceptTouchEvent(ev);
    }

    /**
     * Empty hook, called with the new height before postLayout and the listener on each shown pass
     * and on the hide pass.
     */
    protected void onKeyboardSizeChanged(int r) {

    }

    /**
     * 布局KeybordLinearLayout（仅适用于非全键盘高度模式）
     */
    public void postLayout(boolean isKeybordShow, int top) {
        if(!isAdaptLayout) {
            return;
        }
        int height = getMeasuredHeight();

        int clientHeight = ScreenUtils.getScreenHeight(getContext());
        // The top edge is placed `top` pixels above the screen bottom, e.g. screen 2000 and top
        // 780 gives t = 1220. The bottom stays at the measured height.
        int t = clientHeight - top;
        int b = height;
        layout(getPaddingLeft(), t, getMeasuredWidth()-getPaddingRight(), b);
    }

    /**
     * 为true时停用键盘监听
     */
    public void setEnableListener(boolean enableListener) {
        this.enableListener = enableListener;
    }

    /**
     * @param fullScreen 是否是沉浸式。
     */
    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    private OnKeyBoardChangeListener onKeyBoardChangeListener;

    public void setOnKeyBoardChangeListener(OnKeyBoardChangeListener onKeyBoardChangeListener) {
        // Holds one listener; a new call replaces the old one, including the self-registration
        // made by KeyboardPanelLayout.
        this.onKeyBoardChangeListener = onKeyBoardChangeListener;
    }

    public interface OnKeyBoardChangeListener {
        public void onVisible(boolean isKeyBoardShow, int keyboardHeight);
    }

    public KeyboardAdaptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
