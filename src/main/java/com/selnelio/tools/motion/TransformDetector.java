package com.selnelio.tools.motion;

import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * Two-finger transforms: between two moves of both fingers, the change of their distance is a
 * scale, the change of the angle of the line between them a rotation (degrees), both about the
 * middle of the two fingers, and the move of that middle a translation.
 */
final class TransformDetector {

    interface InternalTransformListener {
        void onScale(double scaleX, double scaleY, PointF occurrence);

        void onAnchor(PointF anchor);

        void onTranslate(double tx, double ty);

        void onRotate(double degree, PointF anchor);

        void onFinish();
    }

    private final InternalTransformListener listener;
    private boolean tracking;
    private double lastDistance;
    private double lastAngle;
    private final PointF lastCenter = new PointF();

    TransformDetector(@NonNull InternalTransformListener listener) {
        this.listener = listener;
    }

    /**
     * True while two fingers are down and transforming.
     */
    boolean onTouchEvent(@NonNull MotionEvent event, boolean translateEnabled) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    start(event);
                }
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (!tracking || event.getPointerCount() < 2) {
                    return false;
                }
                PointF center = center(event);
                double distance = distance(event);
                double angle = angle(event);
                if (lastDistance > 0 && distance > 0) {
                    double scale = distance / lastDistance;
                    listener.onScale(scale, scale, center);
                }
                double degree = angle - lastAngle;
                if (degree > 180) {
                    degree -= 360;
                } else if (degree < -180) {
                    degree += 360;
                }
                if (degree != 0) {
                    listener.onRotate(degree, center);
                }
                if (translateEnabled) {
                    listener.onTranslate(center.x - lastCenter.x, center.y - lastCenter.y);
                }
                lastDistance = distance;
                lastAngle = angle;
                lastCenter.set(center);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    listener.onFinish();
                    return true;
                }
                return false;
            default:
                return tracking;
        }
    }

    private void start(MotionEvent event) {
        tracking = true;
        lastDistance = distance(event);
        lastAngle = angle(event);
        lastCenter.set(center(event));
        listener.onAnchor(new PointF(lastCenter.x, lastCenter.y));
    }

    private static PointF center(MotionEvent event) {
        return new PointF((event.getX(0) + event.getX(1)) / 2f, (event.getY(0) + event.getY(1)) / 2f);
    }

    private static double distance(MotionEvent event) {
        return Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static double angle(MotionEvent event) {
        return Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
