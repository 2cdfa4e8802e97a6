/*
 * Finds audio files in a set of folders under external storage that the MediaStore audio scan did
 * not already return, so they can be merged into the audio cache. scanSpecialFiles runs at most
 * once an hour, and within an hour of its previous run it returns an empty list. Extra folders can
 * be added with addScanDirs.
 */
package com.selnelio.tools.content;

import androidx.collection.ArrayMap;

import com.prilanor.android.file.FileKits;
import com.prilanor.android.file.StorageMgr;
import com.prilanor.android.media.MediaKits;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>特殊扫描，针对酷我，酷狗，qq，网易的本地播放及下载列表</p>
 */

public final class SpecialScanner {

    private SpecialScanner() {
    }

    /**
     * key为推荐的显示名称，value为对应的文件夹
     */
    private static final ArrayMap<String, String> appMusicDirs = new ArrayMap<>();
    /**
     * Folder paths relative to StorageMgr.getExternalStorageDir(). Because this is a set, adding
     * the same folder twice has no effect.
     */
    private static final Set<String> scanDirs = new HashSet<>();

    static {
        appMusicDirs.put("酷我", "KuwoMusic/music/");
        appMusicDirs.put("酷狗", "kgmusic/download/");
        appMusicDirs.put("qq音乐", "qqmusic/song/");
        appMusicDirs.put("网易云音乐", "netease/cloudmusic/Music/");

        scanDirs.add("KuwoMusic/music/");
        scanDirs.add("kgmusic/download/");
        scanDirs.add("qqmusic/song/");
        scanDirs.add("netease/cloudmusic/Music/");
    }

    public static void addScanDirs(String... dirs) {
        scanDirs.addAll(Arrays.asList(dirs));
    }

    /**
     * Starts at 0 so the first call always scans.
     */
    private static long lastScanTime = 0;

    static List<MediaFile> scanSpecialFiles(List<MediaFile> exceptDir,
                                                  MediaScanner.MediaFilter filter) {
        // 3600000 ms is one hour.
        if (System.currentTimeMillis() - lastScanTime < 3600000L) {
            return Collections.emptyList();
        }

        // 记录扫描时间
        lastScanTime = System.currentTimeMillis();

        // 提取已扫描文件的路径和大小
        List<String> excludePaths = new ArrayList<>(exceptDir.size());
        List<Long> excludeSize = new ArrayList<>(exceptDir.size());
        for (MediaFile mediaFile : exceptDir) {
            excludePaths.add(mediaFile.getUri());
            excludeSize.add(mediaFile.getSize());
        }

        List<File> dirList = new ArrayList<>();
        File stroragePath = StorageMgr.getExternalStorageDir();
        for (String dir : scanDirs) {
            File saveFile = new File(stroragePath, dir);
            if (FileKits.filesExist(saveFile) && saveFile.isDirectory()) {
                dirList.add(saveFile);
            }
        }

        if (dirList.isEmpty()) {
            return Collections.emptyList();
        }

        List<MediaFile> mediaList = new ArrayList<>();
        for (File dir : dirList) {
            // listFiles returns null on an I/O error. Only files directly inside each folder are
            // checked, and subfolders are skipped below.
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                continue;
            }
            for (File file : files) {
                if(file.isDirectory()){
                    continue;
                }
                if (!FileKits.pathsExist(file.getAbsolutePath())) {
                    continue;
                }
                // 不被包含的表示为记录新文件
                if (!excludePaths.contains(file.getAbsolutePath()) || !excludeSize.contains(file.length())) {

                    // 根据类型加入列表
                    if (MediaKits.isAudio(file.getAbsolutePath())) {
                        // A file that fails to load or filter is skipped, and the remaining files
                        // are still checked.
                        try{
                            MediaFile mediaFile = new MediaFile(file.getAbsolutePath());
                            if (filter.onFilter(mediaFile)) {
                                mediaList.add(mediaFile);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return mediaList;
    }
}
