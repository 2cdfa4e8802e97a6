/*
 * Finds audio files lying directly in a fixed set of folders under external storage that the media
 * store results do not already cover, and reads those folders at most once per hour. The caller
 * passes the media store entries, whose URIs and sizes rule out duplicates. Each remaining audio
 * file becomes a MediaFile if the filter accepts it.
 */
package com.prilanor.android.media.content;

import androidx.annotation.WorkerThread;

import com.prilanor.android.file.FileKits;
import com.prilanor.android.file.StorageMgr;
import com.prilanor.android.media.MediaKits;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 扫描特殊文件
 */
public final class SpecialScanner {
	
	private static final Map<String, String> musicDirNames;
	/**
	 * Paths are relative to the external storage directory; only the folders in this set are
	 * scanned.
	 */
	private static final Set<String> musicDirs;
	
	static {
		musicDirNames = new HashMap<>();
		musicDirNames.put("酷我", "KuwoMusic/music/");
		musicDirNames.put("酷狗", "kgmusic/download/");
		musicDirNames.put("qq音乐", "qqmusic/song/");
		musicDirNames.put("网易云音乐", "netease/cloudmusic/Music/");
		musicDirs = new HashSet<>();
		musicDirs.add("KuwoMusic/music/");
		musicDirs.add("kgmusic/download/");
		musicDirs.add("qqmusic/song/");
		musicDirs.add("netease/cloudmusic/Music/");
	}
	
	/**
	 * Static, so every caller shares the hourly gate; the starting value of 0 lets the first call
	 * through.
	 */
	private static long lastScanTime = 0L;
	
	private SpecialScanner() {}
	
	@WorkerThread
	static List<MediaFile> scanSpecialFiles(List<MediaFile> mediaFiles, MediaScanner.MediaFilter mediaFilter) {
		// 3600 * 1000 ms is one hour, so a call made 30 minutes after the last scan returns an
		// empty list.
		if ((System.currentTimeMillis() - lastScanTime) < 3600 * 1000) {
			return Collections.emptyList();
		}
		
		// Set before the folders are read, so a call that finds no folders still uses up the hour.
		lastScanTime = System.currentTimeMillis();
		
		// times collects each known entry's URI string and sizes collects its byte size, for the
		// duplicate test below.
		final List<String> times = new ArrayList<>(mediaFiles.size());
		final List<Long> sizes = new ArrayList<>(mediaFiles.size());
		for (MediaFile mediaFile : mediaFiles) {
			times.add(mediaFile.getUri());
			sizes.add(mediaFile.getSize());
		}
		
		final List<File> filesToScan = new ArrayList<>();
		File externalStorage = StorageMgr.getExternalStorageDir();
		for (String musicDirName : musicDirs) {
			File musicFile = new File(externalStorage, musicDirName);
			if (FileKits.filesExist(musicFile) && musicFile.isDirectory()) {
				filesToScan.add(musicFile);
			}
		}
		
		// 特殊音乐文件（音乐软件缓存文件夹）
		if (filesToScan.isEmpty()) {
			return Collections.emptyList();
		}
		
		List<MediaFile> specialFiles = new ArrayList<>();
		for (File mediaDir : filesToScan) {
			// listFiles returns null when the path is not a readable directory; only top-level
			// files are examined, and subfolders are skipped.
			File[] mediaList = mediaDir.listFiles();
			if (mediaList == null || mediaList.length == 0) {
				continue;
			}
			
			for (File mediaFile : mediaList) {
				if (mediaFile.isDirectory()) {
					continue;
				}
				
				if (!FileKits.pathsExist(mediaFile.getAbsolutePath())) {
					continue;
				}
				
				// The two lists are checked separately: a file is skipped if its path matches any
				// known URI and its length matches any known size.
				if (times.contains(mediaFile.getAbsolutePath()) && sizes.contains(mediaFile.length())) {
					continue;
				}
				
				if (MediaKits.isAudio(mediaFile.getAbsolutePath())) {
					try {
						MediaFile file = new MediaFile(mediaFile.getAbsolutePath());
						// A null filter accepts every audio file; a MediaFile that fails to build
						// is printed and left out.
						if (null == mediaFilter || mediaFilter.onFilter(file)) {
							specialFiles.add(file);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return specialFiles;
	}
}
