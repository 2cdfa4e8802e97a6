/*
 * Measures in milliseconds how long the device has stayed continuously upright or continuously in
 * landscape, using an OrientationEventListener that is enabled as soon as the helper is built.
 * Each callback adds the time since the previous callback to the counter for the current pose,
 * resets the other counter, and caps both at 20000 ms.
 */
package com.selnelio.tools.sensor;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

public class ScreenOrentationDetctionHelper {
    private OrientationEventListener orientationListener;
    private int landscapeDuration = 0;
    private int uprightDuration = 0;
    private long lastUpdateTime = System.currentTimeMillis();

    public ScreenOrentationDetctionHelper(Context context) {
        orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                boolean isUpright = updateUprightDuration(orientation); //是否为竖屏
                // During the first second of being upright, the landscape counter is still
                // updated, but an upright angle matches no landscape band, so it ends at 0 either
                // way.
                if (!isUpright || uprightDuration <= 1000) {
                    updateLandscapeDuration(orientation);
                }
                // The timestamp is set after both updates, so the next callback adds only the gap
                // since this one.
                lastUpdateTime = System.currentTimeMillis();
            }
        };
        orientationListener.enable();
    }

    private boolean updateLandscapeDuration(int orientation) {
        if((Math.abs(orientation - 90) <= 20) || (Math.abs(orientation - 270) <= 20)) {
            long now = System.currentTimeMillis();
            landscapeDuration += (now - lastUpdateTime); //只在横屏时才累积横屏时间
            clampDuration(landscapeDuration);
            return true;
        } else { //不在横屏时重置时间
            landscapeDuration = 0;
            return false;
        }
    }

    private boolean updateUprightDuration(int orientation) {
        // Upright means within 20 degrees of 0 on either side. ORIENTATION_UNKNOWN (-1) from a
        // flat device also falls into the else branch.
        if (orientation > 20 && orientation < 340) {
            uprightDuration = 0;
            return false;
        } else {
            long now = System.currentTimeMillis();
            landscapeDuration = 0;
            uprightDuration += now - lastUpdateTime;
            if (uprightDuration > 20000)
                uprightDuration = 20000;
            return true;
        }
    }

    private void clampDuration(int duration){
        if (duration > 20000)
            landscapeDuration = 20000;
    }
}
