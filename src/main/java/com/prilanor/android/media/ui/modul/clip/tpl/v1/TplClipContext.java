/*
 * Coordinates clipping one template slice. It owns the player, the cutter, the gesture editor and
 * the seek bar context, and routes surface, panel, seek and gesture callbacks between them. Seek
 * bar changes become slice.crop start and duration plus player seeks. Editor gestures become
 * player transforms and the same changes to slice.crop.transform, so the exported crop follows the
 * preview. setupSlice must run first because it creates the editor and crop, followed by
 * bindSurface and attachSeekBar; prepareClip stops playback and crops into the clip work
 * directory.
 */
package com.prilanor.android.media.ui.modul.clip.tpl.v1;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.core.player.MediaPlayer;
import com.prilanor.android.media.ui.core.player.PlayerListener;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.crop.MediaCutter;
import com.prilanor.android.mediakits.entity.CropInfo;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.entity.Transformer;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;

import selnelio.medialib.tpl.v1.TplLayerHolder;
import selnelio.venus.helper.Size2i;

/**
 * @description 模板素材裁剪
 */
final class TplClipContext extends SurfaceContainer.SurfaceCallback implements PlayerListener, PanelView.PanelCallback, ClipSeekBarContext.SeekBarContextCallback, TplClipEditor.EditorCallback {

    private MediaPlayer player;

    private SurfaceContainer surfaceContainer;

    private final MediaCutter cutter;

    private Context context;

    private ClipSeekBarContext seekBarContext;

    private final ClipContextCallback callback;

    private MediaSlice slice;

    private TplLayerHolder layerHolder;

    private TplClipEditor editor;

    private Logcat logcat = Logcat.forObject(this);

    TplClipContext(@NonNull Context context, @NonNull ClipContextCallback callback, @NonNull MediaMakerCallback cutterCallback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.cutter = new MediaCutter(cutterCallback);
        this.player = new MediaPlayer(context, this);
    }

    private void refreshSurface() {
        if (surfaceContainer != null)
            surfaceContainer.getViewPanel().postInvalidate();
    }

    private void resetEditor() {
        editor.resetGuide();
    }

    /**
     * Restarts playback, applies the non-fill transform and reports state and progress; it reads
     * seekBarContext, so attachSeekBar must already have run.
     */
    @Override
    public void onLoadingChanged(boolean loading) {
        resetPlayer();
        applyTransform(false);

        callback.onPlayStateChanged(player.isPlaying(), player.isFillScreen());
        callback.onProgressChanged(seekBarContext.getPercent(), seekBarContext.getCurrentTime());
    }

    @Override
    public void onError(int what, String message) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotationDegrees) {

    }

    /**
     * maxDuration is used both as the seek bar's duration limit and as the slice's crop duration.
     */
    public void attachSeekBar(@NonNull ClipSeekBar seekBar, int maxDuration) {
        seekBarContext = new ClipSeekBarContext(seekBar, player.getMetaData(), this);
        seekBarContext.updateDurationLimit(maxDuration);
        // 保存裁剪时长
        slice.crop.duration = maxDuration;
    }

    public void bindSurface(@NonNull SurfaceContainer surfaceContainer) {
        // This reads the editor and layerHolder, so setupSlice must come first.
        this.surfaceContainer = surfaceContainer;
        editor.onSurfaceAttached(this.surfaceContainer);

        this.surfaceContainer.setFillMode(1);

        // The container, surface and view ratios all follow the layer's width to height; a
        // 1080x1920 layer gives 0.5625.
        this.surfaceContainer.resetRatio((layerHolder.getWidth() * 1.0f / layerHolder.getHeight()));
        this.surfaceContainer.resetSurfaceRatio(layerHolder.getWidth() * 1.0f / layerHolder.getHeight());
        this.surfaceContainer.resetViewRatio(this.surfaceContainer.getSurfaceRatio());

        this.surfaceContainer.setListener(this);
        this.surfaceContainer.getViewPanel().addCallback(this);

        // Posting defers the guide animation to the container's message queue instead of starting
        // it during binding.
        this.surfaceContainer.post(this::resetEditor);
    }

    public void prepareClip() {
        // 分辨率
        Size2i newSize = MediaCoreKits.pickResolution(layerHolder.getWidth(), layerHolder.getHeight());
        slice.setSize(newSize.width, newSize.height);

        // 停止播放
        stopPlayer();
        // Playback and the seek bar are released before cropping starts.
        seekBarContext.release();

        // 裁剪配置
        slice.crop.size = new Size2i(surfaceContainer.getSurfaceSize().width(), surfaceContainer.getSurfaceSize().height());
        // 素材处理
        cutter.cropToDirectory(MediaPrepare.getWorkDir(WorkSpace.CLIP), slice, true);
    }

    public void setPlayerMute(boolean mute) {
        player.setMuted(mute);
    }

    public void pauseIfPlaying() {
        if (player.isReady() && player.isPlaying()) {
            player.pause();
        }
    }

    public void setupSlice(@NonNull MediaSlice mediaSlice, @NonNull TplLayerHolder layerHolder) {
        this.slice = mediaSlice;

        // With no crop yet, the default covers the whole media duration.
        if (null == slice.crop) {
            slice.crop = new CropInfo(0, slice.metaData.durationMs);
        }

        this.layerHolder = layerHolder;

        // The seek range spans the template source's duration. A new editor is built on each call.
        player.setSeekRange(0, layerHolder.getSource().getDuration());
        player.setDataSource(slice.path);
        player.setLoopMode(-1);

        editor = new TplClipEditor(context, this);
        editor.bindLayer(this.layerHolder);
    }

    /**
     * Nothing happens before a surface is bound or while a crop runs. The source is reloaded and
     * seeking is limited to the crop window. If the surface is gone it is recreated, and
     * onSurfaceAvailable then hands it to the player.
     */
    public void restorePlayer() {
        if (surfaceContainer == null) {
            return;
        }

        if (cutter.isCropping()) {
            return;
        }

        player.setDataSource(slice.path);
        player.setSeekRange(slice.crop.start, slice.crop.duration);

        if (surfaceContainer.isAvailable())
            player.setSurface(surfaceContainer.getSurface());
        else
            surfaceContainer.recreateSurface(); // 重建surface
    }

    /**
     * Returns false without changes until the player is ready.
     */
    boolean applyTransform(boolean fillScreen) {
        if (player.isReady()) {
            // 填充模式
            player.setFillScreen(fillScreen);

            // 切片变换
            Transformer transform = layerHolder.getTransformer().getParent().clone();
            // 当前视频流宽高
            MetaData metaData = player.getMetaData();

            // 根据播放窗口来设属性
            float videoRatio;
            {
                if (fillScreen) {
                    // videoRatio converts layer units to video pixels. For a 1920x1080 video on a
                    // 540x960 layer, fill gives 1920/540 ≈ 3.56 and fit gives 1080/540 = 2.
                    videoRatio = Math.max(metaData.width, metaData.height) * 1.0f / Math.min(layerHolder.getWidth(), layerHolder.getHeight());
                } else {
                    videoRatio = Math.min(metaData.width, metaData.height) * 1.0f / Math.min(layerHolder.getWidth(), layerHolder.getHeight());
                }
            }

            // Y is negated both here and in the crop transform, so the preview and the exported
            // crop move the same way.
            player.translate(transform.getTranslateX() * videoRatio, -transform.getTranslateY() * videoRatio);
            player.setScale(transform.getScaleX(), transform.getScaleY(), 0, 0);


            {
                // 给个默认的剪裁框
                slice.crop.mode = fillScreen ? 1 : 2;
                // The crop transform is rebuilt from scratch with the same translation and scale
                // as the player.
                slice.crop.transform.reset();
                slice.crop.transform.translate(transform.getTranslateX() * videoRatio, -transform.getTranslateY() * videoRatio);
                slice.crop.transform.scale(transform.getScaleX(), transform.getScaleY());
            }

            callback.onPlayStateChanged(player.isPlaying(), player.isFillScreen());
            return true;
        }

        logcat.error("Player engine has not prepared yet!!!");
        return false;
    }

    public void resetPlayer() {
        if (player.isReady()) {
            player.setLoopMode(-1);
            player.start();
        } else {
            logcat.error("Player engine has not prepared yet!!!");
        }
    }

    /**
     * Needs a bound surface, because it dismisses the surface directly.
     */
    public void release() {
        player.stop();
        surfaceContainer.dismissSurface();
    }

    public void destroy() {
        logcat.error("destroy()....");
        seekBarContext.release();
        player.release();

        if (surfaceContainer != null) {
            surfaceContainer.setListener(null);
            surfaceContainer.getViewPanel().removeCallback(this);
        }
    }

    public void stopPlayer() {
        if (null != player) {
            player.stop();
        }
    }

    public void togglePlay() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    // 播放进度回调
    @Override
    public void onProgress(int current, int duration) {
    }

    /**
     * Crop start is the seek bar percent times the media length in ms, so 0.25 of 60000 gives
     * 15000. When state is 8, playback restarts after the seek.
     */
    @Override
    public void onPlayProgress(int state, float factor) {
        slice.crop.start = Math.round(seekBarContext.getPercent() * slice.metaData.durationMs);

        // 当前播放时间点
        player.setSeekRange(slice.crop.start, slice.crop.duration);
        player.seekTo(state, slice.crop.start);
        if (8 == state) {
            resetPlayer();
        }

        callback.onProgressChanged(factor, seekBarContext.getCurrentTime());
    }

    @Override
    public void onRangeChanged(int state, int dragMode, float startPercent, float endPercent) {
        // Playback pauses during a range drag, and the crop start and duration are recomputed on
        // every change.
        pauseIfPlaying();

        callback.onProgressChanged(seekBarContext.getPercent(), seekBarContext.getCurrentTime());

        slice.crop.start = Math.round(seekBarContext.getPercent() * slice.metaData.durationMs);
        slice.crop.duration = seekBarContext.getCurrentTime();
        slice.stopAt(slice.crop.duration);

        // seek play time
        if (8 == state) {
            player.setSeekRange(slice.crop.start, slice.crop.duration);
            player.seekTo(state, slice.crop.start);
            resetPlayer();
        } else if (4 == dragMode) {
            player.seekTo(state, slice.crop.start + slice.crop.duration);
        } else {
            player.seekTo(state, slice.crop.start);
        }
    }

    @Override
    public void onScaleChanged(float targetScaleX, float targetScaleY, float pivotX, float pivotY) {
        // The pivot arguments are ignored, and the player scales about 0,0 just as the crop
        // transform does.
        player.setScale(targetScaleX, targetScaleY, 0, 0);
        slice.crop.transform.scale(targetScaleX, targetScaleY);
    }

    @Override
    public void onTranslateChanged(float deltaX, float deltaY) {
        // The deltas arrive already converted to layer units by the editor.
        player.translate(deltaX, deltaY);
        slice.crop.transform.translate(deltaX, deltaY);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        editor.drawContent(canvas);
    }

    @Override
    public void onMeasured(int widthSpec, int heightSpec) {
        // Only the measured width matters to the editor, which scales its drawing by it.
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        editor.setSize(width, height);
    }

    @Override
    public void onSurfaceAvailable(@NonNull View view, @NonNull Surface surface, int width, int height) {
        player.setSurface(surface);
    }

    @Override
    public void onSurfaceUpdate(@NonNull View view, @NonNull Surface surface, int width, int height) {
        super.onSurfaceUpdate(view, surface, width, height);
    }

    @Override
    public void onPlayStateChanged(int state) {
        boolean playing = player.isPlaying();
        editor.onPlaybackChanged(playing);
        callback.onPlayStateChanged(playing, player.isFillScreen());
    }

    @Override
    public void onEditorChanged() {
        refreshSurface();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The editor consumes every touch on the panel.
        return editor.dispatchTouch(event);
    }

    public interface ClipContextCallback {
        void onPlayStateChanged(boolean playing, boolean fillScreen);

        void onProgressChanged(float percent, long currentTime);
    }
}
