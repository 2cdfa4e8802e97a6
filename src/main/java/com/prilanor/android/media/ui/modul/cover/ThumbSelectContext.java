/*
 * Drives cover selection: it shows the video frame under the block position on a seek bar and
 * saves the chosen frame as a JPEG. The calls go in order: prepare(slice), bindImageView, then
 * bindSeekBar. bindSeekBar builds a ThumbSeekBarContext, shows the exact frame at the start time,
 * and schedules loadThumbs to fill a second, larger frame list. A block move turns the block's
 * ratio into a timestamp and an index into that list, and setPreview shows the frame on the main
 * thread in both the ImageView and the block. saveCoverAsync writes the last preview on a pool
 * thread.
 */
package com.prilanor.android.media.ui.modul.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.thumb.ThumbConfig;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.selnelio.tools.media.BitmapUtil;

import java.io.File;
import java.util.Vector;

public final class ThumbSelectContext implements ThumbSeekBarContext.SeekBarContextCallback, VideoThumbLoader.ThumbCallback {
    private Logcat logcat = Logcat.forObject(this);
    /**
     * Main-looper handler; preview updates go through it so that the views are touched on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ThumbSeekBarContext seekContext;

    /**
     * The last frame shown, which saveCover writes.
     */
    private Bitmap bitmap;
    private ImageView imageView; // 显示位置

    private VideoThumbLoader thumbLoader; // 用于封面切换时候加载后面的缩略图

    private Vector<Bitmap> thumbs = new Vector<>();
    private MediaSlice slice;
    /**
     * Set by destroy and cleared by bindSeekBar; while it is set, late frames from loadThumbs are
     * dropped.
     */
    private boolean destroyed;
    private Callback callback;

    public ThumbSelectContext(@NonNull Context context, @NonNull Callback callback) {
        this.callback = callback;
        this.thumbLoader = new VideoThumbLoader();
    }

    private void loadThumbs() {
        // Frames at half resolution, with the same interval and count as the seek bar's strip, so
        // refreshPreview can index them by timestamp.
        thumbLoader.getConfig().width = slice.metaData.width / 2;
        thumbLoader.getConfig().height = slice.metaData.height / 2;
        thumbLoader.getConfig().interval = seekContext.getThumbConfig().interval;
        thumbLoader.getConfig().count = seekContext.getThumbConfig().getCount();

        // 获取该视频的所有缩略图
        thumbLoader.flowShoot(false, new VideoThumbLoader.ThumbCallback() {
            @Override
            public void onThumbShoot(@NonNull Bitmap bitmap, int index, int timestamp) {
                if (destroyed) {
                    return;
                }
                thumbs.add(bitmap);
            }

            @Override
            public void onThumbComplete() {

            }
        });
    }

    private void saveCover() {
        // The file is named after the current time in milliseconds, inside the work directory for
        // WorkSpace.B.
        String cover = MediaPrepare.getWorkDir(WorkSpace.B) + File.separator + "" + System.currentTimeMillis() + ".jpg";
        // Both branches pass the loader's position; a null path tells the callback that the write
        // failed. This runs on a pool thread, so the callback is called from there.
        if (BitmapUtil.saveBitmap(cover, bitmap, Bitmap.CompressFormat.JPEG)) {
            callback.onCoverSaved(cover, thumbLoader.getPosition());
        } else {
            callback.onCoverSaved(null, thumbLoader.getPosition());
        }
    }

    /**
     * 刷新当前进度cover预览
     */
    private void refreshPreview() {
        int timestamp = (int) (seekContext.getProgressRatio() * slice.metaData.durationMs);
        // Ratio 0.5 on a 20000 ms video gives timestamp 10000; with interval 5000 that is index 2,
        // lowered to the last loaded frame if fewer have arrived.
        int index = timestamp / seekContext.getThumbConfig().getInterval();
        if (index >= thumbs.size()) {
            index = thumbs.size() - 1;
        }
        // With an empty list the index becomes 0, and the size check below skips the lookup.
        if (index <= 0) {
            index = 0;
        }

        // 将一帧作为预览图
        if (thumbs.size() > 0) {
            // Goes through onThumbShoot so that the frame is shown through the main-thread
            // handler.
            onThumbShoot(thumbs.get(index), 0, timestamp);
        }
    }

    private void setPreview(Bitmap bitmap) {
        this.bitmap = bitmap;
        seekContext.setBlockBitmap(bitmap);
        // imageView must already be bound, or this dereference fails.
        imageView.setImageBitmap(bitmap);
        seekContext.refresh();
    }

    @Override
    public void onSeekProgress(int blockIndex, float time, float x) {
        final Runnable select = () -> refreshPreview();
        // block 8 refreshes the preview after a 300 ms delay
        if (8 != blockIndex) {
            // Any other block id refreshes at once, on the calling thread.
            select.run();
        } else {
            handler.removeCallbacks(select);
            handler.postDelayed(select, 300);
        }
    }

    @Override
    public void onSeekStopped(int seekState, float percent) {
    }

    /**
     * 绑定封面src视图
     * @param imageView ImageView
     */
    public synchronized void bindImageView(@NonNull ImageView imageView) {
        this.imageView = imageView;
        // Before the first frame, bitmap is null and the view is cleared.
        this.imageView.setImageBitmap(bitmap);
    }

    public synchronized void bindSeekBar(@NonNull ThumbSeekBar seekBar, int timestamp) {
        logcat.error("ThumbSelectContext", "bindSeekBar: position=" + timestamp);
        // A rebind after destroy accepts frames again.
        destroyed = false;
        seekContext = new ThumbSeekBarContext(seekBar, slice.metaData, this);
        // The block starts at the timestamp's share of the duration: 5000 of 20000 ms is 0.25.
        seekContext.setBlockPosition(timestamp * 1f / slice.metaData.durationMs);

        // The exact frame is extracted on the calling thread before the full list is scheduled.
        final Bitmap thumb = MediaCoreKits.extractThumbnail(slice.path, timestamp);
        onThumbShoot(thumb, 0, timestamp);
        // The full list is loaded after 1000 ms, the same delay that ThumbSeekBar uses for its own
        // strip.
        seekBar.postDelayed(() -> loadThumbs(), 1000);
    }

    public synchronized void destroy() {
        logcat.info("destroy()....");
        // bindSeekBar must have run first, since releaseSeekContext dereferences seekContext.
        releaseSeekContext();
        thumbLoader.destroy();
        destroyed = true;
    }

    public synchronized void saveCoverAsync() {
        // The bitmap field is read when the task runs, so a preview set in between is what gets
        // saved.
        TaskPoolFactory.submit(() -> saveCover());
    }

    public ThumbConfig getThumbConfig() {
        return thumbLoader != null ? thumbLoader.getConfig() : null;
    }

    @Override
    public void onThumbShoot(@NonNull Bitmap thumb, int index, int timestamp) {
        // Called from loader and pool threads as well; posting keeps setPreview on the main
        // thread.
        handler.post(() -> setPreview(thumb));
    }

    @Override
    public void onThumbComplete() {

    }

    public interface Callback {

        /**
         * 选取封面的结果回显
         * @param cover     封面位置
         * @param timestamp 时间戳
         */
        void onCoverSaved(String cover, int timestamp);
    }

    public synchronized void prepare(@NonNull MediaSlice slice) {
        this.slice = slice;

        // 配置缩略图参数并更新选帧器
        ThumbConfig thumbConfig = new ThumbConfig(slice.path);
        // Arguments are kept as given; loadThumbs later overwrites the width, height, interval and
        // count on the loader's config.
        thumbConfig.update(3000.0F, slice.metaData.width, slice.metaData.height, 10);
        thumbLoader.setConfig(thumbConfig);
    }

    public synchronized void releaseSeekContext() {
        seekContext.release();
    }
}
