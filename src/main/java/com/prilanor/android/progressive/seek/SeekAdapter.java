/*
 * Hooks into a SeekBarView as a panel callback. attach stores the view and registers an inner
 * callback, which ignores touches and records the pixel sizes decoded from the size specs it is
 * given. attach must run before draw is called, because draw reads the stored view.
 */
package com.prilanor.android.progressive.seek;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.view.core.PanelView;

public class SeekAdapter {
    private int measuredWidth;
    private int measuredHeight;
    private SeekBarView seekBar;

    private class InternalCallback implements PanelView.PanelCallback {

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            return false;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            seekBar.getContentLength();
        }

        @Override
        public void onSizeChanged(int widthMeasureSpec, int heightMeasureSpec) {
            // MeasureSpec.getSize keeps only the size part of each spec and drops the mode bits.
            measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        }
    }

    public SeekAdapter(float minValue, float maxValue) {

    }

    void attach(@NonNull SeekBarView seekBarView) {
        seekBar = seekBarView;
        seekBar.addCallback(new InternalCallback());
    }
}
