/*
 * Mutable snapshot of a view's size and its window (x, y) and screen positions, compared field by
 * field to detect layout changes.
 */
package com.prilanor.android.view.common;

public final class ViewSize {
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;
    public int screenX = 0;
    public int screenY = 0;

    /**
     * Equal only to another ViewSize whose six fields all match; null or any other type gives
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ViewSize) {
            ViewSize other = (ViewSize) obj;
            return other.x == x
                    && other.y == y
                    && other.width == width
                    && other.height == height
                    && other.screenX == screenX
                    && other.screenY == screenY;
        }
        return false;
    }

    @Override
    public String toString() {
        // screenX and screenY print under the labels lawX and lawY.
        return "ViewSize{" +
                "x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ", lawX=" + screenX +
                ", lawY=" + screenY +
                '}';
    }
}
