/*
 * Draws a source bitmap onto a new ARGB_8888 bitmap of the same size, adds an optional centered
 * image watermark and an optional red text line near the bottom right, and returns the new bitmap.
 * saveWatermarkedCopy loads a file, runs it through addWatermarkImage and saves the result next to
 * the input.
 */
package com.selnelio.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.selnelio.tools.media.BitmapUtil;

public class WaterMakerUtils {

    /**
     * 加水印方法。
     *
     * @param context
     * @param src
     * @param watermarkBitmapRes
     * @param watermarkString
     * @param scale
     * @return
     */
    public static Bitmap addWatermarkImage(Context context, Bitmap src, int watermarkBitmapRes, String watermarkString, float scale) {
        // A null source returns null before anything is allocated or drawn.
        if (src == null) {
            return null;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        // create the new blank bitmap
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        // 创建新的图片
        Canvas cv = new Canvas(newb);
        // draw src into
        Bitmap srcCopy;
        // On Oreo or later, the source is drawn from a mutable ARGB_8888 copy instead of src
        // itself.
        if (SystemKits.isOreoOrLater()) {
            srcCopy = src.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            srcCopy = src;
        }
        cv.drawBitmap(srcCopy, 0, 0, null);// 在 0，0坐标开始画入src

        // draw watermark into
        Paint paint = new Paint();
        Bitmap watermark = null;
        // The context is used only when a watermark resource id other than 0 is given.
        if (watermarkBitmapRes != 0) {
            // 加载水印
            watermark = BitmapFactory.decodeResource(context.getResources(), watermarkBitmapRes);
            if (watermark != null) {
                paint.setAlpha(255);
                // The target length is the width divided by scale, truncated; e.g. width 1080 and
                // scale 4 give 270.
                Bitmap scaled = BitmapUtil.scaleToShortSide(watermark, (int) (w/scale));
                // Integer division centers the scaled image; e.g. a 1080x720 source and a 270x180
                // watermark give the offset (405, 270).
                cv.drawBitmap(scaled, (w-scaled.getWidth())/2, (h-scaled.getHeight())/2, paint);// 在src的中间画入水印
            }
        }
        if (!TextUtils.isEmpty(watermarkString)) {
            // 添加水印
            Typeface font = Typeface.create("宋体", Typeface.NORMAL);
            // 新建paint
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.RED);
            textPaint.setTypeface(font);
            // 绘制text
            int textSize = 40;// 字体大小
            textPaint.setTextSize(textSize);//字体大小
            // With text size 40, x is width minus 400 and the baseline sits 40 px above the
            // bottom; e.g. 1080x720 starts the text at (680, 680), so text wider than 400 px runs
            // past the right edge.
            cv.drawText(watermarkString, w -textSize*10, h -textSize, textPaint);// 在src的右下角画入水印
        }
        // save all clip
        cv.save();// 保存
        // store
        cv.restore();// 存储
        // Only the decoded watermark resource is recycled here.
        if (watermark != null && !watermark.isRecycled()) {
            watermark.recycle();
        }
        return newb;
    }

    public static String saveWatermarkedCopy(@NonNull Context context,
                                             @NonNull String matrixImage,
                                             @DrawableRes int resId,
                                             String text,
                                             float scale) {
        Bitmap bitmap = BitmapUtil.loadBitmapFile(matrixImage, 300);
        bitmap = addWatermarkImage(
                context,
                bitmap,
                resId,
                text,
                scale);
        // The suffix is added to the full path, e.g. /sdcard/a.jpg becomes /sdcard/a.jpgmask.
        String matrixCopy = matrixImage + "mask";
        // Returns the new path when saving succeeds and falls back to the original path otherwise.
        return BitmapUtil.saveBitmap(
                matrixCopy,
                bitmap,
                Bitmap.CompressFormat.JPEG)
                ? matrixCopy : matrixImage;
    }
}
