/*
 * Callbacks that MotionKits fires at the start of each gesture (ACTION_DOWN) and at its end (up or
 * cancel).
 */
package com.selnelio.tools.motion;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

public interface MotionListener {

    boolean onStart(@NonNull MotionEvent event);

    boolean onFinish(@NonNull MotionEvent event);
}
