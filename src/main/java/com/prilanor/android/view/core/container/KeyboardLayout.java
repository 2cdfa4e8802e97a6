/*
 * Turns a RelativeLayout into an input panel that sits with a top bar over the soft keyboard and
 * sizes itself to the keyboard's height. It finds the keyboard by comparing the window's visible
 * frame with the frame captured at construction. Global layout callbacks store the measured height
 * in shared preferences under "sk_height" and tell the listener only when the keyboard state
 * flips. show() makes the panel visible, either at rest or pushed down by the keyboard height, and
 * wires focus listeners. hide() animates translationY downward. A show() that arrives during a
 * hide animation is stored in action and run on the animation's final frame.
 */
package com.prilanor.android.view.core.container;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.system.SystemKits;

public class KeyboardLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener, ValueAnimator.AnimatorUpdateListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    // 判断软键盘是否弹出的高度阈值
    private final int SWITCH_LINE = 300;
    /**
     * Static, so every instance shares the last measured keyboard height in pixels; the
     * constructor seeds it from preferences.
     */
    private static int softKeyboardHeight;
    /**
     * Set by show and cleared only when hide starts its animation; isTypePanelShown adds
     * visibility and position checks.
     */
    private boolean typePanelShown;
    protected int inputFieldSize;
    /**
     * End value of the current hide animation; onAnimationUpdate compares frames against it to
     * detect the last one.
     */
    private float tranY;
    /**
     * Last keyboard state sent to the listener, so repeated layouts with the same state send
     * nothing.
     */
    private boolean keyboard;
    private OnSoftKeyboardListener listener;
    private EditText inputField;
    private EditText minorFiled;
    private ValueAnimator hideAnim;
    /**
     * Visible frame captured at construction; keyboard height is its height minus the current
     * visible frame's height.
     */
    private Rect dockRect = new Rect();
    private int fullHeight = -1;
    /**
     * fullHeight is the visible frame height with the keyboard up and otherHeight the height with
     * it down; -1 means not yet seen.
     */
    private int otherHeight = -1, size;
    private SharedPreferences sp;
    /**
     * Deferred show work, run once when a running hide animation reaches its end.
     */
    private Runnable action;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    /**
     * Both fields must be bound before show runs, since show sets listeners on both.
     */
    protected void bindInputField(boolean minorField, @NonNull EditText inputField) {
        if (minorField) {
            this.minorFiled = inputField;
        } else {
            this.inputField = inputField;
        }
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            inputFieldSize = Helper.dpToPx(getContext(), 38.0f);
            getRootView().getWindowVisibleDisplayFrame(dockRect);
            getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            // Fallback keyboard height: half the screen plus the top bar, e.g. 960 + 114 = 1074 on
            // a 1920 px screen at 3x density.
            size = getResources().getDisplayMetrics().heightPixels / 2 + inputFieldSize;
            sp = context.getSharedPreferences("ui.dat", Context.MODE_PRIVATE);
            // The default argument assigns size first, so with nothing stored the height becomes
            // size.
            softKeyboardHeight = sp.getInt("sk_height", softKeyboardHeight = size);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        requestFocusFromTouch();
    }

    public static int getSoftKeyboardHeight() {
        return softKeyboardHeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Removing before adding keeps repeated attaches from registering the listener twice.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the panel is shown, Back is consumed on both down and up, but only the up event
        // hides, and only if canHide allows it.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && isTypePanelShown()) {
            if (canHide() && KeyEvent.ACTION_UP == event.getAction()) {
                hide(true);
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Subclass hook to veto hiding on Back.
     */
    protected boolean canHide() {
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }


    /**
     * A stored height of 300 px or less is not trusted, and the fallback size is used instead.
     */
    private float getKeyboardHeight() {
        float keyHeight;
        if (SWITCH_LINE >= softKeyboardHeight) {
            keyHeight = size;
        } else {
            keyHeight = softKeyboardHeight;
        }
        return keyHeight;
    }

    /**
     * Returns true only when it starts a hide animation.
     */
    public boolean hide(boolean useAnim) {
        action = null;
        float measuredHeight = getMeasuredHeight();
        // Animated hide slides the whole panel off; otherwise it moves down by keyboard height
        // only, leaving the top bar, e.g. 800 of 900.
        tranY = useAnim ? measuredHeight : getKeyboardHeight();
        // A second hide during a running animation does not restart it.
        if (isTypePanelShown() && (hideAnim == null || !hideAnim.isStarted())) {
            typePanelShown = false;
            hideAnim = ValueAnimator.ofFloat(0, tranY);
            hideAnim.addUpdateListener(this);
            hideAnim.setDuration(300);
            // The panel waits 150 ms, then slides linearly for 300 ms.
            hideAnim.setStartDelay(150);
            hideAnim.setInterpolator(new LinearInterpolator());
            hideAnim.start();

            SystemKits.hideSoftInput(getContext().getApplicationContext(), inputField);
            return true;
        }

        // With no animation started, useAnim makes the panel GONE; without it, a GONE panel stays
        // GONE and an INVISIBLE one becomes VISIBLE.
        if (GONE != getVisibility() || useAnim) {
            setVisibility(useAnim ? GONE : VISIBLE);
        }
        return false;
    }

    public final boolean isSoftKeyboardShown() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        //  获取当前窗口的装载软键盘的真实高度
        return dockRect.height() - rect.height() > SWITCH_LINE;
    }

    protected boolean isTypePanelShown() {
        // The panel counts as shown only within 10 px of its rest position, so a panel that is
        // sliding or collapsed does not.
        return typePanelShown && isShown() && Math.abs(getTranslationY()) < 10;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        setTranslationY(value);
        // Once the panel is within 300 px of the keyboard height, the main field loses focus, e.g.
        // keyboard 800 and value 550 differ by 250.
        if (Math.abs(getKeyboardHeight() - value) < SWITCH_LINE) {
            if (null != inputField && inputField.hasFocus()) {
                inputField.clearFocus();
            }
        }

        // ValueAnimator's last frame reports exactly the end value, so the deferred show runs
        // once, after the slide.
        if (value == tranY && null != action) {
            action.run();
            action = null;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When focus is lost, no hide has ever run, or a hide is running, report whether either
        // field holds focus; a field that gains focus after a hide snaps the panel back to rest.
        if (!hasFocus || null == hideAnim || hideAnim.isRunning()) {
            onFieldFocusChanged(minorFiled.isFocused() || inputField.isFocused());
        } else {
            setTranslationY(0);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        // 获取当前窗口的装载软键盘的真实高度
        int keyboardHeight = dockRect.height() - rect.height();

        if (keyboardHeight > SWITCH_LINE) {
            fullHeight = rect.height();
            // 软键盘出现状态
            setTranslationY(0);
            // Stores and remeasures only when the height changes, so steady layouts do not write
            // preferences.
            if (0 == softKeyboardHeight || softKeyboardHeight != keyboardHeight) {
                softKeyboardHeight = keyboardHeight;
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("sk_height", softKeyboardHeight);
                editor.apply();

                requestLayout();
            }

            // Cross-checks against the frame heights with and without the keyboard, e.g. 1900 -
            // 1100 = 800 replaces a different stored value.
            if (fullHeight > 0 && otherHeight > 0 && Math.abs(fullHeight - otherHeight) != softKeyboardHeight) {
                softKeyboardHeight = Math.abs(fullHeight - otherHeight);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("sk_height", softKeyboardHeight);
                editor.apply();

                requestLayout();
            }

            onKeyboardSizeChanged(softKeyboardHeight);
            if (!keyboard) {
                keyboard = true;
                if (null != listener) {
                    listener.onSoftKeyboardChanged(true);
                }
            }
        } else if (DeviceKits.getStatusBarHeight(getContext()) + 10 >= keyboardHeight) {
            otherHeight = rect.height();
            if (keyboard) {
                keyboard = false;
                if (null != listener) {
                    listener.onSoftKeyboardChanged(false);
                }
            }
        }
    }

    /**
     * Hook called with whether either bound field has focus.
     */
    protected void onFieldFocusChanged(boolean focused) {

    }

    /**
     * Hook called on every keyboard-up layout with the current height.
     */
    protected void onKeyboardSizeChanged(int keyboardHeight) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) {
            // The fallback adds the top bar to size, which already includes it, giving half the
            // screen plus two bars; a trusted stored height gives keyboard plus one bar.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size + inputFieldSize, MeasureSpec.UNSPECIFIED);
            if (SWITCH_LINE < softKeyboardHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(softKeyboardHeight + inputFieldSize, MeasureSpec.UNSPECIFIED);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        inputField.setTextColor(color);
    }

    /**
     * Remeasures, because onMeasure adds this height.
     */
    protected final void setTopHeight(int inputFieldSize) {
        this.inputFieldSize = inputFieldSize;
        requestLayout();
    }

    public void setTypeface(String typeface) {
        Typeface face = Typeface.create(typeface, Typeface.NORMAL);
        // Falls back to the default typeface if create returns null.
        this.inputField.setTypeface(null == face ? Typeface.DEFAULT : face);
    }

    public void show(boolean focus, boolean expanded, final String... defInputTxt) {
        // The first string fills the main field, and the second fills the minor field only when
        // exactly two are given.
        if (null != defInputTxt && defInputTxt.length > 0) {
            inputField.setText(defInputTxt[0]);
            if (defInputTxt.length == 2) {
                minorFiled.setText(defInputTxt[1]);
            }
        }
        show(focus, expanded);
    }

    public void show(final boolean focus, final boolean expanded) {
        typePanelShown = true;
        // isStarted also covers the 150 ms start delay, so a show in that window is deferred too.
        if (null != hideAnim && hideAnim.isStarted()) {
            action = new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);
                    // Collapsed leaves only the top bar visible above the bottom by pushing the
                    // panel down by the keyboard height.
                    setTranslationY(expanded ? 0 : getKeyboardHeight());

                    inputField.setOnFocusChangeListener(KeyboardLayout.this);
                    minorFiled.setOnFocusChangeListener(KeyboardLayout.this);
                    if (focus) {
                        inputField.requestFocus();
                        SystemKits.showSoftInput(getContext().getApplicationContext(), inputField);
                    } else {
                        SystemKits.hideSoftInput(getContext().getApplicationContext(), inputField);
                    }
                }
            };
        } else {
            // Drops any pending deferred show so it cannot override this one.
            action = null;
            setVisibility(VISIBLE);
            setTranslationY(expanded ? 0 : getKeyboardHeight());

            inputField.setOnFocusChangeListener(this);
            minorFiled.setOnFocusChangeListener(this);
            if (focus) {
                inputField.requestFocus();
                SystemKits.showSoftInput(getContext().getApplicationContext(), inputField);
            } else {
                SystemKits.hideSoftInput(getContext().getApplicationContext(), inputField);
            }
        }
    }

    public interface OnSoftKeyboardListener {
        public void onSoftKeyboardChanged(boolean opened);
    }
}
