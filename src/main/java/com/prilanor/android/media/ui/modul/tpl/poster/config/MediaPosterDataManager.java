/*
 * Keeps two folders under the app's external pictures directory, one of .qrd sticker images and
 * one of .cwm custom watermark files, and turns those files into StickerInfo and WaterMDData
 * entries. init must run first: it fills both static folder paths and creates the folders, and the
 * list and map methods throw while a path is still unset. Sticker entries get a name and a
 * resource id parsed from the file name, plus a size of one third of the image's pixel size. The
 * map methods key the list results by id.
 */
package com.prilanor.android.media.ui.modul.tpl.poster.config;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData;

import selnelio.medialib.effect.edit.sticker.StickerInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 海报数据管理器
 */

public class MediaPosterDataManager {
    /**
     * Set only by init. Until then it is null, and listStickers and getStickerMap throw.
     */
    private static String qrCodeDir;            // 二维码贴纸路径
    /**
     * Folder of .cwm watermark files, set only by init; listWaterMarks and getWaterMarkMap throw
     * while it is null or empty.
     */
    private static String customWaterMarkDir;   // 自定义水印路径

    public static StickerInfo defaultSticker() {
        return new StickerInfo(0, 0, "",  "", "", 200, 200);
    }

    /**
     * The name is the text after the last % with every .qrd removed, and the resource id is the
     * text before that %. For example, ab%logo.qrd gives id ab and name logo, while logo.qrd gives
     * an empty id. Width and height are the image's pixel size divided by three with integer
     * division, so 600 by 301 becomes 200 by 100.
     */
    public static StickerInfo loadStickerFromFile(File sticker, int containerWidth, int containerHeight) {
        String filename = sticker.getName();
        int index = filename.lastIndexOf("%");
        String path = sticker.getAbsolutePath();  // rId%name.qrd
        String name;
        String rId;

        if (index == -1) {
            name = filename.replace(".qrd", "");
            rId = "";
        } else {
            name = filename.substring(index + 1).replace(".qrd", "");
            rId = filename.substring(0, index);
        }
        //解码给定路径的文件返回Bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds-only decoding off, decodeFile builds the whole bitmap, but only the sizes it
        // writes into options are used below.
        options.inJustDecodeBounds = false;
        BitmapFactory.decodeFile(sticker.getAbsolutePath(), options);
        return new StickerInfo(options.outWidth / 3, options.outHeight / 3, name, rId, path, containerWidth, containerHeight);
    }

    /**
     * Gives a name with every .cwm removed, so 123.cwm becomes 123, and passes true as the flag; a
     * % in the name is kept here, unlike in listWaterMarks.
     */
    public static WaterMDData loadWaterMarkFromFile(File waterMarkFile) {
        if (waterMarkFile == null) {
            throw new RuntimeException("waterMarkFile must not null");
        }
        String filename = waterMarkFile.getName();
        String name = filename.replace(".cwm", "");
        return new WaterMDData(name, true, waterMarkFile.getAbsolutePath());
    }

    private static void ensureDirs(String... dirs) {
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Named after the current time in milliseconds, such as 12345.cwm, and not created on disk;
     * two calls in the same millisecond give the same name. Before init the parent is null, so
     * File treats the name as a bare relative path.
     */
    public static File newWaterMarkFile() {
        return new File(customWaterMarkDir, System.currentTimeMillis() + ".cwm");
    }

    /**
     * Throws like listStickers before init; if two stickers share an id, the one listed later
     * replaces the earlier entry.
     */
    public static Map<String, StickerInfo> getStickerMap(int conWidth, int conHeight) {
        Map<String, StickerInfo> map = new HashMap();
        for (StickerInfo sticker : listStickers(conWidth, conHeight)) {
            map.put(sticker.id, sticker);
        }
        return map;
    }

    public static Map<String, WaterMDData> getWaterMarkMap() {
        Map<String, WaterMDData> map = new HashMap();
        for (WaterMDData waterMark : listWaterMarks()) {
            map.put(waterMark.getId(), waterMark);
        }
        return map;
    }

    /**
     * Synchronized on the class, so two init calls run one after the other. The paths become
     * <pictures>/<folder>/qrCode and <pictures>/<folder>/customWM. When getExternalFilesDir
     * returns null, nothing is set and both fields keep their previous values.
     */
    public synchronized static void init(Context context, String folder) {
        File externalFileDir = context.getApplicationContext().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (externalFileDir != null) {
            qrCodeDir = externalFileDir.getAbsolutePath() + File.separator + folder + File.separator + "qrCode";
            customWaterMarkDir = externalFileDir.getAbsolutePath() + File.separator + folder + File.separator + "customWM";
            ensureDirs(qrCodeDir, customWaterMarkDir);
        }
    }

    private static boolean isWaterMarkFile(File file, String name) {
        return name.endsWith(".cwm");
    }

    /**
     * Returns an empty list when the folder has no .qrd files or cannot be listed. Files are
     * visited from the end of the listFiles array back to its start, and File.listFiles itself
     * guarantees no order.
     */
    public static ArrayList<StickerInfo> listStickers(int conWidth, int conHeight) {
        if (TextUtils.isEmpty(qrCodeDir))
            throw new RuntimeException("please first call MediaPosterDataManager init()");
        File[] files = new File(qrCodeDir).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".qrd");
            }
        });
        ArrayList<StickerInfo> datas = new ArrayList<>();
        if (files != null && files.length > 0) {
            for (int i = files.length - 1; i >= 0; i--) {
                String filename = files[i].getName();
                int index = filename.lastIndexOf("%");
                String path = files[i].getAbsolutePath();  // rId%name.qrd
                String name;
                String rId;
                if (index == -1) {
                    name = filename.replace(".qrd", "");
                    rId = "";
                } else {
                    name = filename.substring(index + 1).replace(".qrd", "");
                    rId = filename.substring(0, index);
                }
                //只解码图片尺寸
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decode: no bitmap is allocated, and only outWidth and outHeight are
                // filled in, then divided by three as in loadStickerFromFile.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(files[i].getAbsolutePath(), options);
                StickerInfo entity = new StickerInfo(options.outWidth / 3, options.outHeight / 3, name, rId, path, conWidth, conHeight);
                datas.add(entity);
            }
        }
        return datas;
    }

    /**
     * Keeps at most ten files, taken from the start of the listFiles array; with fifteen files,
     * the last five in that order are left out.
     */
    public static ArrayList<WaterMDData> listWaterMarks() {
        if (TextUtils.isEmpty(customWaterMarkDir))
            throw new RuntimeException("please  first call MediaPosterDataManager init()");
        File[] files = new File(customWaterMarkDir).listFiles((dir, name) -> isWaterMarkFile(dir, name));
        ArrayList<WaterMDData> datas = new ArrayList<>();
        if (files != null && files.length > 0) {
            int length = files.length;
            if (length > 10)
                length = 10;
            for (int i = 0; i < length; i++) {
                String filename = files[i].getName();
                // Only the part after the last % is kept, so x%mark.cwm gives mark.
                int index = filename.lastIndexOf("%");
                String path = files[i].getAbsolutePath();
                String name;
                if (index == -1) {
                    name = filename.replace(".cwm", "");
                } else {
                    name = filename.substring(index + 1).replace(".cwm", "");
                }
                WaterMDData waterMark = new WaterMDData(name, true, path);
                datas.add(waterMark);
            }
        }
        return datas;
    }


}
