/*
 * Static helpers over the Venus and Vision libraries: loading the native library, reading media
 * metadata, choosing and capping encode resolutions, extracting scaled thumbnails, remuxing, and
 * passing strings to the libraries' decrypt calls. remuxWithMetaData chains three steps: it reads
 * metadata on one new thread, builds an output name from that metadata and the current time, then
 * runs the remux on a second new thread and hands the result to ThreadHelper.post.
 */
package com.prilanor.android.mediakits;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.media.MediaUtils;
import com.selnelio.tools.motion.Size2D;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.Size2i;
import selnelio.venus.venus.Venus;
import selnelio.venus.vision.Vision;

public class MediaCoreKits {

	public static void initVenus(@NonNull Context context) {
		Venus.loadLibrary(context);
	}

	/**
	 * 异步的读取数据文件的meta信息
	 * @param path 文件路径
	 * @param callback 回调器
	 * @return  异步可能性的检测
	 */
	public static boolean loadMetaDataAsync(@NonNull String path, final ListenerUtils.SimpleCallback<MetaData> callback) {
		// Returns true only when the file exists; the read then runs on a new thread, and
		// callback.complete is called on that thread, not on the caller's. A missing file returns
		// false and never calls the callback.
		if (FileUtils.isFileExists(path)) {
			new Thread(() -> notifyMetaData(callback, path)).start();
			return true;
		}
		return false;
	}

	/**
	 * 从文件中读取meta信息
	 * @param path 视频文件路径
	 * @return meta信息
	 */
	public static MetaData readMetaData(@NonNull String path) {
		MediaInfo mediaInfo = Vision.getMediaInfo(path);
		return new MetaData(mediaInfo, path);
	}

	/**
	 * 智能采样VIDEO的大小
	 *
	 * @param videoWidth  原视频宽
	 * @param videoHeight 原视频高
	 * @return 匹配最优质的视频宽高
	 */
	public static Size2i pickResolution(int videoWidth, int videoHeight) {
		// Matching uses exact float equality, so only ratios that divide to these exact values get
		// a fixed size: 1080x1920 gives 0.5625 and maps to 544x960, 1920x1080 gives 1.7777778f and
		// maps to 960x544, and any square maps to 480x480. Every other ratio goes to
		// Hand.newResolution.
		float precise = videoWidth * 1.0f / videoHeight;
		if (precise == 1.f) {
			return new Size2i(480, 480);
		} else if (precise == 0.5625f) {
			return new Size2i(544, 960);
		} else if (precise == 1.7777778f) {
			return new Size2i(960, 544);
		} else {
			return Hand.newResolution(videoWidth, videoHeight, 8, 2);
		}
	}

	/**
	 * 将VIDEO的宽高按最长边480缩小
	 *
	 * @param size 最终期待的VIDEO宽高
	 * @return 实际的VIDEO宽高
	 */
	public static Size2i limitResolution(Size2i size) {
		// Only sizes whose longest side is over 480 change. 640x480 gives factor 0.75 and 480x360,
		// both multiples of 4, so that size is kept. 1920x1080 gives 480x270, and 270 is not a
		// multiple of 4, so a fixed size is picked by ratio. A ratio that matches none of the
		// three checks keeps the original, unscaled size.
		float factor = 480.0f / size.max();
		if (factor < 1.f) {
			Size2i temp = new Size2i(size.width * factor, size.height * factor);
			if (temp.width % 4 == 0 && temp.height % 4 == 0) {
				size = temp;
			} else {
				if (size.isRatio4x3()) {
					size = new Size2i(480, 360);
				} else if (size.isRatio9x16()) {
					size = new Size2i(544, 960);
				} else if (size.isRatio16x9()) {
					size = new Size2i(960, 544);
				}
			}
		}
		return size;
	}
	/**
	 * 清洗VIDEO
	 *
	 * @param inputPath  原视频路径
	 * @param outputPath 输出视频路径
	 * @param outFile    输出时，将文件名带上部分视频信息
	 * @param callback   回调
	 */
	public static void remuxWithMetaData(@NonNull String inputPath, @NonNull String outputPath, @NonNull String outFile, @NonNull ListenerUtils.SimpleCallback<String> callback) {
		// The boolean from loadMetaDataAsync is dropped, so a missing inputPath starts no remux
		// and callback is never called.
		loadMetaDataAsync(inputPath, mateData ->
				remuxNamed(inputPath, outputPath, outFile, callback, mateData));
	}

	/**
	 * 异步的清洗多媒体文件
	 * @param inputPath 原文件
	 * @param outputPath 目标文件路径
	 * @param outFile 目标文件名
	 * @param callback 回调器
	 */
	public static void remuxAsync(@NonNull String inputPath, @NonNull String outputPath, @NonNull String outFile, @NonNull final ListenerUtils.SimpleCallback<String> callback) {
		new Thread(() -> remuxMedia(outputPath, inputPath, outFile, callback)).start();
	}
	/**
	 * 获取缩略图
	 * @param inputPath 视频路径
	 * @param time 期望提取的时间位置
	 * @return 缩略图
	 */
	public static Bitmap extractThumbnail(@NonNull String inputPath, int time) {
		return extractThumbnail(inputPath, time, 480);
	}

	/**
	 * 获取缩略图, 长边不超过 maxSide
	 */
	public static Bitmap extractThumbnail(@NonNull String inputPath, long time, int maxSide) {
		Size2D size2D = MediaUtils.getVideoSize(inputPath);
		Size2i size2i = new Size2i(size2D.getWidth(), size2D.getHeight());
		Bitmap bitmap = null;
		// A longest-side downscale like limitResolution's (480 there), without the multiple-of-4
		// adjustment.
		float factor = (float) maxSide / size2i.max();
		// For a 1280x720 video and maxSide 480 the factor is 0.375, which gives 480x270; smaller
		// videos keep their own size.
		if (factor < 1.f) {
			size2i = new Size2i(size2i.width * factor, size2i.height * factor);
		}
		try {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			try {
				mmr.setDataSource(inputPath);
				// time is in milliseconds, while getFrameAtTime takes microseconds. The finally
				// block frees the retriever even when setDataSource throws.
				bitmap = mmr.getFrameAtTime(time * 1000L);
			} finally {
				mmr.release();
			}
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, size2i.width, size2i.height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 解密
	 */
	public static String decryptVision(@NonNull String logo) {
		return Vision.decrypt(logo);
	}

	/**
	 * 解密
	 */
	public static String decryptVenus(@NonNull String body, @NonNull String freeKey) {
		return Venus.decrypt(body, freeKey);
	}

	private static void notifyMetaData(ListenerUtils.SimpleCallback callback, String path) {
		MetaData metaData = readMetaData(path);
		callback.complete(metaData);
	}

	private static void remuxNamed(String inputPath, String outputPath, String outFile, ListenerUtils.SimpleCallback<String> callback, MetaData mateData) {
		// The caller's callback is reached through postComplete rather than directly from the
		// remux thread.
		remuxAsync(inputPath, outputPath, buildOutputName(outFile, mateData), target -> postComplete(callback, target));
	}

	private static void remuxMedia(String outputPath, String inputPath, String outFile, ListenerUtils.SimpleCallback<String> callback) {
		Vision.avRemux(outputPath, inputPath, outFile);
		callback.complete(outputPath);
	}

	private static void postComplete(ListenerUtils.SimpleCallback<String> callback, String target) {
		ThreadHelper.post(() -> notifyComplete(callback, target));
	}

	private static void notifyComplete(ListenerUtils.SimpleCallback<String> callback, String target) {
		callback.complete(target);
	}

	private static String buildOutputName(String outFile, @NonNull MetaData metaData) {
		// No extension is added: outFile "clip" for a 1920x1080 source gives
		// clip[d][1920*1080][t], where TimeKits formats d and t.
		return outFile + "[" + TimeKits.formatDuration(metaData.durationMs, true) + "][" + metaData.width + "*" + metaData.height + "][" + TimeKits.nowDateTime() + "]";
	}
}
