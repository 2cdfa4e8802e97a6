/*
 * A bottom input panel that follows the soft keyboard. show makes the panel visible at translation
 * 0, or pushed down by the keyboard height, and focuses or unfocuses the main field. hide animates
 * translationY from 0 to a computed distance and can end as GONE. The panel registers itself as
 * its own keyboard listener, so a keyboard hide while the panel is shown starts a delayed hide.
 * The back key is consumed while the panel is shown. bindInputField must supply both fields before
 * show or onFocusChange, since both dereference them.
 */
package com.prilanor.android.ui.container.keybord;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.ScreenUtils;

public class KeyboardPanelLayout extends KeyboardAdaptLayout implements View.OnFocusChangeListener, KeyboardAdaptLayout.OnKeyBoardChangeListener {

    /**
     * Added to lastHeight to get the hide distance; 38 dp by default and replaced by setTopHeight.
     */
    protected int inputFieldSize;
    private ValueAnimator hideAnim;
    boolean isKeyboardHide;
    private float tranY;
    private EditText inputField;
    private EditText minorFiled;
    /**
     * Deferred show work, run once on the last frame of a running hide animation and then cleared;
     * hide clears it and show replaces it.
     */
    private Runnable action;

    private boolean showField;
    private boolean keyboard;
    private boolean typePanelShown;

    public KeyboardPanelLayout(Context context) {
        this(context, null);
    }

    /**
     * true stores the secondary field, false the main one; a later call for the same slot replaces
     * the earlier field.
     */
    protected void bindInputField(boolean minor, @NonNull EditText filed) {
        if (minor) {
            minorFiled = filed;
        } else {
            inputField = filed;
        }
    }

    public boolean isAutoHidePanel() {
        return true;
    }

    /**
     * 分发事件
     * @param event 事件
     * @return 是否拦截事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both DOWN and UP are consumed, but hiding runs only on UP. With showField false it calls
        // hide(true). With showField true it hides only when the main field has text, so an empty
        // field keeps the panel open.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && isTypePanelShown() && isAutoHidePanel()) {
            if (KeyEvent.ACTION_UP == event.getAction()) {
                if (!showField) {
                    hide(!showField);
                } else if (!TextUtils.isEmpty(inputField.getText().toString())) {
                    hide(true);
                }
            }
            return true;
        } else if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && isTypePanelShown() && !isAutoHidePanel()
                && !isKeyboardHide) {
            // Whatever the action, isKeyboardHide ends up as !keyboard; once it is true this
            // branch stops matching and back goes to super.
            isKeyboardHide = !keyboard;
            if (KeyEvent.ACTION_DOWN == event.getAction()) {
                if (!keyboard) {
                    isKeyboardHide = true;
                }
            }

            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 隐藏输入框
     */
    public boolean hide(boolean gone) {
        action = null;
        // With gone, e.g. lastHeight 780 plus inputFieldSize 114, the panel slides down 894 px.
        // Otherwise it slides by the screen height minus both. This is computed before the early
        // return.
        tranY = gone ? (lastHeight + inputFieldSize) : (ScreenUtils.getScreenHeight(getContext()) - lastHeight - inputFieldSize);
        // When the panel is not shown, or a hide is already animating, no animation starts. gone
        // forces GONE; otherwise the panel becomes VISIBLE unless it is already GONE.
        if (!isTypePanelShown() || (null != hideAnim && hideAnim.isStarted())) {
            if (View.GONE != getVisibility() || gone) {
                setVisibility(gone ? View.GONE : View.VISIBLE);
            }

            return false;
        }

        // Cleared before animating, so further back presses and hide calls take the early return.
        typePanelShown = false;

        hideAnim = ValueAnimator.ofFloat(0.0f, tranY);
        hideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setTranslationY(value);
                // When the animated offset comes within the threshold of the current keyboard
                // height, the main field loses focus.
                if (Math.abs(getSoftKeybordHeight() - value) < KEYBORD_SHOW_VALVE_HEIGHT) {
                    if (null != inputField && inputField.hasFocus()) {
                        inputField.clearFocus();
                    }
                }

                // On the final frame a linear 0-to-tranY animator yields tranY exactly, so the end
                // work runs there.
                if (value == tranY) {
                    if (gone) {
                        setVisibility(View.GONE);
                    }
                    if (null != action) {
                        action.run();
                        action = null;
                    }
                }
            }
        });
        // The animation waits 150 ms and then runs for 300 ms, while the keyboard hide below is
        // issued at once.
        hideAnim.setDuration(300);
        hideAnim.setStartDelay(150);
        hideAnim.setInterpolator(new LinearInterpolator());
        hideAnim.start();

        KeyBoardUtils.hideSoftInputFromView(getContext().getApplicationContext(), inputField);
        return true;
    }

    protected void onFieldFocusChanged(boolean hasFocus) {
    }

    public boolean isTypePanelShown() {
        // Counts only when the panel sits within 10 px of zero translation, so a panel shown with
        // atTop false is not treated as shown.
        return typePanelShown && isShown() && Math.abs(getTranslationY()) < 10f;
    }

    /**
     * 输入框焦点变化
     *
     * @param view current view
     * @param hasFocus focused ?
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus after a hide animation has finished snaps the panel back to 0. Any other
        // change reports whether either bound field now has focus.
        if (hasFocus && null != hideAnim && !hideAnim.isRunning()) {
            setTranslationY(0f);
        } else {
            onFieldFocusChanged(minorFiled.isFocused() || inputField.isFocused());
        }
    }

    @Override
    protected void onKeyboardSizeChanged(int r) {
        super.onKeyboardSizeChanged(r);
    }

    /**
     * 键盘显示状态变化
     */
    @Override
    public void onVisible(boolean isKeybordShow, int keybordHeight) {
        if (!isKeybordShow && isTypePanelShown()) {
            // The 150 ms delay lets the keyboard-driven layout settle before the panel slides
            // away.
            postDelayed(() -> { hide(true); }, 150);
        }
    }

    /**
     * 传入底部面板输入框高度
     *
     * @param height 高度
     */
    protected final void setTopHeight(int height) {
        inputFieldSize = height;
        // Triggers a new layout pass so the new height takes effect.
        requestLayout();
    }

    /**
     * 根据实测键盘高度，显示输入面板
     * @param atTop 置顶？
     */
    public void show(boolean show, boolean atTop) {
        // Set at once, even when the visible work is deferred below.
        typePanelShown = true;
        if (null != hideAnim && hideAnim.isStarted()) {
            // While a hide animation is started, the work waits in action and runs on that
            // animation's final frame.
            action = new Runnable() {
                @
                        Override
                public void run() {
                    setVisibility(View.VISIBLE);
                    setTranslationY(atTop ? 0f : getSoftKeybordHeight());
                    inputField.setOnFocusChangeListener(KeyboardPanelLayout.this);
                    minorFiled.setOnFocusChangeListener(KeyboardPanelLayout.this);
                    if (show) {
                        inputField.requestFocus();
                        KeyBoardUtils.showSoftInput(getContext().getApplicationContext(), inputField);
                    } else {
                        KeyBoardUtils.hideSoftInputFromView(getContext().getApplicationContext(), inputField);
                    }
                }
            };
        } else {
            action = null;
            setVisibility(View.VISIBLE);
            // atTop false moves the panel down by the current keyboard height; true keeps it at
            // its laid-out position.
            setTranslationY(atTop ? 0f : getSoftKeybordHeight());
            inputField.setOnFocusChangeListener(KeyboardPanelLayout.this);
            minorFiled.setOnFocusChangeListener(KeyboardPanelLayout.this);
            if (show) {
                inputField.requestFocus();
                KeyBoardUtils.showSoftInput(getContext().getApplicationContext(), inputField);
            } else {
                KeyBoardUtils.hideSoftInputFromView(getContext().getApplicationContext(), inputField);
            }
        }
    }

    public void showField(boolean showField) {
        // Chooses how the back key hides the panel in dispatchKeyEvent.
        this.showField = showField;
    }

    public KeyboardPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            // Skipped in the layout editor, where the 38 dp default is not applied.
            inputFieldSize = ScreenUtils.dpToPx(getContext(), 38f);
        }
        setOnKeyBoardChangeListener(this);
    }
}
