/*
 * Draws a bitmap that keeps circling the view's centre, moving 10 degrees per frame. Construction
 * reads the source resource, size and radius from attributes and scales the bitmap once. onMeasure
 * sets the size and the centre point. onDraw advances the angle, places the bitmap's centre on the
 * circle and invalidates, which schedules the next frame.
 */
package com.prilanor.android.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prilanor.android.ui.R;

/**
 * 圆形路径View
 */
public class CircleTraceView extends View{

    //源图片
    private int srcRes;
    //源图片高度
    private int srcHeight;
    //源图片宽度
    private int srcWidth;
    //源图片
    private Bitmap srcBitmap;
    //半径
    private int radius;
    //角度
    private double degree;
    //画笔
    private Paint paint = new Paint();
    //图片转换变量
    private Matrix matrix = new Matrix();

    /**
     * Holds the current offset from the centre; its nested center holds the centre set by
     * onMeasure.
     */
    private Point point = new Point();

    private class Point {
        private double posX;
        private double posY;
        private Point center;
    }

    public CircleTraceView(Context context) {
        this(context, null);
    }

    public CircleTraceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTraceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Steps the angle down 10° per call. At 0° the offset is (r, 0); at -90° it is (0, -r), which
     * is above the centre because y grows downward. So the bitmap turns counterclockwise on screen
     * and completes a lap every 36 frames.
     */
    private void getPosition() {
        degree -= 10;
        double pi = degree * Math.PI / 180;
        point.posX = (float) (radius * Math.cos(pi));
        point.posY = (float) (radius * Math.sin(pi));
    }

    private void init(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CircleTraceView);
        srcRes = array.getResourceId(R.styleable.CircleTraceView_srcCircle, srcRes);
        srcBitmap = BitmapFactory.decodeResource(getContext().getResources(), srcRes);
        srcHeight = array.getDimensionPixelSize(R.styleable.CircleTraceView_src_height, srcHeight);
        srcWidth = array.getDimensionPixelSize(R.styleable.CircleTraceView_src_width, srcWidth);
        radius = array.getDimensionPixelSize(R.styleable.CircleTraceView_radius, radius);

        if (null != srcBitmap) {
            int w = srcBitmap.getWidth();
            int h = srcBitmap.getHeight();
            // A size left at zero keeps the bitmap's own dimension, e.g. a 200 px wide bitmap with
            // src_width 50 scales by 0.25.
            if (srcWidth == 0) srcWidth = w;
            if (srcHeight == 0) srcHeight = h;
            float sw = (float) srcWidth / w;
            float sh = (float) srcHeight / h;
            Matrix matrix = new Matrix();
            matrix.postScale(sw, sh);
            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, w, h, matrix, true);
        }

        array.recycle();

        paint.setDither(true);
        paint.setAntiAlias(true);

        point.center = new Point();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getPosition();
        matrix.reset();
        // Centres the bitmap on the circle point, e.g. centre x 150, width 40 and offset 100 gives
        // 150 - 20 + 100 = 230.
        matrix.postTranslate((float)(point.center.posX - srcWidth / 2.0 + point.posX), (float)(point.center.posY - srcHeight / 2.0 + point.posY));
        if (null != srcBitmap) {
            canvas.drawBitmap(srcBitmap, matrix, paint);
        }
        // Invalidating inside onDraw redraws every frame, and each redraw advances the angle.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Room for the bitmap on both sides of the circle, e.g. 40 + 2 × 100 = 240.
        int minWidth = srcWidth + radius * 2;
        int minHeight = srcHeight + radius * 2;
        setMeasuredDimension(widthMeasureSpec < minWidth ? minWidth : widthMeasureSpec, heightMeasureSpec < minHeight ? minHeight : heightMeasureSpec);
        //作为运动中心的坐标
        point.center.posX = getMeasuredWidth() / 2.0;
        point.center.posY = getMeasuredHeight() / 2.0;
    }
}
