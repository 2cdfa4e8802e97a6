/*
 * Lazily created shared singleton that makes sure the watermark image, mask and config files are
 * present when it is built. getInstance and ensureInstance are static synchronized, so they lock
 * the class and only one instance is created. The constructor calls loadWatermarkFiles, which
 * reads the three paths from MediaWatermarkFileManger, asks it to prepare the watermark when
 * BitmapUtil.allFilesDecodable rejects them, and reads them again.
 */
package com.prilanor.android.media.ui.modul.edit.cwatermark.context;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.MediaWatermarkFileManger;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.core.player.MediaEditorPlayer;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.effect.watermark.WatermarkConfig;

import java.io.File;

public final class WatermarkContext {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static WatermarkContext instance = null;
    private String maskPath;
    private String configPath;
    private String imagePath;

    private WatermarkContext() {
        Logcat.forObject(this);
        String scriptPath = MediaPrepare.getRootDir() + File.separator + WorkSpace.WATERMARK_DIR + File.separator + "watermark.lua";
        String deleteScriptPath = MediaPrepare.getRootDir() + File.separator + WorkSpace.WATERMARK_DIR + File.separator + "watermark_del.lua";

        loadWatermarkFiles();
    }

    public synchronized static WatermarkContext getInstance() {
        ensureInstance();
        return instance;
    }

    private synchronized static void ensureInstance() {
        if (null == instance) {
            instance = new WatermarkContext();
        }
    }

    public synchronized boolean apply(@NonNull MediaEditorPlayer renderer, @NonNull WatermarkConfig config, boolean preview) {
        return true;
    }

    public synchronized void release(@NonNull MediaEditorPlayer renderer) {

    }

    public void reset() {

    }

    private synchronized void loadWatermarkFiles() {
        // The path array is ordered image, mask, config.
        imagePath = MediaWatermarkFileManger.getWatermarkPaths()[0];
        maskPath = MediaWatermarkFileManger.getWatermarkPaths()[1];
        configPath = MediaWatermarkFileManger.getWatermarkPaths()[2];
        if (!BitmapUtil.allFilesDecodable(maskPath, configPath, imagePath)) {
            MediaWatermarkFileManger.prepareWatermark();
        }
        // Read again so the fields hold the paths as they stand after preparation.
        imagePath = MediaWatermarkFileManger.getWatermarkPaths()[0];
        maskPath = MediaWatermarkFileManger.getWatermarkPaths()[1];
        configPath = MediaWatermarkFileManger.getWatermarkPaths()[2];
    }
}
