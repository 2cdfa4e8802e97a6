/*
 * Turns accelerometer readings into a 0–359 degree rotation and reports to one registered
 * ScreenSensorListener only when the device moves between a landscape band and an upright band.
 * OrientationSensorListener computes the angle for each reading and passes it to
 * notifyScreenRotation. notifyScreenRotation keeps the last reported state in the shared upright
 * flag. OrientationSensorListener1 runs the same math, and when the pose agrees with that flag it
 * re-registers the main listener and unregisters itself. unregister detaches both listeners and
 * drops the callback.
 */
package com.selnelio.tools.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationDetector {
    private SensorManager sensorManager;
    private SensorManager monitorSensorManager;
    private Sensor accelerometer;
    private OrientationSensorListener orientationListener;
    private OrientationSensorListener1 switchListener;
    private ScreenSensorListener screenListener;
    /**
     * Last reported state: true for the upright band, false for landscape. It starts true, so a
     * first landscape reading fires onScreenRotation(0), while a first upright reading fires
     * nothing.
     */
    private boolean upright = true;

    public interface ScreenSensorListener {
        void onScreenRotation(int mode);
    }

    private static OrientationDetector instance;

    /**
     * One detector for the app, built on the application context.
     */
    public static OrientationDetector getInstance(Context context) {
        // Only the first call creates the detector; later calls return it and ignore their context
        // argument.
        if (instance == null) {
            instance = new OrientationDetector(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts listening to the accelerometer; the listener hears each turn to landscape (0) and
     * back to upright (1).
     */
    public void register(ScreenSensorListener listener) {
        screenListener = listener;
        sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void unregister() {
        sensorManager.unregisterListener(orientationListener);
        monitorSensorManager.unregisterListener(switchListener);
        // notifyScreenRotation checks for null, so once the callback is cleared, any later reading
        // only updates the upright flag.
        screenListener = null;
    }

    private OrientationDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new OrientationSensorListener();

        monitorSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        monitorSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        switchListener = new OrientationSensorListener1();
    }

    public class OrientationSensorListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            float X = -values[0];
            float Y = -values[1];
            float Z = -values[2];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z * Z) {
                //屏幕旋转时
                float OneEightyOverPi = 57.29577957855f;
                // Held upright, values[1] ≈ 9.8 gives atan2(9.8, 0) = 90, so the orientation is 90
                // − 90 = 0. With values[0] ≈ 9.8 instead, atan2(0, -9.8) = 180, and 90 − 180 =
                // −90, which the loop below lifts to 270.
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                int orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation = orientation - 360;
                }
                while (orientation < 0) {
                    orientation = orientation + 360;
                }
                notifyScreenRotation(orientation);
            } else {
                //手机平放时，检测不到有效的角度
                notifyScreenRotation(-1);
            }

        }
    }

    /**
     * Uses the same angle math as the main listener, but only hands reporting back to
     * OrientationSensorListener once the pose agrees with the upright flag.
     */
    public class OrientationSensorListener1 implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            float X = -values[0];
            float Y = -values[1];
            float Z = -values[2];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            int result = -1;
            if (magnitude * 4 >= Z * Z) {
                //屏幕旋转时
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                int orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation = orientation - 360;
                }
                while (orientation < 0) {
                    orientation = orientation + 360;
                }
                result = orientation;
            }
            // A flat reading leaves result at -1. The exact edges 0, 225 and 315 match neither
            // test either, so in those cases nothing is re-registered.
            if (result > 225 && result < 315) {
                if (!upright) {
                    sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                    monitorSensorManager.unregisterListener(switchListener);
                }
            } else {
                if ((result > 315 && result < 360) || (result > 0 && result < 45)) {
                    if (upright) {
                        sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                        monitorSensorManager.unregisterListener(switchListener);
                    }
                }
            }

        }
    }

    /**
     * Bands: around 90 and around 180 are ignored, 225–315 is landscape, and 315–45 (wrapping
     * through 0) is upright. The callback fires only on a change of band, and the flag is set
     * after the check so each transition reports once. The edges 45, 135, 225, 315 and 0, and -1,
     * fall through unchanged.
     */
    private void notifyScreenRotation(int orientation) {
        if (orientation > 45 && orientation < 135) {
            // 横屏，不处理
        } else if (orientation > 135 && orientation < 225) {
            // 倒置，不处理
        } else if (orientation > 225 && orientation < 315) {
            if (upright) {
                if (screenListener != null) {
                    screenListener.onScreenRotation(0);
                }
            }
            upright = false;
        } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
            if (!upright) {
                if (screenListener != null) {
                    screenListener.onScreenRotation(1);
                }
            }
            upright = true;
        }
    }
}
