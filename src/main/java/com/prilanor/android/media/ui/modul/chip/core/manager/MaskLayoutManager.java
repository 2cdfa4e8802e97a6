/*
 * Adds nine bundled layouts, read from an asset zip, to the download manager. unpackModel copies
 * MaskModel.zip from assets into the model work folder, names an extraction folder after the
 * copied file's MD5, and extracts only if that folder is missing or empty. The extracted files are
 * then indexed into a static map keyed "config-1" to "config-9". getLayoutInfo reads that map by a
 * 1-based layout number, so it gives null until indexing has run.
 */
package com.prilanor.android.media.ui.modul.chip.core.manager;

import com.prilanor.android.compress.zip.ZipCallback;
import com.prilanor.android.compress.zip.ZipKits;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.modul.chip.core.entity.MaskLayoutInfoEntity;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.content.AssetsLoader;
import com.selnelio.tools.security.MD5Utils;

import selnelio.medialib.R;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class MaskLayoutManager extends MaskLayoutDownloadManager {
    private static final Logcat logger = Logcat.obtain(MaskLayoutManager.class);

    /**
     * Icons and config ids are paired by index; both hold nine entries, and indexLayouts walks
     * positions by the icon array's length.
     */
    private final static int[] layoutIconIds = {
            R.drawable.media_iv_media_chip_layout_1, R.drawable.media_iv_media_chip_layout_2,
            R.drawable.media_iv_media_chip_layout_3, R.drawable.media_iv_media_chip_layout_4,
            R.drawable.media_iv_media_chip_layout_5, R.drawable.media_iv_media_chip_layout_6,
            R.drawable.media_iv_media_chip_layout_7, R.drawable.media_iv_media_chip_layout_8,
            R.drawable.media_iv_media_chip_layout_9
    };
    private final static String[] layoutConfigIds = {
            "5d76343973d664004687049d",
            "5d76f8e760343600401fd9b9",
            "5d76fc9160343600401fd9ca",
            "5d76fe6360343600401fd9d2",
            "5d807b4be3453f003a484e8b",
            "5d785849e5837b004e3a8175",
            "5d78599e40f460003bc9945d",
            "5d785ab240d4f7003cd41c7f",
            "5d785be7e5837b004e3a8189"
    };
    /**
     * Filled with a 1-based position, e.g. position 0 gives "config-1".
     */
    public static String configNameFormat = "config-%s";
    /**
     * Filled by indexLayouts, which clears it first, so it holds only the layouts from the latest
     * indexed folder.
     */
    private static Map<String, MaskLayoutInfoEntity> layoutInfos = new HashMap<>();

    public static void downloadLayout(MaskLayoutInfoEntity infoEntity, LayoutDownloadListener listener) {
        download(infoEntity, listener);
    }

    public static void unpackModel() {
        String outDir = MediaPrepare.getWorkDir(WorkSpace.MODEL_DIR);
        InputStream in = AssetsLoader.open("MaskModel.zip");
        String zipPath = outDir + File.separator + "MaskModel.zip";
        // A missing asset does nothing; the write callback passes the written path on to
        // prepareModel, which does not use writeState.
        if (null != in) {
            FileUtils.writeFile(in, zipPath, true, (path, writeState) -> prepareModel(outDir, zipPath, path, writeState));
        }
    }

    private static void prepareModel(String outDir, String zipPath, String path, boolean writeState) {
        // Naming the folder by the zip's MD5 means an unchanged asset reuses its extracted folder,
        // while a changed one is extracted into a new folder.
        String sign = MD5Utils.fileMD5(new File(path));
        String destDir = outDir + File.separator + sign;
        if (!FileUtils.exists(destDir) || FileUtils.isEmptyDir(destDir)) {
            ZipKits.extract(zipPath, destDir, null, new ZipCallback() {
                @Override
                public void onResult(String path, boolean success, String reason) {
                    if (success) {
                        indexLayouts(path);
                    } else {
                        // On failure only a log line is written, and the layout map keeps whatever
                        // it held before.
                        logger.error("布局解压失败-->path: " + path + "; reason: " + reason);
                    }
                }
            });
        } else {
            indexLayouts(destDir);
        }
    }

    private static void indexLayouts(String destDir) {
        layoutInfos.clear();
        if (!FileUtils.exists(destDir) || FileUtils.isEmptyDir(destDir)) return;
        File file = new File(destDir);
        String[] fileNames = file.list();

        if (null == fileNames) return;
        for (int i = 0; i < layoutIconIds.length; i++) {
            String configName = getConfigName(i);
            for (String fileName : fileNames) {
                // Matching uses contains, so any file whose name includes "config-3" is filed
                // under that key; if several match, the last in the listing wins.
                if (fileName.contains(configName)) {
                    layoutInfos.put(configName, new MaskLayoutInfoEntity(
                            file.getAbsolutePath() + File.separator + fileName,
                            layoutIconIds[i],
                            layoutConfigIds[i]));
                }
            }
        }
    }

    private static String getConfigName(int position) {
        return String.format(configNameFormat, position + 1);
    }

    /**
     * Layout ids 1 to 9 map to positions 0 to 8, e.g. 3 gives "config-3". An id outside that
     * range, or a layout not yet indexed, gives null.
     */
    public static MaskLayoutInfoEntity getLayoutInfo(int layoutId) {
        int position = layoutId - 1;
        if (!CheckNullHelper.isIndexOutOfBounds(position, layoutIconIds)) {
            String configName = getConfigName(position);
            return layoutInfos.get(configName);
        }

        return null;
    }

}
