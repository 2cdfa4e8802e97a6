package com.selnelio.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.Animation;

/**
 * Listener types of the tools, with empty defaults where callers override only some methods.
 */
public final class ListenerUtils {

    private ListenerUtils() {
    }

    /**
     * Told when an image has loaded (complete) or could not be loaded (onFail).
     */
    public interface ImageLoadListener<T> {
        void complete(T result);

        default void onFail() {
        }
    }

    /**
     * Receives the result of an operation.
     */
    public interface SimpleCallback<T> {
        void complete(T result);
    }

    public static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public static class SimpleAnimListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
