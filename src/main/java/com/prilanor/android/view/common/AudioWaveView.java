/*
 * Draws a white PCM waveform centred vertically, in one of two modes chosen by setMode. In the
 * default mode, each onDraw rebuilds the path from the latest chunk given to updateSamples and
 * stretches that one chunk across the full width. In stream mode, updateSamples appends thinned
 * points to a persistent path, so successive chunks extend rightwards across a width scaled to the
 * set duration until reset clears it. setSampleParams and setMode fix how bytes decode into
 * samples and set the horizontal scale, which onMeasure recomputes once the size is known. The
 * synchronized methods guard the path and buffer shared by updateSamples and onDraw.
 */
package com.prilanor.android.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.IntRange;

import com.prilanor.android.view.core.PanelView;

/**
 * 音频波形显示
 */
public class AudioWaveView extends PanelView {
    
    private Paint paint = new Paint();
    private int width;
    private int height;
    /**
     * Copy of the most recent chunk; while it is empty, the default mode draws only a flat centre
     * line.
     */
    private byte[] rawData = new byte[0];
    private RectF baseLine = new RectF();
    private Path path = new Path();
    private boolean streamMode;
    private long duration;
    private int sampleRate = 16000;
    private int channels = 1;
    private int sampleBits = 16;
    /**
     * Frames expected over the duration; 10000 ms at 16000 Hz gives 160000.
     */
    private int sampleSize;
    /**
     * Positive full-scale value, so a full-scale sample lands height/2 from the centre.
     */
    private long maxSample = Short.MAX_VALUE;
    /**
     * Stream mode plots one frame out of every sampleInterval frames.
     */
    private int sampleInterval = 1;
    /**
     * Horizontal pixels per frame; 800 px over 160000 frames gives 0.005.
     */
    private double sampleOffset = 1;
    private Point lastPoint = new Point();
    /**
     * Kept as a double so fractional advances accumulate instead of being lost to the int rounding
     * of lastPoint.
     */
    private double lastX;

    public AudioWaveView(Context context) {
        super(context);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }
    
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Moving the origin to the vertical centre makes positive samples plot below the centre
        // line and negative ones above it.
        canvas.translate(0, height / 2);
        if (!streamMode) {
            path.reset();
            path.moveTo(0, 0);
            int sampleByte = sampleBits / 8;
            // Steps one frame at a time and decodes only the first channel's bytes of each frame.
            for (int i = 0; i < rawData.length; i += (sampleByte * channels))
            {
                long sample = 0;
                for (int index = 0; index < sampleByte; ++index) {
                    // Little-endian signed decode: lower bytes are masked to unsigned, and the
                    // last byte keeps its sign. For example, bytes 0x00,0x40 give 16384, and
                    // 0xFF,0xFF give -1.
                    sample |= ((long) (index == sampleByte - 1 ? (rawData[i + index]) : (rawData[i + index] & 0xff))) << (8 * index);
                }
                // Uses the byte offset scaled to the width; with 3200 bytes and width 800, offset
                // 1600 maps to x = 400.
                float x = 1.0f * width / rawData.length * i;
                // For example, with height 200 a sample of 16384 out of 32767 gives y ≈ 50.
                float y = 1.0f * sample / maxSample * height / 2;
                path.lineTo(x, y);
            }
            // Ends the trace on the centre line at the right edge.
            path.lineTo(width, 0);
        }
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(streamMode ? 1f : 4f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        baseLine.set(0, height / 2, width, height / 2);
        baseLine.inset(0, -3f);
        if (width > 0) {
            // Integer division floors here, while setMode and setSampleParams round, so 1300
            // frames over 800 px give 1 here but 2 there.
            sampleInterval = Math.max(1, sampleSize / width);
            sampleOffset = (width * 1.0) / sampleSize;
        }
    }
    
    public synchronized void reset() {
        lastPoint.set(0, 0);
        lastX = 0;
        path.reset();
    }
    
    public void setMode(boolean streamMode, long duration) {
        this.streamMode = streamMode;
        this.duration = duration;
        // With 160000 frames and width 800, the interval is 200 and each plotted point advances x
        // by 200 × 0.005 = 1 px.
        sampleSize = (int) (duration / 1000f * sampleRate);
        // Before layout only sampleSize is stored. onMeasure later recomputes sampleInterval and
        // sampleOffset.
        if (width * height > 0) {
            sampleInterval = Math.max(1, Math.round(sampleSize * 1.0f / width));
            sampleOffset = (width * 1.0) / sampleSize;
        }
    }
    
    public void setSampleParams(@IntRange(from = 16000, to = 48000) int sampleRate,
                                @IntRange(from = 1, to = 2) int channels,
                                @IntRange(from = 8, to = 64) int sampleBits) {
        this.sampleRate = sampleRate; // 采样率
        this.channels = channels; // 通道数量
        this.sampleBits = sampleBits; // 采样精度
        // Only 1, 2 and 4 bytes get a named full-scale value. Any other width derives it from
        // the byte count.
        int sampleByte = sampleBits / 8;
        if (sampleByte == 1) {
            maxSample = Byte.MAX_VALUE;
        } else if (sampleByte == 2) {
            maxSample = Short.MAX_VALUE;
        } else if (sampleByte == 4) {
            maxSample = Integer.MAX_VALUE;
        } else {
            // For example, 3 bytes give (1 << 23) - 1 = 8388607.
            maxSample = (1L << (sampleByte * 8 - 1)) - 1;
        }
        // Recomputed from the stored duration, so the same sampleSize results whichever of setMode
        // and setSampleParams is called first.
        sampleSize = (int) (duration / 1000f * sampleRate);
        if (width * height > 0) {
            sampleInterval = Math.max(1, Math.round(sampleSize * 1.0f / width));
            sampleOffset = (width * 1.0) / sampleSize;
        }
    }
    
    public synchronized void updateSamples(byte[] data) {
        // Chunks that arrive before the view has a size are dropped entirely.
        if (width * height == 0) return;
        // The buffer is reallocated when the chunk size changes and reused otherwise.
        if (rawData == null || rawData.length != data.length) {
            rawData = new byte[data.length];
        }
        System.arraycopy(data, 0, rawData, 0, data.length);
        
        if (streamMode) {
            int sampleByte = sampleBits / 8;
            // The stride skips whole frames; stereo 16-bit with an interval of 200 advances 800
            // bytes per point.
            for (int i = 0; i < data.length; i += (channels * sampleByte * sampleInterval)) {
                long sample = 0;
                for (int index = 0; index < sampleByte; ++index) {
                    sample |= ((long) (index == sampleByte - 1 ? (data[i + index]) : (data[i + index] & 0xff))) << (8 * index);
                }
                // lastX carries over between chunks, so each chunk continues where the last one
                // ended; after reset the first lineTo starts from the origin, the left end of the
                // centre line.
                lastX += sampleOffset * sampleInterval;
                lastPoint.x = (int) Math.round(lastX);
                lastPoint.y = (int) Math.round(sample * 1.0 / maxSample * height / 2);
                path.lineTo(lastPoint.x, lastPoint.y);
            }
        }
        // postInvalidate schedules onDraw on the UI thread and may be called from any thread.
        postInvalidate();
    }
}
