/*
 * Rotates a host view, either by rotating the canvas about the view's centre during onDraw or by
 * setting the view's rotation property. The host forwards onDraw and onWindowVisibilityChanged.
 * Each draw while running and visible computes an angle and invalidates again, which keeps redraws
 * coming until stop. Smooth mode derives the angle from elapsed time modulo duration. Step mode
 * adds degree each time more than interval milliseconds have passed.
 */
package com.prilanor.android.view.core.container;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.View;

import com.prilanor.android.view.core.R;

public class RotateDelegate implements Rotating {

    /**
     * Accumulated angle, advanced only in step mode; it grows past 360 without wrapping.
     */
    private float angle = 0;
    /**
     * Zero means the next draw begins a new smooth cycle.
     */
    private long startTime;
    private long lastStepTime;
    private int interval = 100;//步进间隔(毫秒)
    private float degree = 30;//每步幅度值
    private boolean smooth = true;
    private boolean running;
    private boolean visible;
    private final View view;
    private boolean autoStart;
    private boolean clockwise = true;
    private int duration = 500;
    private boolean useCanvas;

    public RotateDelegate(View view, boolean useCanvas) {
        this.view = view;
        this.useCanvas = useCanvas;
    }

    public void loadAttributes(TypedArray a) {
        // The rotate attributes are SuperFrameLayout's own: the other hosts' arrays hold none of them.
        if (!(view instanceof SuperFrameLayout)) return;
        interval = a.getInteger(R.styleable.SuperFrameLayout_sfl_rotate_interval, interval);
        degree = a.getFloat(R.styleable.SuperFrameLayout_sfl_rotate_interval_degree, degree);
        duration = a.getInteger(R.styleable.SuperFrameLayout_sfl_rotate_duration, duration);
        clockwise = a.getBoolean(R.styleable.SuperFrameLayout_sfl_rotate_clockwise, clockwise);
        smooth = a.getBoolean(R.styleable.SuperFrameLayout_sfl_rotate_smooth, smooth);
        autoStart = a.getBoolean(R.styleable.SuperFrameLayout_sfl_rotate_auto_start, autoStart);
    }

    public void onDraw(Canvas canvas) {
        if (running && visible) {
            if (0 == startTime) {
                startTime = System.currentTimeMillis();
            }

            long now = System.currentTimeMillis();
            float currentAngle = angle;
            if (smooth) {//平滑旋转
                // E.g. duration 500 and 1250 ms elapsed give m 250 and d 180, so either direction
                // yields 180.
                long m = (now - startTime) % duration;
                float d = m * 1.f / duration * 360;
                currentAngle = clockwise ? d : 360 - d;
            } else {
                // Steps on the first draw ever, then after more than interval ms, e.g. 30, 60, 90
                // for degree 30.
                if (0 == lastStepTime || (now - lastStepTime) > interval) {
                    currentAngle = angle + (clockwise ? 1 : -1) * degree;
                    angle = currentAngle;
                    lastStepTime = System.currentTimeMillis();
                }
            }

            if (useCanvas) {
                // Canvas rotation applies to this draw only, so it is redone every frame.
                canvas.rotate(currentAngle, view.getMeasuredWidth()/2f, view.getMeasuredHeight()/2f);
            } else {
                view.setRotation(currentAngle);
            }

            // Requesting another draw here is what keeps the rotation going.
            view.invalidate();
        }
    }

    public void onWindowVisibilityChanged(int visibility) {
        // A hidden window stops rotation; becoming visible enables drawing and restarts only if
        // autoStart is set.
        if (visibility != View.VISIBLE) {
            stop();
        } else {
            visible = true;
            if (autoStart) {
                start();
            }
            view.invalidate();
        }
    }

    /**
     * Clears the step angle and view rotation; smooth mode still takes its angle from elapsed
     * time.
     */
    public void reset() {
        angle = 0;
        view.setRotation(0);
        view.invalidate();
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    public void start() {
        running = true;
        view.invalidate();
        // Resetting startTime makes a smooth rotation restart from 0 degrees.
        startTime = 0;
    }

    public void stop() {
        // Stopping keeps the current angle and rotation.
        running = false;
        view.invalidate();
    }

}
