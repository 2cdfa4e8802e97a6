/*
 * Produces a mask bitmap of dstW by dstH for a scene from a source bitmap. The target bitmap comes
 * from TplHelper under a key built from filterId, or from the current time when filterId is empty.
 * If the source differs from the target by more than 20 px in either dimension, it is scaled until
 * it covers the target and then cropped around its centre. The result feeds CornerImage, which
 * renders into the target bitmap. Failures show an error dialog through MediaActionContext, and
 * the target bitmap is still returned.
 */
package selnelio.medialib.tpl.v2.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.R;
import selnelio.medialib.tpl.TplHelper;
import selnelio.venus.vision.CornerImage;

//视频滤镜工具类
public class FilterEngineManager {


    // 获取掩模
    public static Bitmap renderCornerImage(Bitmap bmp, int dstW, int dstH, String scn, String filterId) {

        // A null or recycled source, or an empty scene name, returns null before any target bitmap
        // is obtained.
        if (bmp == null || bmp.isRecycled() || TextUtils.isEmpty(scn)) {
            return null;
        }
        Bitmap bmp2 = TplHelper.obtainBitmap("getCornImg" + (TextUtils.isEmpty(filterId) ? System.currentTimeMillis() : filterId), dstW, dstH, true);
        try {
            int sW = bmp.getWidth();
            int sH = bmp.getHeight();
            int bmpWidth = bmp.getWidth();
            int bmpHeight = bmp.getHeight();
            /* 尺寸相差较大时，先缩放再居中裁剪到目标尺寸 */
            if (Math.abs(sW - dstW) > 20 || Math.abs(sH - dstH) > 20) {
                // Downscale example: source 2000x1500 and target 1000x600 give ratios 2 and 2.5,
                // so the minimum is 2 and the scale is 0.5, giving 1000x750. Upscale example:
                // 400x300 to 800x600 gives ratios 0.5 and 0.5, so the scale is 1.5.
                float scaleW = bmpWidth * 1.0f / dstW;
                float scaleH = bmpHeight * 1.0f / dstH;
                float scale;
                float minSc = Math.min(scaleW, scaleH);
                if (minSc > 1) {
                /* 都大，缩小 */
                    scale = 1f / minSc;
                } else {
                /* 否则放大 */
                    scale = Math.max(scaleW, scaleH) + 1;
                }

                /* 逐步放大，直到能覆盖目标尺寸 */
                while (bmp.getWidth() * scale < dstW || bmp.getHeight() * scale < dstH) {
                    // Continuing 400x300 to 800x600, the scale steps 1.5, 1.7, 1.9, 2.1, stopping
                    // at 840x630. Covering the target keeps the crop offsets non-negative.
                    scale += 0.2f;
                }

                /* 创建操作图片用的Matrix对象 */
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                Bitmap bmp3 = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale), (int) (bmp.getHeight() * scale), true);
                // For 840x630 cropped to 800x600, offX is 20 and offY is 15, which centres the
                // crop.
                int offX = (bmp3.getWidth() - dstW) / 2;
                int offY = (bmp3.getHeight() - dstH) / 2;
                Bitmap result = Bitmap.createBitmap(bmp3, offX, offY, dstW, dstH);
                // The intermediate is recycled only when it is neither the original nor the crop
                // result, because createBitmap can return its own source when the crop spans the
                // whole bitmap.
                if (bmp3 != bmp && bmp3 != result) {
                    BitmapUtil.recycleBitmap(bmp3);
                }
                // From here bmp is the cropped copy; the caller's original bitmap is left
                // unrecycled.
                bmp = result;
            }

            // 获取掩模
            CornerImage cornerImage = new CornerImage(scn, dstW, dstH);
            try {
                // The calls run as size, input image, transform, then render into bmp2; destroy in
                // finally releases the native object even when one of them throws.
                cornerImage.createFromSize(dstW, dstH);
                cornerImage.createImage(bmp);
                cornerImage.transform(0, 0, 1f, -1, 0);
                cornerImage.render(bmp2);
            } finally {
                cornerImage.destroy();
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the dialog finishes the screen, and bmp2 is returned unrendered.
            if (MediaActionContext.getInstance() != null) {
                MediaActionContext.getInstance().showErrorDialogAndFinish("FilterEngineManager: encoder exception [encoder not supported]", MediaActionContext.getInstance().getString(R.string.media_select_native_video_error));
            }
        } catch (Exception e) {
            if (MediaActionContext.getInstance() != null) {
                MediaActionContext.getInstance().showErrorDialogAndExit("FilterEngineManager" + e.getMessage(), MediaActionContext.getInstance().getString(R.string.media_select_native_video_error));
            }
            e.printStackTrace();
        }
        // The target bitmap is returned whether or not rendering succeeded.
        return bmp2;
    }
}
