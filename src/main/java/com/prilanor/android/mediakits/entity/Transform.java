/*
 * Keeps a 2D transform as plain fields: translation, scale, degree and a fixed pivot. scale
 * multiplies into the current scale and translate adds to the current offset, logging the new
 * totals; reset returns to identity but keeps the pivot.
 */
package com.prilanor.android.mediakits.entity;

import android.util.Log;

import selnelio.venus.helper.ScaleMode;
import selnelio.venus.helper.Size2i;

public final class Transform implements ScaleMode, Cloneable {

    public float translateX = 0;

    public float translateY = 0;

    public final float pivotX;

    public final float pivotY;

    public float scaleX = 1.0f;

    public float scaleY = 1.0f;

    public float degree = 0;

    /**
     * The pivot is the centre of the given size: 1280x720 gives (640, 360).
     */
    public Transform(Size2i size) {
        this(size.width, size.height);
    }

    public Transform(int width, int height) {
        this.pivotX = width * 0.5f;
        this.pivotY = height * 0.5f;
    }

    /**
     * Unlike the int form, these values become the pivot directly and are not halved.
     */
    public Transform(float px, float py) {
        this.pivotX = px;
        this.pivotY = py;
    }

    // 进行的复制的只是基本类型的数据，对于包装类型、数组和字符串
    // 都只是复制了它们的引用
    @Override
    public Transform clone() {
        try {
            return (Transform) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setTranslate(float x, float y) {
        this.translateX = x;
        this.translateY = y;
    }

    public void reset() {
        scaleX = scaleY = 1.0f;
        translateX = translateY = this.degree = 0f;
    }

    /**
     * Multiplies into the current scale, so scale(2, 2) called twice gives 4.
     */
    public void scale(float sx, float sy) {
        this.scaleX *= sx;
        this.scaleY *= sy;
    }

    /**
     * Writes both new totals to the error log on every call.
     */
    public void translate(float dx, float dy) {
        this.translateX += dx;
        this.translateY += dy;
        Log.e("translate", "translate: dx"+this.translateX);
        Log.e("translate", "translate: dy"+this.translateY);
    }

    @Override
    public String toString() {
        return "Transformation [\n" +
                "ax = " + pivotX + "\n" +
                "ay = " + pivotY + "\n" +
                "dx = " + translateX + "\n" +
                "dy = " + translateY + "\n" +
                "sx = " + scaleX + "\n" +
                "sy = " + scaleY + "\n" +
                "degree = " + degree + "\n" +
                "]";
    }
}
