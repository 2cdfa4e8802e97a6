/*
 * Turns a picture into a small PNG watermark sticker saved in a shared FileCacheManager folder,
 * and loads saved stickers back as entities. initCacheManager must run before
 * buildStickerFromImage, nextCachePath or loadAllStickers, because they go through the static
 * cacheManager. That manager uses the subcategory "watermaker_edit" and keeps the newest 3 files.
 */
package com.prilanor.android.media.ui.modul.edit.common.watermaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.media.ui.modul.edit.common.helper.FileCacheManager;
import com.selnelio.tools.media.BitmapUtil;

import java.io.File;
import java.util.ArrayList;

public class UseWatermakerDataManager {

    public static FileCacheManager cacheManager;

    public static EditStickerInfoEntity buildStickerFromImage(String vpath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(vpath, options);
        // Only the bounds were decoded, so this is the width-to-height ratio of the source without
        // loading any pixels.
        float ratio = options.outWidth * 1.0f / options.outHeight;
        int width = 200;
        int height = 200;
        // Fits the image inside a 200×200 box: 800×400 gives ratio 2 and size 200×100, while
        // 300×600 gives ratio 0.5 and size 100×200.
        if (ratio > 1.0f) {
            width = 200;
            height = (int) (width / ratio);
        } else {
            width = (int) (height * ratio);
            height = 200;
        }

        Bitmap bitmap = BitmapUtil.decodeFileLowMemory(vpath, width, height);
        String stickCachePath = nextCachePath();
        // If the PNG cannot be saved, the method returns null and no sticker is made.
        if (BitmapUtil.saveBitmap(stickCachePath, bitmap, Bitmap.CompressFormat.PNG)) {
            return createStickerFromFile(new File(stickCachePath));
        }
        return null;
    }

    public static String nextCachePath() {
        return cacheManager.newCacheFilePath();
    }

    public static EditStickerInfoEntity createStickerFromFile(File f) {
        if (f == null) {
            return null;
        }
        return EditStickerInfoEntity.createStickLocal(f.getAbsolutePath());
    }

    public static synchronized void initCacheManager(Context ctx, String category
    ) {
        // Each call replaces the shared manager, and a cap of 3 means at most the three newest
        // stickers survive the next listing.
        cacheManager = new FileCacheManager(ctx, category, "watermaker_edit", 3);
    }

    public static ArrayList<EditStickerInfoEntity> loadAllStickers() {

        ArrayList<EditStickerInfoEntity> result = new ArrayList<EditStickerInfoEntity>();
        // listCacheFiles deletes stickers beyond the cap first and returns the rest newest first,
        // so the result is in that order.
        ArrayList<File> files = cacheManager.listCacheFiles();
        for (int i = 0; i < files.size(); i++) {
            result.add(EditStickerInfoEntity.createStickLocal(files.get(i).getAbsolutePath()));
        }
        return result;
    }
}
