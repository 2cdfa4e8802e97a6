/*
 * Keeps user-made logo sticker images in a FileCacheManager-backed cache. init must run before
 * getCacheDir, getAllStickers or saveStickerFromImage, because they read the static cacheManager
 * that init creates. saveStickerFromImage scales a source image so its longer edge is 200 px,
 * writes it as a PNG to a fresh cache path and wraps that path in an EditStickerInfoEntity.
 * getAllStickers wraps each cached file the same way, and deleteSticker removes an entity's local
 * image file.
 */
package com.prilanor.android.media.ui.modul.edit.video.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.media.ui.modul.edit.common.helper.FileCacheManager;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.media.BitmapUtil;

import java.io.File;
import java.util.ArrayList;

public class StickerLogoDataManager {

    public static FileCacheManager cacheManager;

    public static String getCacheDir() {
        // Returns a new file path from the manager rather than a folder; saveStickerFromImage
        // writes its PNG straight to it.
        return cacheManager.newCacheFilePath();
    }

    public static synchronized void init(Context context, String nameSpace) {
        // Each call replaces the previous manager, so later calls work on the cache built with the
        // latest context and nameSpace.
        cacheManager = new FileCacheManager(context, nameSpace, "stickerLogo", 5);
    }

    public static ArrayList<EditStickerInfoEntity> getAllStickers() {
        ArrayList<EditStickerInfoEntity> list = new ArrayList<EditStickerInfoEntity>();
        ArrayList<File> files = cacheManager.listCacheFiles();
        for (int i = 0; i < files.size(); i++) {
            // List order follows listCacheFiles; an empty cache gives an empty list.
            list.add(EditStickerInfoEntity.createStickLocal(files.get(i).getAbsolutePath()));
        }
        return list;
    }

    public static EditStickerInfoEntity createEntityFromFile(File file) {

        if (file == null) {
            return null;
        }

        EditStickerInfoEntity result = EditStickerInfoEntity
                .createStickLocal(file.getAbsolutePath());

        return result;
    }

    public static EditStickerInfoEntity saveStickerFromImage(String sourceImageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: it fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourceImageFile, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        // Width over height. For a 1000x500 image the ratio is 2, giving a 200x100 target. A
        // 500x1000 image gives 0.5 and a 100x200 target.
        float widthRadio = outWidth * 1.0f / outHeight;
        float commonLength = 200f;
        int bmWidth, bmHeight;

        // Fit the longer edge to 200 px, keeping the aspect ratio
        if (widthRadio > 1) {
            bmWidth = (int) commonLength;
            bmHeight = (int) (commonLength / widthRadio);
        } else {
            // A ratio of exactly 1 (a square) lands here too and gives 200x200.
            bmWidth = (int) (commonLength * widthRadio);
            bmHeight = (int) commonLength;
        }

        Bitmap bm = BitmapUtil.decodeFileLowMemory(sourceImageFile, bmWidth, bmHeight);

        String stickDir = StickerLogoDataManager.getCacheDir();
        // An entity is returned only when the PNG save succeeds; otherwise the caller gets null.
        if (BitmapUtil.saveBitmap(stickDir, bm, Bitmap.CompressFormat.PNG)) {
            return createEntityFromFile(new File(stickDir));
        } else {
            return null;
        }
    }

    public static void deleteSticker(EditStickerInfoEntity sticker) {

        if (sticker != null) {
            // Only the image file is deleted; a null sticker is ignored.
            FileUtils.delete(sticker.getLocalImgPath());
        }
    }
}
