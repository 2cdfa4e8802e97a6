/*
 * Draws a scan frame centred on the screen: a white border, thick corner marks and a 3 by 3 grid
 * clipped to the frame. The frame measures mCropWidth by mCropHeight, 600 by 600 unless the
 * setters change it. calculateCropRect fills a caller's Rect with the same centred rectangle, so
 * callers can get the frame's position without drawing. draw recomputes the edges on every call
 * and stores them in mLeft, mTop, mRight and mButton, which setBounds then reuses. Alpha and
 * colour filters are accepted but have no effect.
 */
package com.garmemex.app.module.media.qrcode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.ScreenUtils;

public class CropDrawable extends Drawable
{

    private Logcat logger = Logcat.forClass(this.getClass());
    /**
     * 四个边角颜色
     */
    private Paint mCornerPaint;
    /**
     * 边框线的颜色
     */
    private Paint mBorderPaint;
    /**
     * 内部网格的颜色
     */
    private Paint mGridPaint;
    /**
     * 边框宽度
     */
    private int mCropWidth = 600;
    /**
     * 边框高度
     */
    private int mCropHeight = 600;
    /**
     * 边框距左边的距离
     */
    private int mLeft;
    /**
     * 边框右边的位置
     */
    private int mRight;
    /**
     * 边框距上边的距离
     */
    private int mTop;
    /**
     * 边框底部的位置
     */
    private int mButton;
    private Context context;

    public CropDrawable(Context context)
    {
        this.context = context;
        initPaints();
    }

    private void initPaints()
    {
        mBorderPaint = new Paint();
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setAntiAlias(true);
        // The border is 2 px wide, the grid 1 px and the corner marks 8 px, which is why the
        // corner lines reach 4 px past the frame.
        mBorderPaint.setStrokeWidth(2f);
        mBorderPaint.setStyle(Paint.Style.STROKE);

        mGridPaint = new Paint();
        mGridPaint.setColor(Color.WHITE);
        mGridPaint.setAntiAlias(true);
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setStyle(Paint.Style.STROKE);

        mCornerPaint = new Paint();
        mCornerPaint.setColor(Color.WHITE);
        mCornerPaint.setAntiAlias(true);
        mCornerPaint.setStrokeWidth(8f);
        mCornerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Takes effect at the next draw or calculateCropRect call; nothing here asks for a redraw.
     */
    public void setCropHeight(int cropHeight)
    {
        this.mCropHeight = cropHeight;
    }

    public void setCropWidth(int cropWidth)
    {
        this.mCropWidth = cropWidth;
    }

    /**
     * The rectangle is centred on the values from ScreenUtils, using integer division. For
     * example, a width of 1080 and a height of 2340 with a 600 by 600 crop give (240, 870, 840,
     * 1170).
     */
    public void calculateCropRect(Rect rect)
    {
        int screenWidth = ScreenUtils.getDisplayWidth(context);
        int screenHeight = ScreenUtils.getRealScreenHeight(context);
        rect.set((screenWidth - mCropWidth) / 2,
                (screenHeight - mCropHeight) / 2,
                (screenWidth + mCropWidth) / 2,
                (screenHeight + mCropHeight) / 2);
    }

    @Override
    public void draw(Canvas canvas)
    {
        int screenWidth = ScreenUtils.getDisplayWidth(context);
        int screenHeight = ScreenUtils.getRealScreenHeight(context);
        // These are the same formulas as calculateCropRect, so the drawn frame and the computed
        // rect match while the screen size and crop size stay the same.
        mLeft = (screenWidth - mCropWidth) / 2;
        logger.error("CropDrawable", "CropDrawable  mCropWidth=" + mCropWidth);
        mTop = (screenHeight - mCropHeight) / 2;
        logger.error("CropDrawable", "CropDrawable  mLeft=" + mCropHeight);
        mRight = (screenWidth + mCropWidth) / 2;
        mButton = (screenHeight + mCropHeight) / 2;
        Rect bounds = new Rect(mLeft, mTop, mRight, mButton);
        logger.error("CropDrawable", "CropDrawable:" + bounds.toString());
        // 绘制边界
        canvas.drawRect(bounds, mBorderPaint);
        // 绘制四个角 直线的top-left
        canvas.drawLine(mLeft, mTop, mLeft, mTop + 50, mCornerPaint);
        // Starting at mLeft - 4 covers half of the 8 px vertical stroke, so the two lines meet in
        // a filled square corner.
        canvas.drawLine(mLeft - 4, mTop, mLeft + 50, mTop, mCornerPaint);
        // 绘制四个角 直线的top-right
        canvas.drawLine(mRight, mTop, mRight, mTop + 50, mCornerPaint);
        canvas.drawLine(mRight - 50, mTop, mRight + 4, mTop, mCornerPaint);
        // 绘制四个角 直线的bottom-left
        canvas.drawLine(mLeft, mButton, mLeft + 50, mButton, mCornerPaint);
        canvas.drawLine(mLeft, mButton - 50, mLeft, mButton + 4, mCornerPaint);
        // 绘制四个角 直线的bottom-right
        canvas.drawLine(mRight, mButton, mRight, mButton - 50, mCornerPaint);
        canvas.drawLine(mRight - 50, mButton, mRight + 4, mButton, mCornerPaint);
        // 绘制矩形区域的九宫格
        int count = canvas.save();
        canvas.clipRect(bounds);
        // 垂直线
        int horizontalOffset = mCropWidth / 3;
        canvas.drawLine(mLeft + horizontalOffset, mTop, mLeft + horizontalOffset, mButton, mGridPaint);
        canvas.drawLine(mLeft + 2 * horizontalOffset, mTop, mLeft + 2 * horizontalOffset, mButton, mGridPaint);
        // 水平线
        int verticalOffset = mCropHeight / 3;
        canvas.drawLine(mLeft, mTop + verticalOffset, mRight, mTop + verticalOffset, mGridPaint);
        canvas.drawLine(mLeft, mTop + 2 * verticalOffset, mRight, mTop + 2 * verticalOffset, mGridPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha)
    {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {

    }

    @Override
    public void setBounds(Rect bounds)
    {
        // The argument is ignored and the edges from the last draw are used, so before the first
        // draw all four are 0.
        super.setBounds(new Rect(mLeft, mTop, mRight, mButton));
    }

}
