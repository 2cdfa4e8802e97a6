/*
 * Wraps an Android Matrix and caches its nine values, plus named parts, for quick reading. Every
 * mutator applies its operation to the held matrix and then calls updateInfo, so the fields stay
 * in step while changes go through this class; edits made on the Matrix object directly need an
 * explicit updateInfo.
 */
package com.prilanor.android.mediakits.entity;

import android.graphics.Matrix;

import androidx.annotation.Nullable;

import com.prilanor.android.mediakits.common.MatrixComputeHelper;

import java.io.Serializable;

public class MatrixTransEntity implements Serializable {

    public Matrix matrix;

    public float[] values = new float[9];

    public float dx;
    public float dy;
    public float sx;
    public float sy;
    public float angle;
    public float mx;
    public float my;

    private MatrixTransEntity(Matrix matrix){
        updateMatrix(matrix);
    }

    /**
     * Returns null for a null matrix, so callers must check the result.
     */
    public static MatrixTransEntity init(@Nullable Matrix matrix) {
        return matrix != null ? new MatrixTransEntity(matrix) : null;
    }

    @Override
    public String toString() {
        return "MatrixTransEntity{" +
                ", dx=" + dx +
                ", dy=" + dy +
                ", sx=" + sx +
                ", sy=" + sy +
                ", angle=" + angle +
                ", mx=" + mx +
                ", my=" + my +
                '}';
    }

    /**
     * Stores the given Matrix object itself, so changes made by its owner reach this entity once
     * updateInfo runs.
     */
    public void updateMatrix(Matrix matrix) {
        this.matrix = matrix;
        updateInfo();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Indices follow Matrix's row-major 3x3 layout: 0 and 4 are the scale cells, 1 and 3 the
     * skews, 2 and 5 the translation. Under rotation the scale cells hold scale times cosine. The
     * angle comes from atan2(mx, sx), rounded: postRotate(30) on an identity matrix gives sx 0.866
     * and mx -0.5, so the raw angle is -30 before normalizeAngle.
     */
    public void updateInfo() {
        matrix.getValues(values);
        dx = values[2];
        dy = values[5];
        sx = values[0];
        sy = values[4];
        mx = values[1];
        my = values[3];

        // 以度为单位
        angle = MatrixComputeHelper.normalizeAngle(Math.round(Math.atan2(mx, sx) * (180f / Math.PI)));
    }

    public void postScale(float sx, float sy) {
        matrix.postScale(sx, sy);
        updateInfo();
    }

    public void postScale(float sx, float sy, float px, float py) {
        matrix.postScale(sx, sy, px, py);
        updateInfo();
    }

    public void setScale(float sx, float sy) {
        matrix.setScale(sx, sy);
        updateInfo();
    }

    public void setScale(float sx, float sy, float px, float py) {
        matrix.setScale(sx, sy, px, py);
        updateInfo();
    }

    public void postRotate(float degrees) {
        matrix.postRotate(degrees);
        updateInfo();
    }

    public void setRotate(float degrees) {
        matrix.setRotate(degrees);
        updateInfo();
    }

    public void setRotate(float degrees, float px, float py) {
        matrix.setRotate(degrees, px, py);
        updateInfo();
    }

    public void postRotate(float degrees, float px, float py) {
        matrix.postRotate(degrees, px, py);
        updateInfo();
    }

    public void postTranslate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        updateInfo();
    }
}
