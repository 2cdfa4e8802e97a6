/*
 * Static helpers that load the watermark image from the path given by MediaWatermarkFileManger,
 * then size and place it on a video frame of width by height. watermarkScale picks the factor that
 * makes the watermark width a set fraction of the frame's shorter side, and watermarkRect,
 * watermarkPosition and scaleBitmap all build on it. watermarkSize reads only the image bounds,
 * without decoding pixels.
 */
package selnelio.medialib.media.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.prilanor.android.media.ui.common.file.MediaWatermarkFileManger;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.motion.Size2D;

/**
 * Description: 水印工具集
 * <p>
 */
public class WatermakerKits {

    private WatermakerKits() {
    }

    /* 水印位置相关百分比基数值 */
    private static final int WATERMARK_PROPORTION = 7;       // 水印占视频屏幕比例基数(1/n)
    private static final int WATERMARK_PROPORTION_SQUARE = 8;// 正方形水印占视频屏幕比例基数(1/n)

    /**
     * 获取水印缩放比例
     */
    public static float watermarkScale(Bitmap bitmap, int width, int height) {
        // Without a live bitmap, the base count itself is returned in place of a computed factor.
        if (!BitmapUtil.allBitmapsAlive(bitmap)) return WATERMARK_PROPORTION;
        // A square frame uses one eighth of the shorter side; any other shape uses one seventh.
        int proportion = (width == height) ? WATERMARK_PROPORTION_SQUARE : WATERMARK_PROPORTION;
        // Example: a 1080x1920 frame and a 200px-wide bitmap give 1080/7/200 ≈ 0.771, about 154px
        // wide; a 1080x1080 frame gives 1080/8/200 = 0.675.
        return Math.min(width, height) * 1F / proportion / bitmap.getWidth();
    }

    public static Size2D watermarkSize() {
        String path = MediaWatermarkFileManger.getWatermarkPath();
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With bounds-only decoding, decodeFile fills just outWidth and outHeight, which
            // become the returned size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            return new Size2D(options.outWidth, options.outHeight);
        } else {
            return null;
        }
    }

    /**
     * 计算水印Rect区域
     */
    public static RectF watermarkRect(Bitmap bitmap, int width, int height, boolean scaled, boolean padding, PointF constraints) {
        // A null bitmap yields an empty rectangle at the origin.
        if (null == bitmap) return new RectF(0, 0, 0, 0);
        float bitmapW = bitmap.getWidth();
        float bitmapH = bitmap.getHeight();

        float scaleJustify = watermarkScale(bitmap, width, height);
        if (scaled) {
            bitmapW *= scaleJustify;
            bitmapH *= scaleJustify;
        }

        int left, top;
        // 边距随缩放比例变化
        int margin = (int) (scaleJustify * 20F);
        // Here left and top come out symmetric around zero. Example: width 1080, 154px watermark,
        // margin 15 gives paddingX 92; constraints.x of 1 gives 448, and 0 gives -540, which is
        // clamped up to -448.
        if (padding) {
            int paddingX = (int) (bitmapW / 2F + margin);
            int paddingY = (int) (bitmapH / 2F + margin);
            int halfW = width / 2;
            int halfH = height / 2;
            left = (int) (halfW - paddingX - (width - paddingX) * (1F - constraints.x));
            top = (int) (halfH - paddingY - (height - paddingY) * (1F - constraints.y));
            left = (left < -halfW + paddingX) ? -halfW + paddingX : left;
            top = (top < -halfH + paddingY) ? -halfH + paddingY : top;
        } else {
            float rangeX = (int) (width - bitmapW / 2F - margin);
            left = (int) (rangeX - (1F - constraints.x) * rangeX);
            float rangeY = (int) (height - bitmapH / 2F - margin);
            top = (int) (rangeY - (1F - constraints.y) * rangeY);
            left = (left < margin) ? margin : left;
            top = (top < margin) ? margin : top;
        }
        // Width and height are the bitmap size, scaled or not, added to the chosen left and top.
        return new RectF(left, top, left + bitmapW, top + bitmapH);
    }

    public static PointF watermarkPosition(Bitmap bitmap, int width, int height, boolean scaled, PointF constraints) {
        // Always uses padding mode.
        RectF rectF = watermarkRect(bitmap, width, height, scaled, true, constraints);
        return new PointF(rectF.left, rectF.top);
    }

    /**
     * 加载水印
     */
    public static Bitmap loadWatermark() {
        String path = MediaWatermarkFileManger.getWatermarkPath();
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps the alpha channel of the watermark image.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeFile(path, options);
        } else {
            return null;
        }
    }

    /**
     * 缩放bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (null == bitmap) return null;
        float scaleJustify = watermarkScale(bitmap, width, height);

        Matrix matrix = new Matrix();
        // Uses the same factor as watermarkScale, so the result is as wide as the shorter frame
        // side divided by 7 or 8.
        matrix.postScale(scaleJustify, scaleJustify);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}
