/*
 * Loads a sticker's local image as a mutable bitmap off the calling thread and passes it to a
 * listener. buildImageAsync queues buildImage on the ThreadHelper task pool. buildImage reads the
 * bounds, picks a decode size, decodes the image and sends the bitmap to notifyBuildResult through
 * ThreadHelper.post.
 */
package com.prilanor.android.media.ui.modul.edit.common.watermaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.media.BitmapUtil;

public class WatermakerImgBuildHelper {

    /**
     * A null listener is allowed; the bitmap is then dropped.
     */
    private static void notifyBuildResult(OnWatermakerImgBuildListener listener, Bitmap bitmap) {
        if (listener != null)
            listener.onImageBuilt(bitmap);
    }

    private static void buildImage(EditStickerInfoEntity sticker, OnWatermakerImgBuildListener listener) {

        String imgPath = sticker.getLocalImgPath();

        // If the file is missing, the method returns without calling the listener, so the caller
        // gets no callback at all.
        if (!FileUtils.isFileExists(imgPath)) {
            return;
        }

        BitmapFactory.Options options = BitmapUtil.readImageOptions(imgPath);
        int sw = options.outWidth;
        int sh = options.outHeight;

        // 宽高都超过 400 时减半
        int imgSize = Math.min(sw > 400 && sh > 400 ? sw / 2 : sw, sw > 400 && sh > 400 ? sh / 2 : sh);

        Bitmap cacheBmp = BitmapUtil.decodeFileMutable(imgPath, imgSize, false);

        // The bitmap is passed back through ThreadHelper.post rather than on the pool thread.
        ThreadHelper.post(() -> notifyBuildResult(listener, cacheBmp));
    }

    public static void buildImageAsync(EditStickerInfoEntity sticker, OnWatermakerImgBuildListener listener) {
        ThreadHelper.runOnTaskPool(() -> buildImage(sticker, listener));
    }

    public interface OnWatermakerImgBuildListener {

        void onImageBuilt(Bitmap cacheBmp);
    }
}
