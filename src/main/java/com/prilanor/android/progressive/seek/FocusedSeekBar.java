/*
 * A seek bar whose isFocused always returns true, so any check of whether it holds focus says yes
 * regardless of real input focus; the constructors only pass their arguments to the parent.
 */
package com.prilanor.android.progressive.seek;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class FocusedSeekBar extends AppCompatSeekBar {

    public FocusedSeekBar(Context context) {
        super(context);
    }

    public FocusedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
