/*
 * Controls trimming of one media slice: load() points the player at the file and its saved crop
 * window, bindSeekBar() and bindSurface() attach the trim bar and video container, and
 * exportClip() hands the slice to MediaCutter to write the trimmed file. Each slide change updates
 * the slice's crop start and length, snaps short lengths to a minimum, sets the player's seek
 * window and seeks. Player callbacks feed position and state back to the seek bar and to a
 * ClipContextCallback. The first load and first slides keep a stored crop length until the pick
 * clearly differs from it. Call load() before bindSeekBar() and bindSurface(), since both read the
 * slice.
 */
package selnelio.medialib.media.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.core.player.KsyMediaPlayerWrapper;
import com.prilanor.android.media.ui.core.player.PlayerListener;
import com.prilanor.android.mediakits.crop.MediaCutter;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;
import com.prilanor.android.ui.custom.dialog.DefaultProgressDialog;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;

import selnelio.medialib.R;

/**
 * 1. 裁剪改变时执行播放器的状态与位置控制
 * 2. 监听播放位置改变并更新滑块的播放进度
 */
public final class KsyClipContext extends SurfaceContainer.SurfaceCallback
        implements PlayerListener, PanelView.PanelCallback, ClipSeekBarContext.SeekBarContextCallback, MediaMakerCallback {

    private Logcat logger = Logcat.forObject(this);

    private Context context;
    private ClipContextCallback callback;

    /**
     * 是否初始化剪辑
     */
    private boolean initialCut = true;

    /**
     * 是否第一次seekTo
     */
    private boolean awaitingFirstSeek = true;

    /**
     * 播放器是否静音
     */
    private boolean autoPlay = true;

    /**
     * 是否可执行点击事件
     */
    private boolean clickEnabled = true;

    /**
     * 剪辑素材
     */
    private MediaSlice mediaSlice;
    /**
     * Optional; supplies the minimum clip length, and 300 ms is used when it is null.
     */
    private ClipConfig clipConfig;

    /**
     * 内部滑块控制器
     */
    private ClipSeekBarContext seekBarContext;

    /**
     * 视频预览与剪辑工具
     */
    private MediaCutter cutter;
    /**
     * Preview player; this object receives its load, progress, play-state and error callbacks.
     */
    private KsyMediaPlayerWrapper player;

    /**
     * 视频画面容器
     */
    private SurfaceContainer surfaceContainer;

    /**
     * 裁剪处理进度对话框
     */
    private DefaultProgressDialog progressDialog;

    /**
     * 触摸控制管理
     */
    private MotionKits motionKits;

    /**
     * Creates the player and the cutter with this object as their listener; one motion listener
     * handles both taps and drags.
     */
    public KsyClipContext(@NonNull ViewComponent component, @NonNull ClipContextCallback callback) {
        progressDialog = DefaultProgressDialog.create(component);
        this.callback = callback;
        this.context = component.getAppContext();
        this.player = new KsyMediaPlayerWrapper(component.getAppContext(), this);
        this.cutter = new MediaCutter(this);

        InternalMotionListener motionListener = new InternalMotionListener();
        motionKits = new MotionKits(context, motionListener);
        motionKits.setTransformListener(motionListener);
    }

    /**
     * 状态回调
     * status: start->1 progress->2 finish->4
     * progress: 楼进度
     */
    @Override
    public void onStatus(int status, float progress, String output) {
        // Status 1 shows the dialog, 2 updates its progress, and 4 dismisses it and reports
        // success with the output; other codes are ignored.
        switch (status) {
            case 1:
                progressDialog.performShow();
                break;
            case 2:
                progressDialog.setProgress(progress);
                break;
            case 4:
                progressDialog.dismissSafely();
                callback.onFinished(output, true);
                break;
        }
    }

    /**
     * 绑定视频裁剪工具条
     */
    public void bindSeekBar(@NonNull ClipSeekBar seekBar, int maxDuraion, int blockDuration) {
        // Must follow load(), because the controller is built from the current slice; the limits
        // set the maximum length and the block length.
        seekBarContext = new ClipSeekBarContext(seekBar, mediaSlice, this);
        seekBarContext.applyLimits(maxDuraion, blockDuration);
    }

    /**
     * 绑定视频画面
     */
    public void bindSurface(@NonNull SurfaceContainer surfaceContainer) {
        this.surfaceContainer = surfaceContainer;
        // 画面比例
        float scale = mediaSlice.size.width * 1f / mediaSlice.size.height;
        surfaceContainer.setFillMode(1);
        surfaceContainer.resetSurfaceRatio(scale);
        // Registers this object for surface and touch events and for panel callbacks.
        surfaceContainer.setListener(this);
        surfaceContainer.getViewPanel().addCallback(this);
    }

    /**
     * 获取待剪辑素材
     */
    public MediaSlice copySlice() {
        return mediaSlice.clone();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // With a surface available, fill mode is reapplied, mute follows the autoPlay flag, which
        // holds the muted state, and playback restarts.
        if (surfaceContainer.isAvailable()) {
            startPlayback(player.isFillMode());
            player.setMuted(autoPlay);
            restartPlayback(true);
            // On the first load, a stored nonzero length that differs from the pick by over 1000
            // ms is reported unchanged, e.g. a stored 5000 ms against a 15000 ms pick reports
            // 5000.
            if (awaitingFirstSeek && mediaSlice.crop.duration != 0 &&
                    Math.abs(seekBarContext.getPickIndex() - mediaSlice.crop.duration) > 1000) {
                callback.onCropChanged(false, 16, 0,
                        Math.round(player.getMetaData().durationMs * seekBarContext.getPickProgress()), mediaSlice.crop.duration,
                        seekBarContext.getPickProgress(), -1, -1);
            }
            // awaitingFirstSeek clears only when the stored length or start differs from the seek
            // bar by over 100 ms; once it is cleared, later loads report the seek bar's own pick
            // length.
            if (awaitingFirstSeek && mediaSlice.crop.duration != 0 &&
                    (Math.abs(seekBarContext.getPickIndex() - mediaSlice.crop.duration) > 100 || Math.abs(mediaSlice.crop.start - seekBarContext.getPickEnd()) > 100)) {
                awaitingFirstSeek = false;
            } else if (!awaitingFirstSeek) {
                callback.onCropChanged(false, 16, 0,
                        Math.round(player.getMetaData().durationMs * seekBarContext.getPickProgress()), seekBarContext.getPickIndex(),
                        seekBarContext.getPickProgress(), -1, -1);
            }
        } else {
            stopPlayer();
        }
    }

    /**
     * Tears down the seek-bar controller and the player.
     */
    public void release() {
        logger.error("destroy()....");
        seekBarContext.release();
        player.destroy();
        seekBarContext.release();
    }

    /**
     * 输出裁剪片段
     */
    public boolean exportClip(boolean computing) {
        // Before cutting, looping is set to 1, progress is shown, the preview stops and the
        // seek-bar controller is released.
        player.setLooping(1);
        progressDialog.performShow();
        stopPlayer();
        seekBarContext.release();

        // 是否精确裁剪
        mediaSlice.order = computing ? mediaSlice.metaData.frameRate : Math.min(15, mediaSlice.metaData.frameRate);
        // Succeeds when the cutter returns a non-null result for the crop work directory; progress
        // and completion arrive through onStatus.
        return null != cutter.cropToDirectory(MediaPrepare.getWorkDir(WorkSpace.CROP), mediaSlice, computing);
    }

    //================================ 播放控制 =======================================//

    /**
     * 设置播放器静音
     */
    public void setAutoPlay(boolean muted) {
        // The stored flag is passed to setMuted on each loading change, so true mutes the preview.
        this.autoPlay = muted;
    }

    /**
     * 停止当前运行的流程
     */
    public boolean isPlaying() {
        // Pauses playback and returns the result of pause().
        return player.pause();
    }

    /**
     * 加载待裁切的文件
     */
    public void load(@NonNull MediaSlice mediaSlice, @Nullable MetaData metaData, ClipConfig config) {
        this.mediaSlice = mediaSlice;
        this.clipConfig = config;
        // Supplied metadata is reused only when it was read from the same path; otherwise the
        // player loads the path itself.
        if (null != metaData && metaData.path.equals(mediaSlice.path)) {
            player.setMetaSource(metaData);
        } else {
            player.setPath(mediaSlice.path);
        }
        // The seek window starts as the slice's saved crop, and looping is set to -1 here, unlike
        // the 1 used before export.
        player.setSeekWindow(mediaSlice.crop.start, mediaSlice.crop.duration);
        player.setLooping(-1);
    }

    /**
     * 恢复剪辑目标的播放源
     */
    public void reloadSource() {
        // Does nothing while the cutter is cropping; otherwise it reloads the path and window and
        // reattaches to a live surface or asks the container to recreate it.
        if (!cutter.isCropping()) {
            player.setPath(mediaSlice.path);
            player.setSeekWindow(mediaSlice.crop.start, mediaSlice.crop.duration);
            if (surfaceContainer.isAvailable()) {
                player.setPlayerView(surfaceContainer.getKsyTexture());
            } else {
                surfaceContainer.recreateSurface();
            }
        }
    }

    /**
     * @param fill 裁剪画面比例: true | 填充满全屏, false | 适应全屏
     *             cropMode = 1(fill), 2(fit)
     */
    public boolean startPlayback(boolean fill) {
        // Only a prepared player is configured; the crop transform is reset and the mode stored as
        // 1 for fill or 2 for fit.
        if (player.isPlayable()) {
            player.setFillMode(fill);
            player.getMetaData().fitScale(surfaceContainer.getRatio());
            mediaSlice.crop.transform.reset();
            mediaSlice.crop.mode = fill ? 1 : 2;
            callback.onStateChanged(player.isPlaying(), player.isFillMode());
            return true;
        } else {
            logger.error("Player engine has not prepared yet!!!");
            return false;
        }
    }

    /**
     * 设置滑块是否可用
     */
    public void setSeekBarActive(boolean actived) {
        // Ignored when no seek bar has been bound yet.
        if (null != seekBarContext) {
            seekBarContext.setSlideEnabled(actived);
        }
    }

    /**
     * 开始预览当前片段
     */
    public boolean restartPlayback(boolean reversal) {
        return player.restartPlayback(reversal);
    }

    public void stopPlayer() {
        player.stop();
    }

    @Override
    public void onError(Throwable error) {
        // Failure is reported with an empty output string.
        progressDialog.dismissSafely();
        callback.onFinished("", false);
    }

    @Override
    public void onPlayStateChanged(int state) {
        // The playing flag is read once so the seek bar and the callback agree.
        boolean playing = player.isPlaying();
        seekBarContext.updatePlayProgress(playing, player.getCurrentPosition(), player.getMetaData().durationMs);
        callback.onStateChanged(playing, player.isFillMode());
    }

    /**
     * 位置获取事件回调
     */
    @Override
    public void onProgress(int position, int duration) {
        // 更新播放位移指示点
        seekBarContext.updatePlayProgress(player.isPlaying(), position, duration);
    }

    /*********************** surface event **********************/

    @Override
    public void onMeasured(int measuredWidth, int measuredHeight) {

    }

    @Override
    public void onSlideFinished(int type, double value) {
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotationDegree) {
    }

    @Override
    public void onSurfaceAvailable(@NonNull View surfaceView, @NonNull Surface surface, int width, int height) {
        player.setPlayerView(surfaceContainer.getKsyTexture());
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        motionKits.onTouchEvent(event, false);
        return true;
    }

    private final class InternalMotionListener extends MotionEventCallback {
        @Override
        public boolean onFinish(@NonNull MotionEvent event) {
            // When a gesture ends on a prepared player the seek bar's slide is finished; returning
            // false leaves the event unconsumed.
            if (player.isPlayable()) {
                seekBarContext.finishSlide();
            }
            return false;
        }

        @Override
        public boolean onClick(MotionEvent event, boolean longPress, boolean clicked) {
            // Taps are ignored while clickEnabled is false.
            if (!clickEnabled) {
                return false;
            }
            // A plain tap pauses when playing and otherwise restarts playback without reversal.
            if (!longPress && !clicked) {
                if (player.isPlaying()) {
                    isPlaying();
                } else {
                    restartPlayback(false);
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float offsetX, float offsetY) {
            return super.onScroll(e1, e2, offsetX, offsetY);
        }

        @Override
        public void onTranslated(MotionEvent event, float transX, float transY) {
            if (player.isPlayable()) {
                // Drag distance is scaled by 2000 over the source duration, so on a 60000 ms
                // source a 30 px drag passes 30 * 2000 / 60000 = 1.0.
                seekBarContext.smoothSeek(transX * 2000 / player.getMetaData().durationMs);
            }
        }
    }

    @Override
    public void onError(int what, String message) {
        //封装不支持
        MediaActionContext.getInstance().showErrorDialog(KsyClipContext.class.getCanonicalName() + ": encoder exception [encoder not supported]", context.getString(R.string.media_fatal_error_not_support));
    }

    /**
     * 滑块导航
     */
    @Override
    public void onSlideChanged(boolean changed, int mode, int block, float progress, float offset) {
        // Pauses first, so the window and position change on a stopped player.
        isPlaying();

        // Mode 8 on a prepared, paused player restarts the preview and sets looping to -1.
        if (8 == mode && player.isPlayable() && !player.isPlaying()) {
            restartPlayback(false);
            player.setLooping(-1);
        }
        // During the first cut the stored length is kept unless it differs from the pick by over
        // 1000 ms; once length or start differs by over 100 ms, initialCut clears and each later
        // slide takes the pick length.
        if (initialCut) {
            if (mediaSlice.crop.duration != 0 &&
                    Math.abs(seekBarContext.getPickIndex() - mediaSlice.crop.duration) > 1000) {
                mediaSlice.crop.duration = seekBarContext.getPickIndex();
            }
            if (mediaSlice.crop.duration != 0 &&
                    (Math.abs(seekBarContext.getPickIndex() - mediaSlice.crop.duration) > 100 || Math.abs(mediaSlice.crop.start - seekBarContext.getPickEnd()) > 100)) {
                initialCut = false;
            }
        } else {
            mediaSlice.crop.duration = seekBarContext.getPickIndex();
        }

        // Start always follows getPickEnd(), whichever block moved.
        mediaSlice.crop.start = seekBarContext.getPickEnd();
        mediaSlice.stopAt(mediaSlice.crop.duration);

        // 计算最小值偏差范围
        int timeDuration = (int) (null != clipConfig ? clipConfig.minDuration : 300L);
        // A pick at or under the minimum, or a length within 100 ms of it, snaps to the minimum:
        // with 3000 ms, a 2500 ms pick and a 3080 ms length both become 3000.
        if (seekBarContext.getPickIndex() <= timeDuration || Math.abs(mediaSlice.crop.duration - timeDuration) < 100) {
            mediaSlice.crop.duration = timeDuration;
        }
        // When block 4 moves, the seek bar's block offset is added to the reported offset.
        callback.onCropChanged(changed, mode, block, mediaSlice.crop.start, mediaSlice.crop.duration,
                seekBarContext.getPickProgress(), progress, 4 == block ? offset + seekBarContext.getBlockOffset() : offset);

        // The window is set before seeking; block 4 seeks to the end of the window and any other
        // block to its start.
        player.setSeekWindow(mediaSlice.crop.start, mediaSlice.crop.duration);
        if (4 == block) {
            player.seekTo(mode, mediaSlice.crop.start + mediaSlice.crop.duration, changed);
        } else {
            player.seekTo(mode, mediaSlice.crop.start, changed);
        }
    }

    /**
     * Receives play state, export results and every crop change, with start and duration in
     * milliseconds and progress from 0 to 1.
     */
    public interface ClipContextCallback {

        void onStateChanged(boolean isPlaying, boolean isFill);

        void onFinished(String output, boolean success);

        void onCropChanged(boolean changed, int mode, int block, long start, long duration,
                           @FloatRange(from = 0, to = 1) double progress, float value, float offset);
    }
}
