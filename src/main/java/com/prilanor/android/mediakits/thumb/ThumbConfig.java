/*
 * Holds the layout of a strip of video thumbnails, built from the source's metadata: cell size,
 * cell count, the time each cell spans, a time-per-pixel factor and a rotate/scale matrix. The
 * constructor reads the metadata once and seeds rotate and ratio from it. update or updatePrecise
 * must run before count, width, height, factor or the matrix hold values. Both recompute these
 * fields and rebuild the matrix from the current rotate and ratio, and valid() then checks the
 * result.
 */
package com.prilanor.android.mediakits.thumb;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MetaData;

import selnelio.venus.helper.Hand;

import java.io.Serializable;

public final class ThumbConfig implements Serializable {
    
    /**
     * Default cell span, in the same units as metaData.durationMs (milliseconds); valid() rejects
     * any interval at or below MIN_INTERNAL.
     */
    private static final int DEFAULT_INTERNAL = 3000;
    private static final int MIN_INTERNAL = 100;
    public int count;
    /**
     * Time per pixel: update sets interval / width, while updatePrecise sets dstLengthInPx /
     * srcSizeInCell.
     */
    public float factor;
    public int width;
    public int height;
    public int offset;
    public float interval = DEFAULT_INTERNAL;
    public String uri;
    public float rotate;
    public float ratio = 1f;
    
    public MetaData metaData;
    public Matrix matrix = new Matrix();
    
    public ThumbConfig(@NonNull String uri) {
        this.uri = uri;
        metaData = MediaCoreKits.readMetaData(uri);
        rotate = metaData.rotation;
        ratio = metaData.aspectRatio;
    }
    
    /**
     * Rebuilds the matrix from scratch and stores both arguments as ratio and rotate. It rotates
     * about the cell centre. When the angle modulo 180 is exactly 90, it also scales x by scaleX
     * and y by its reciprocal, pivoting on (height/2, width/2) because the axes swap after a
     * quarter turn. For example, rotate 90 and ratio 0.5625 give x scale 0.5625 and y scale about
     * 1.78.
     */
    private void setScaleRotate(float rotate, float scaleX) {
        matrix.reset();
        this.ratio = scaleX;
        this.rotate = rotate;
        matrix.postRotate(rotate, this.width / 2f, this.height / 2f);
        if (rotate % 180 == 90) {
            matrix.postScale(scaleX, 1f / scaleX, this.height / 2f, this.width / 2f);
        }
    }
    
    public int getCount() {
        return count;
    }
    
    public int getHeight() {
        return height;
    }
    
    public int getInterval() {
        return (int) interval;
    }
    
    /**
     * Total strip length in pixels: one width per cell.
     */
    public int getLength() {
        return count * width;
    }
    
    public Matrix getMatrix() {
        return matrix;
    }
    
    public MetaData getMetaData() {
        return metaData;
    }
    
    public int getOffset() {
        return offset;
    }
    
    public float getRatio() {
        return ratio;
    }
    
    public float getRotate() {
        return rotate;
    }
    
    public float getTimeFactor() {
        return factor;
    }
    
    public int getWidth() {
        return width;
    }
    
    /**
     * Count is the duration divided by the cell span and rounded: durationMs 10000 with interval
     * 3000 gives 3.33, so 3 cells. Factor uses the raw width argument, not the value stored after
     * Hand.evenOf.
     */
    public void update(float interval, float width, float height, int offset) {
        this.interval = interval;
        
        this.width = Hand.evenOf(width);
        this.height = Hand.evenOf(height);
        this.offset = offset;
        
        matrix.reset();
        count = Math.round(metaData.durationMs / this.interval);
        factor = this.interval / width;
        
        setScaleRotate(rotate, ratio);
    }
    
    /**
     * Works backwards from a target pixel length. For example, durationMs 10000, dstLengthInPx
     * 1000 and srcSizeInCell 10 give factor 100 and preciseWidth 100. With cellHeight 40, count is
     * 100 / 40 + 1 = 3, width comes from 100 / 3 = 33, and interval is the duration over 3.
     * Because of the + 1, count is at least 1, so the division for width cannot be by zero.
     */
    public void updatePrecise(int srcSizeInCell, int dstLengthInPx, int cellHeight, int cellOffset) {
        factor = dstLengthInPx * 1.0f / srcSizeInCell;
        height = Hand.evenOf(cellHeight);
        
        int preciseWidth = (int) (metaData.durationMs / factor);
        count = preciseWidth / cellHeight + 1;
        width = Hand.evenOf(preciseWidth / count);
        interval = metaData.durationMs / count;
        offset = cellOffset;
        
        matrix.reset();
        setScaleRotate(rotate, ratio);
    }
    
    /**
     * Cells must be wider and taller than 10 px and span more than MIN_INTERNAL.
     */
    public boolean valid() {
        return interval > MIN_INTERNAL && width > 10 && height > 10;
    }
    
}
