/*
 * Compresses one MediaSlice to a target file through a VideoCompressor and reports through the
 * BaseMediaMaker callback. The output size (capped by limitResolution), the rates, the scale mode
 * and the keep-source flag are set first. compressSlice then starts one job, and the compressing
 * flag blocks a second job until makeCompleted clears it. compressFile builds the CompressInfo
 * either from the source media info plus quality, or from the stored size and rates.
 */
package com.prilanor.android.mediakits.compress;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.maker.BaseMediaMaker;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.data.Cancelable;

import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.Size2i;
import selnelio.venus.vision.CompressInfo;
import selnelio.venus.vision.VideoCompressor;
import selnelio.venus.vision.Vision;

public final class VideoCompressorMaker extends BaseMediaMaker implements Cancelable {

    private VideoCompressor compressor;

    private boolean keepSourceInfo;
    
    private int bitRate, frameRate;

    private boolean compressing;

    private int scaleMode;

    private Size2i outputSize;

    /**
     * Fill styles 2, 3 and 4 map to scale mode 2, and every other value maps to 1; compressFile
     * applies this to the stored scaleMode.
     */
    private int toScaleMode(int videoFillStyle) {
        switch (videoFillStyle) {
            case 2:
            case 3:
            case 4:
                return 2;
            default:
                return 1;
        }
    }

    public void onProgress(float percent) {
    }

    private void compressFile(String sourcePath, String targetPath, int quality) {
        // Each job replaces the previous compressor reference, so cancel reaches only the latest
        // one.
        compressor = new VideoCompressor(this, targetPath);
        MediaInfo mediaInfo = Vision.getMediaInfo(sourcePath);
        compressor.setScaleMode(toScaleMode(scaleMode));
        if (isKeepSourceInfo()) {
            compressor.compress(CompressInfo.makeInstance(mediaInfo, quality));
        } else {
            compressor.compress(new CompressInfo(mediaInfo, new Size2i(getOutputSize().width, getOutputSize().height), bitRate, frameRate));
        }
    }

    public void setRateParams(int bitRate, int frameRate) {
        this.bitRate = bitRate;
        this.frameRate = frameRate;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public VideoCompressorMaker(Context context, String outputPath) {
        super(context, outputPath);
        setOutputSize(480, 360);
    }

    public Size2i getOutputSize() {
        return outputSize;
    }

    public void setOutputSize(int width, int height) {
        // 640x480 becomes 480x360; the default 480x360 is left as it is, because its longest side
        // is already 480.
        outputSize = MediaCoreKits.limitResolution(new Size2i(width, height));
    }

    @Override
    public void makeCompleted(String path) {
        // The flag is cleared before the base class is notified, so compressSlice can accept a new
        // job as soon as completion is reported.
        compressing = false;
        super.makeCompleted(path);
    }

    public void setKeepSourceInfo(boolean keepSourceInfo) {
        this.keepSourceInfo = keepSourceInfo;
    }

    /**
     * <p>将视频压缩后输出</p>
     *
     * @param target    输出路径
     * @param mediaSlice  待压缩的视频片段
     * @param quality   保留源信息时的压缩质量
     * @param callback  压缩回调
     */
    public void compressSlice(@NonNull String target, @NonNull MediaSlice mediaSlice, int quality, MediaMakerCallback callback) {
        setCallback(callback);
        // The callback is replaced even when the request is ignored, which happens when a job is
        // running or when the slice or its metadata is null.
        if (!compressing && mediaSlice != null && mediaSlice.metaData != null) {
            compressing = true;
            if (isKeepSourceInfo() && mediaSlice.metaData != null) {
                bitRate = mediaSlice.metaData.totalBitrate;
                frameRate = mediaSlice.metaData.audioBitrate;
            }
            // Creates the parent directory before the compressor writes the target.
            FileUtils.makeDirs(FileUtils.getParentPath(target));
            compressFile(mediaSlice.path, target, quality);
        }
    }

    public boolean isCompressing() {
        return compressing && compressor != null;
    }

    public boolean isKeepSourceInfo() {
        return keepSourceInfo;
    }

    @Override
    public void cancel() {
        if (compressor != null) {
            compressor.cancel();
        }
    }
}
