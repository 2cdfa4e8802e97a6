/*
 * A FrameLayout host that passes unhandled back presses and touch interception to optional
 * listeners. A GONE KeyboardLayout child reports whether the soft keyboard is visible. When the
 * keyboard closes, and when the container is attached, the container takes focus back so key
 * events keep reaching it. Keyboard state is sampled before the IME sees a back press, and
 * dispatchKeyEvent uses that sample. lockLayer and unlockLayer toggle a flag that makes the
 * container intercept every touch.
 */
package com.selnelio.media.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.custom.container.KeyboardLayout;

public final class MediaFragmentContainer extends FrameLayout {
    private KeyboardLayout keyboardLayout;
    private MotionEventListener motionListener;
    private KeyEventListener keyListener;
    private boolean isKeyboardShown;
    private boolean layerLock;

    public MediaFragmentContainer(Context context) {
        this(context, null);
    }

    public MediaFragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turned off so a multi-touch gesture is not split across several children.
        setMotionEventSplittingEnabled(false);

        keyboardLayout = new KeyboardLayout(context, attrs);
        // Kept GONE; the container uses it for its soft keyboard listener.
        keyboardLayout.setVisibility(GONE);
        addView(keyboardLayout);

        keyboardLayout.setSoftKeyboardListener(visible -> {
            if (!visible) {
                setFocusable(true);
                setFocusableInTouchMode(true);
                requestFocus();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = super.dispatchKeyEvent(event);
        // Runs only when no child consumed the event and the keyboard was not up at the last back
        // ACTION_DOWN. Both the down and the up back events reach the listener, and a true return
        // marks them consumed.
        if (!consumed && null != keyListener && !isKeyboardShown) {
            // 未被消费的返回键交给监听处理
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && keyListener.onKeyAction(event)) {
                consumed = true;
            }
        }
        return consumed;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Sampled before the IME handles back, which can close the keyboard first, so
            // dispatchKeyEvent sees the state at press time.
            isKeyboardShown = keyboardLayout.isSoftKeyboardShown();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public synchronized void lockLayer() {
        layerLock = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (null != motionListener) {
            // With a listener set, the lock forces interception and takes touches away from
            // children; otherwise the listener decides.
            return layerLock || motionListener.onTouched(ev);
        }
        return super.onInterceptTouchEvent(ev) || layerLock;
    }

    public void setKeyEventListener(KeyEventListener keyListener) {
        this.keyListener = keyListener;
        // Requests focus so that key events are dispatched to this view.
        requestFocus();
    }

    public void setMotionEventListener(MotionEventListener listener) {
        motionListener = listener;
    }

    public synchronized void unlockLayer() {
        layerLock = false;
    }

    public interface KeyEventListener {
        boolean onKeyAction(@NonNull KeyEvent event);
    }

    public interface MotionEventListener {
        boolean onTouched(@NonNull MotionEvent event);
    }
}
