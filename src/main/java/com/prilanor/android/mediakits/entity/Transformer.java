/*
 * Tracks pivot, translation, scale and rotation for one picture and can snapshot itself as a
 * parent. saveParent stores a clone; restore, restoreScale and restoreTranslate copy values back
 * from it and do nothing until a snapshot exists. getMatrix builds an Android Matrix from the
 * current values, and toArray and setFromArray move all seven values through a float array.
 */
package com.prilanor.android.mediakits.entity;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

public final class Transformer implements Cloneable {

    private float pivotX;

    private float pivotY;

    private float translateX = 0;

    private float translateY = 0;

    private float scaleX = 1f;

    private float scaleY = 1f;

    private float rotation = 0f;

    /**
     * Snapshot made by saveParent; null until then.
     */
    private Transformer parent;

    public Transformer(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * super.clone also copies the parent reference, so a clone shares this object's snapshot. The
     * copy-constructor fallback copies every value except parent.
     */
    @Override
    public Transformer clone() {
        try {
            return (Transformer) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new Transformer(this);
    }

    // ------------------------- Property -------------------------

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getRotation() {
        // Folds rotation into [0, 360) for reading without changing the stored value: 725 gives 5,
        // and -450 gives -450 + 2 * 360 = 270.
        float ret = rotation;
        if (ret >= 360) {
            ret = ret % 360;
        } else if (ret < 0) {
            ret = rotation + ((int) Math.ceil(Math.abs(ret) / 360.0f)) * 360;
        }
        return ret;
    }

    public Transformer getParent() {
        return parent;
    }

    public float getRawRotation() {
        // The unfolded sum of all addRotation calls, which may be negative or 360 and above.
        return rotation;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    /**
     * A new matrix of this transform: scale and rotation about the pivot, then the translation
     * (the order the photo editor draws in).
     */
    public Matrix getMatrix() {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY, pivotX, pivotY);
        matrix.postRotate(rotation, pivotX, pivotY);
        matrix.postTranslate(translateX, translateY);
        return matrix;
    }

    // ------------------------- Function -------------------------

    public void addRotation(float degree) {
        this.rotation += degree;
    }

    public void placeholder() {

    }

    public void scale(float sx, float sy) {
        // Multiplies into the current scale, unlike setScale, which replaces it.
        this.scaleX *= sx;
        this.scaleY *= sy;
    }

    public void translate(float dx, float dy) {
        // Adds to the current offset; MetaData.clampTranslate relies on this running total to keep
        // the translation in range.
        this.translateX += dx;
        this.translateY += dy;
    }

    public void restore() {
        // Copies translation, scale and rotation back from the snapshot; the pivot keeps its
        // current value.
        if (null == parent) return;

        this.translateX = parent.translateX;
        this.translateY = parent.translateY;
        this.scaleX = parent.scaleX;
        this.scaleY = parent.scaleY;
        this.rotation = parent.rotation;
    }

    /**
     * Back to no translation, unit scale and no rotation; the pivot and the parent stay.
     */
    public void reset() {
        this.translateX = 0;
        this.translateY = 0;
        this.scaleX = 1f;
        this.scaleY = 1f;
        this.rotation = 0f;
    }

    public void restoreScale() {
        if (null == parent) return;

        this.scaleX = parent.scaleX;
        this.scaleY = parent.scaleY;
    }

    public void restoreTranslate() {
        if (null == parent) return;

        this.translateX = parent.translateX;
        this.translateY = parent.translateY;
    }

    @Override
    public String toString() {
        return "Transformer{" +
                "rotation=" + rotation +
                ", transX=" + translateX +
                ", transY=" + translateY +
                ", scaleX=" + scaleX +
                ", scaleY=" + scaleY +
                '}';
    }

    public void saveParent() {
        // Each call replaces the snapshot with the current state; because the clone copies parent
        // too, the new snapshot points at the previous one.
        this.parent = this.clone();
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setFromArray(float[] array) {
        // Expects exactly seven values in the order toArray writes them: pivot x and y,
        // translation x and y, scale x and y, then rotation. Any other length throws.
        if (array.length != 7) {
            throw new IllegalArgumentException("");
        }
        this.pivotX = array[0];
        this.pivotY = array[1];
        this.translateX = array[2];
        this.translateY = array[3];
        this.scaleX = array[4];
        this.scaleY = array[5];
        this.rotation = array[6];
    }

    public void setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public float[] toArray() {
        return new float[]{
                pivotX, pivotY, translateX, translateY, scaleX, scaleY, rotation
        };
    }

    /**
     * Copies all seven values; the new object starts with no parent.
     */
    private Transformer(@NonNull Transformer transformer) {
        this.pivotX = transformer.pivotX;
        this.pivotY = transformer.pivotY;
        this.translateX = transformer.translateX;
        this.translateY = transformer.translateY;
        this.scaleX = transformer.scaleX;
        this.scaleY = transformer.scaleY;
        this.rotation = transformer.rotation;
    }
}
