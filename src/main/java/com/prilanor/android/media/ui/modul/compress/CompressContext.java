/*
 * Drives the preview and compression of one video slice. setSource fixes the slice and an output
 * path, and bindSurfaceContainer hooks up the surface and its panel. resumePlayback then loads
 * getOutputPath into MediaPlayer; that path is the source file until compression has written the
 * output, and the output afterwards. Player events come back through onLoadingChanged and
 * onPlayStateChanged and are forwarded to CompressCallback, while taps on the surface go through
 * MotionKits to InternalMotionListener. Crop and size settings are pushed into
 * VideoCompressorMaker, which exportVideo runs after stopping playback; sendThumbnailToWechat
 * copies the result on a pool thread.
 */
package com.prilanor.android.media.ui.modul.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.core.player.MediaPlayer;
import com.prilanor.android.media.ui.core.player.PlayerListener;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.compress.VideoCompressorMaker;
import com.prilanor.android.mediakits.entity.CropInfo;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.LocalStorageManager;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;

import selnelio.medialib.R;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class CompressContext extends SurfaceContainer.SurfaceCallback implements PanelView.PanelCallback, PlayerListener {
    /**
     * Holds the watermark tap region. Taps inside it are reported as onWatermarkCleared, and it is
     * disabled once the player reports that it is playing.
     */
    private final WmDelConfig wmDelConfig;
    private VideoCompressorMaker compressorMaker;
    private final Logcat logcat = Logcat.forObject(this);
    private SurfaceContainer surfaceContainer;
    private MediaPlayer mediaPlayer;
    private CompressCallback callback;
    private MotionKits motionKits;
    private MediaSlice mediaSlice;

    /**
     * Output file path chosen in setSource. It also decides which file getOutputPath returns and
     * which directory release deletes.
     */
    private String sourcePath;
    /**
     * Gates both resumePlayback and onSurfaceAvailable. The fragment sets it back to true after a
     * compression ends or fails.
     */
    private boolean playbackEnabled = true;

    private Context appContext;

    public CompressContext(@NonNull Context context, boolean wmDetected, String videoExtra, @Nullable CompressCallback callback) {
        this.appContext = context.getApplicationContext();
        this.callback = callback;
        wmDelConfig = new WmDelConfig(context);
        motionKits = new MotionKits(appContext, new InternalMotionListener());
        // MediaPlayer gets this object as its PlayerListener, so its loading, play-state and error
        // events arrive in the overridden methods below.
        mediaPlayer = new MediaPlayer(context, this);
        compressorMaker = new VideoCompressorMaker(context, videoExtra);
    }

    /**
     * Only applies the fill mode and echoes the current play state to the callback; it does not
     * start playback. It returns false when there is no valid source or the player is not ready.
     */
    private boolean startPlayback(boolean fullScreen) {
        if (!isSourceValid() || !mediaPlayer.isReady()) {
            logcat.error("Player has not prepared yet!!!");
            return false;
        }

        mediaPlayer.setFillScreen(fullScreen);
        callback.onPlayStateChanged(mediaPlayer.isPlaying(), mediaPlayer.isFillScreen());
        return true;
    }

    /**
     * Builds candidates from two case spellings of one relative path. They go under the internal
     * dir when one exists and under the storage root otherwise, plus the external dir when
     * present. The HashSet drops duplicates when prefixes coincide. Entries failing
     * FileUtils.isInvalidDir are removed through the iterator, which avoids a
     * ConcurrentModificationException. The result may be empty.
     */
    private Set<String> getWechatDirs() {
        Set<String> dirSet = new HashSet<>();
        String wxTencent1 = "tencent/MicroMsg/";
        String WxTencent1 = "Tencent/MicroMsg/";
        if (LocalStorageManager.hasInternalDir()) {
            String prefix = LocalStorageManager.getInternalDir().getAbsolutePath();
            dirSet.add(prefix + File.separator + wxTencent1);
            dirSet.add(prefix + File.separator + WxTencent1);
        } else {
            String prefix = LocalStorageManager.getExternalStorageRoot().getAbsolutePath();
            dirSet.add(prefix + File.separator + wxTencent1);
            dirSet.add(prefix + File.separator + WxTencent1);
        }

        if (LocalStorageManager.hasExternalDir()) {
            File external = LocalStorageManager.getExternalDir();
            if (null != external) {
                String prefix = external.getAbsolutePath();
                dirSet.add(prefix + File.separator + wxTencent1);
                dirSet.add(prefix + File.separator + WxTencent1);
            }
        }

        Iterator<String> iterator = dirSet.iterator();
        while (iterator.hasNext()) {
            String dir = iterator.next();
            if (FileUtils.isInvalidDir(dir)) {
                iterator.remove();
                logcat.error("removed----->" + dir);
            } else {
                logcat.error("找到微信主目录------>" + dir);
            }
        }
        return dirSet;
    }

    /**
     * Runs on a TaskPoolFactory thread. All files from one call share one millisecond timestamp:
     * each directory gets <ts>_thumb and <ts>_video in its swap folder, and that same timestamp is
     * the string the callback receives.
     */
    private void copyToWechatSwap(File thumbnail) {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        Set<String> dirs = getWechatDirs();
        // Each copy result is ANDed in, so one failed copy makes the whole result false while the
        // remaining copies still run.
        boolean succeed = !dirs.isEmpty();
        for (String dir : dirs) {
            succeed &= FileUtils.copyFile(thumbnail.getAbsolutePath(), dir + File.separator + "swap" + File.separator + timeStamp + "_thumb");
            succeed &= FileUtils.copyFile(getOutputPath(), dir + File.separator + "swap" + File.separator + timeStamp + "_video");
        }
        // A failed copy, or no directories found, reports completion as false without a
        // timestamp.
        if(!succeed){
            logcat.error("文件转移失败");
        }
        callback.onCompressFinished(succeed, succeed ? timeStamp : null);
    }

    /**
     * Dismisses any existing surface first. The surface is created later by resumePlayback, and
     * onSurfaceAvailable then attaches it to the player.
     */
    public void bindSurfaceContainer(@NonNull SurfaceContainer container) {
        this.surfaceContainer = container;
        surfaceContainer.dismissSurface();
        surfaceContainer.setListener(this);
        surfaceContainer.getViewPanel().addCallback(this);
    }

    @Override
    public void onLoadingChanged(boolean start) {
        // Reports the size of the file the player loaded, formatted to two decimals. It then
        // starts the player and tells the callback that loading is done before deciding whether to
        // keep playing.
        String sizeText = FormatUtils.formatDouble(FileUtils.toMegabytes(FileUtils.getFileSize(mediaPlayer.getMetaData().path)), 2);
        callback.onSizeUpdated(sizeText, 0, false);
        compressorMaker.onProgress(mediaPlayer.getMetaData().aspectRatio);
        startPlayer();
        callback.onLoadingDone();
        // If the surface is gone by now, the player is stopped again. Otherwise the current fill
        // mode is reapplied and the panel is redrawn.
        if (!surfaceContainer.isAvailable()) {
            stopPlayer();
        } else {
            startPlayback(mediaPlayer.isFillScreen());
            surfaceContainer.getViewPanel().postInvalidate();
        }
    }

    /**
     * 压缩视频导出
     */
    public boolean exportVideo(MediaMakerCallback callback) {
        // Playback stops and the surface is dismissed before compressing. resumePlayback returns
        // early while isCompressing is true, so the preview stays off until it is resumed after
        // the work ends.
        stopPlayer();
        compressorMaker.compressSlice(sourcePath, mediaSlice, 6, callback);
        return true;
    }

    public void release() {
        logcat.error("destroy()...");
        // The player is released before files are deleted. sourcePath must still be set when the
        // directory is deleted, which is why it is cleared last.
        mediaPlayer.release();
        mediaSlice = null;
        // 删除输出文件所在的整个目录
        FileUtils.deleteFiles(true, FileUtils.getParentDir(sourcePath));
        sourcePath = null;
    }

    public void setPlaybackEnabled(boolean encode) {
        this.playbackEnabled = encode;
    }

    public String getOutputPath() {
        // Before compression the output file does not exist, so the slice's source path is
        // returned. Once compression has written sourcePath, the output is returned. With no
        // slice, sourcePath is returned even if the file is missing.
        if (!FileUtils.isFileExists(sourcePath) && null != mediaSlice) {
            return mediaSlice.path;
        }
        return sourcePath;
    }

    public boolean isSourceValid() {
        // startPlayback, stopPlayer, resumePlayback and onSurfaceAvailable check this first, so a
        // missing slice or a deleted source file turns them into no-ops.
        return null != mediaSlice && FileUtils.isFileExists(mediaSlice.path);
    }

    public void pausePlayback() {
        if (mediaPlayer.isReady()) {
            mediaPlayer.pause();
        }
    }

    public void setSource(@NonNull MediaSlice slice, @NonNull String lite) {
        this.mediaSlice = slice;
        this.sourcePath = lite;
        // 确保输出路径以 .mp4 结尾
        if (TextUtils.isEmpty(sourcePath)) {
            this.sourcePath = FileUtils.getParentDir(sourcePath) + File.separator + "lite_" + System.currentTimeMillis() + ".mp4";
        } else if (!sourcePath.endsWith(".mp4")) {
            this.sourcePath += ".mp4";
        }
    }

    public void sendThumbnailToWechat() {
        // The thumbnail comes from whichever file getOutputPath returns. If no live bitmap
        // results, the method returns without calling onCompressFinished.
        Bitmap thumbnail = MediaCoreKits.extractThumbnail(getOutputPath(), 1000);
        if (!BitmapUtil.allBitmapsAlive(thumbnail)) {
            return;
        }
        File thumbnailFile = (File) BitmapUtil.compressBitmapToMap(thumbnail, 40, 5, true).get("file");
        if (null != thumbnailFile && thumbnailFile.exists()) {
            // Copying happens off the calling thread, so its onCompressFinished arrives on a pool
            // thread; only the thumbnail-missing case reports from here.
            TaskPoolFactory.submit2(() -> copyToWechatSwap(thumbnailFile));
        } else {
            callback.onCompressFinished(false, null);
        }
    }

    public void resumePlayback() {
        // Nothing happens while compressing, without a bound container, or without a valid source.
        if (!isSourceValid() || null == surfaceContainer || compressorMaker.isCompressing()) {
            return;
        }

        if (playbackEnabled) {
            mediaPlayer.setDataSource(getOutputPath());
            // Playback is limited to the slice's crop window, so only the trimmed part previews.
            mediaPlayer.setSeekRange(mediaSlice.crop.start, mediaSlice.crop.duration);
            surfaceContainer.setFillMode(1);
            surfaceContainer.resetSurfaceRatio(mediaPlayer.getMetaData().aspectRatio);
            surfaceContainer.resetViewRatio(mediaPlayer.getMetaData().aspectRatio);
            // With a live surface the player is attached directly. Otherwise a new surface is
            // requested, and onSurfaceAvailable attaches it when it is ready.
            if (surfaceContainer.isAvailable()) {
                mediaPlayer.setSurface(surfaceContainer.getSurface());
            } else {
                surfaceContainer.recreateSurface();
            }
        }
    }

    /**
     * Modes 2 and 4 set crop mode 2 and shift the frame toward one edge of a 4:3 window. Mode 3
     * sets crop mode 2 with a reset transform, and any other value falls back to crop mode 1 with
     * a reset. The raw mode is passed to the compressor in every case. A slice must already be
     * set, since mediaSlice is dereferenced without a check.
     */
    public void applyCropMode(int mode) {
        MediaSlice preview = mediaSlice;
        MetaData metaData = preview.metaData;
        CropInfo cropInfo = preview.crop;
        switch (mode) {
            case 2:
            case 4:
                cropInfo.mode = 2;
                int align = (mode == 2 ? -1 : 1);
                // 按 4:3 比例计算平移偏移量，mode 为 2 时反向平移
                double fitHorizontal = Math.floor(metaData.width - metaData.height * (4 / 3f)) / 2.0;
                double fitVertical = Math.floor(metaData.height - metaData.width / (4 / 3f)) / 2.0;
                if (4 / 3f < metaData.aspectRatio) {
                    cropInfo.transform.translate((float) (align * fitHorizontal), 0);
                } else {
                    cropInfo.transform.translate(0, (float) (align * fitVertical));
                }
                break;

            case 3:
                cropInfo.mode = 2;
                cropInfo.transform.reset();
                break;

            default:
                cropInfo.mode = 1;
                cropInfo.transform.reset();
                break;
        }
        compressorMaker.setScaleMode(mode);
    }

    /**
     * Forwards to setRateParams; setTargetSize below is the method that calls the compressor's
     * setOutputSize.
     */
    public void setOutputSize(int videoWidth, int videoHeight) {
        compressorMaker.setRateParams(videoWidth, videoHeight);
    }

    public void setTargetSize(int videoWidth, int videoHeight) {
        compressorMaker.setOutputSize(videoWidth, videoHeight);
    }

    public void setLiteMode(boolean lite) {
        compressorMaker.setKeepSourceInfo(lite);
    }

    /**
     * Only posts a redraw of the panel, and only when a container is bound.
     */
    public void refreshPreview(boolean defeat) {
        if (null != surfaceContainer) {
            surfaceContainer.getViewPanel().postInvalidate();
        }
    }

    /**
     * Does nothing but log when the player is not ready.
     */
    public void startPlayer() {
        if (mediaPlayer.isReady()) {
            mediaPlayer.start();
        } else {
            logcat.error("Player has not prepared yet!!!");
        }
    }

    /**
     * With no valid source this does nothing and leaves the surface up. Dismissing the surface
     * means the next resumePlayback has to recreate it.
     */
    public void stopPlayer() {
        if (isSourceValid()) {
            mediaPlayer.stop();
            if (null != surfaceContainer) {
                surfaceContainer.dismissSurface();
            }
        }
    }

    @Override
    public void onPlayStateChanged(int loading) {
        // Reads the player's own state rather than the int argument. Once the player is playing,
        // the watermark region is disabled.
        boolean playing = mediaPlayer.isPlaying();
        if (playing) {
            wmDelConfig.disable();
        }
        surfaceContainer.getViewPanel().postInvalidate();
        callback.onPlayStateChanged(playing, mediaPlayer.isFillScreen());
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Every touch is consumed and fed to MotionKits, which reports taps and scrolls to
        // InternalMotionListener.
        motionKits.onTouchEvent(event, false);
        return true;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int ratiod) {
    }

    @Override
    public void onError(int what, String message) {
        // Any player error shows the fatal not-supported dialog, with the message appended to the
        // class name in the technical text.
        MediaActionContext.getInstance().showErrorDialog(
                CompressContext.class.getCanonicalName()
                        + ": encoder exception [encoder not supported]; stack msg: " + message,
                appContext.getString(R.string.media_fatal_error_not_support));
    }

    @Override
    public void onSurfaceAvailable(@NonNull final View view, @NonNull Surface surface, final int width, final int height) {
        // Attaches the new surface only when there is a valid source and playback is enabled.
        if (isSourceValid() && playbackEnabled) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onProgress(int currentPosition, int currentPlayableDuration) {
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

    }

    @Override
    public void onMeasured(int visibleWidth, int visibleHeight) {

    }

    private final class InternalMotionListener extends MotionEventCallback {

        @Override
        public boolean onClick(MotionEvent event, boolean movement, boolean longClick) {
            // Only plain taps count. A tap inside the watermark region is reported to the callback
            // and does not toggle playback; any other tap toggles between pause and start.
            if (!movement && !longClick) {
                if (wmDelConfig.isHit(event)) {
                    callback.onWatermarkCleared();
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent start, MotionEvent cur, float totalMoveX, float totalMoveY) {
            // Scrolls are consumed and otherwise ignored.
            return true;
        }
    }

    /**
     * onCompressFinished may arrive on a pool thread when it comes from copyToWechatSwap, and its
     * string is then the shared timestamp rather than a file path.
     */
    public interface CompressCallback {
        void onSizeUpdated(String newResult, int unitIndex, boolean rounding);

        void onCompressFinished(boolean success, String sent);

        void onPlayStateChanged(boolean start, boolean full);

        void onLoadingDone();

        void onWatermarkCleared();
    }
}
