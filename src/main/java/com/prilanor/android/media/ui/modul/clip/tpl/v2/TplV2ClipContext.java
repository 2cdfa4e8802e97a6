/*
 * Ties one template clip session together: a MediaPlayer that previews the source, a
 * ClipSeekBarContext that picks the time range, a TplV2ClipEditor that draws the cover and guide
 * and turns gestures into scale or pan, and a SurfaceContainer that shows the video. Every change
 * from the seek bar or a gesture is applied to the player and copied into mediaSlice.crop, so the
 * exported cut matches the preview. setupClip must run before bindSurface and bindSeekBar, because
 * it assigns mediaSlice and layerHolder and creates the editor. startClip then hands the finished
 * slice to MediaCutter.
 */
package com.prilanor.android.media.ui.modul.clip.tpl.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.core.player.MediaPlayer;
import com.prilanor.android.media.ui.core.player.PlayerListener;
import com.prilanor.android.mediakits.crop.MediaCutter;
import com.prilanor.android.mediakits.entity.CropInfo;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;
import com.selnelio.tools.motion.PointUtils;
import com.selnelio.tools.motion.Size2D;

import selnelio.medialib.R;
import selnelio.medialib.tpl.v2.TplLayerHolder;
import selnelio.medialib.tpl.v2.protocol.TplTransform;
import selnelio.venus.helper.Size2i;

final class TplV2ClipContext extends SurfaceContainer.SurfaceCallback implements PlayerListener,
        PanelView.PanelCallback, ClipSeekBarContext.SeekBarContextCallback, TplV2ClipEditor.EditorCallback {

    private Logcat logcat = Logcat.forObject(this);
    private Context context;

    /**
     * Receives play state and progress updates for the hosting screen.
     */
    private final ClipContextCallback callback;
    /**
     * Slice being edited. Its crop holds the start, duration, fill mode, size and pan/zoom
     * transform that startClip exports.
     */
    private MediaSlice mediaSlice;

    private SurfaceContainer surfaceContainer;
    private final MediaCutter mediaCutter;
    private MediaPlayer mediaPlayer;
    private ClipSeekBarContext seekBarContext;
    private TplV2ClipEditor clipEditor;
    private TplLayerHolder layerHolder;

    TplV2ClipContext(@NonNull Context context, @NonNull ClipContextCallback callback, @NonNull MediaMakerCallback makerCallback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.mediaCutter = new MediaCutter(makerCallback);
        this.mediaPlayer = new MediaPlayer(context, this);
    }

    /**
     * 边界校正
     */
    private void clampTransform() {
        // Both branches translate by minus the current offset, so the translation returns to 0.
        // Example: transX 30 gives translate(-30); transX -20 gives translate(20). The player and
        // crop.transform are moved by the same amount.
        if (mediaPlayer.isOutOfBounds()) {
            float x = mediaPlayer.getTransformer().getTranslateX();
            float y = mediaPlayer.getTransformer().getTranslateY();
            float dx = x > 0 ? -x : Math.abs(x);
            float dy = y > 0 ? -y : Math.abs(y);
            mediaPlayer.translate(dx, dy);
            mediaSlice.crop.transform.translate(dx, dy);
        }
    }

    private void invalidateSurface() {
        if (null != surfaceContainer) {
            surfaceContainer.getViewPanel().postInvalidate();
        }
    }

    private void refreshEditor() {
        clipEditor.resetGuide();
    }

    /**
     * Runs when player loading changes. It starts looping playback, returns to fit mode (which
     * also clears the crop transform), reports state and progress, then corrects the surface
     * layout.
     */
    @Override
    public void onLoadingChanged(boolean loading) {
        restartPlayback();
        setFillScreen(false);

        callback.onPlayStateChanged(mediaPlayer.isPlaying(), mediaPlayer.isFillScreen());
        callback.onProgressChanged(seekBarContext.getSeekPercent(), seekBarContext.getCurrentDuration());

        // 此处仅作纠正（矫正容器位置及大小）
        updateSurfaceLayout();
    }

    /**
     * The player is stopped and the seek bar released before cropping. The slice takes the source
     * size, the template frame rate (stored in order) and the current surface size as crop size,
     * and is then cropped into the clip work directory.
     */
    public void startClip() {
        MediaActionContext.getInstance().getProgressDialog()
                .restore();
        stopPlayer();
        seekBarContext.release();
        final int mediaWidth = layerHolder.getSourceHolder().getSource().width;
        final int mediaHeight = layerHolder.getSourceHolder().getSource().height;
        mediaSlice.setSize(mediaWidth, mediaHeight);
        mediaSlice.order = layerHolder.config.getContext().getFrameRate();
        mediaSlice.crop.size = new Size2i(surfaceContainer.getSurfaceSize().width(), surfaceContainer.getSurfaceSize().height());
        mediaCutter.cropToDirectory(MediaPrepare.getWorkDir(WorkSpace.CLIP), mediaSlice, true);
    }

    @Override
    public void onProgress(int current, int duration) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotation) {

    }

    @Override
    public void onError(int what, String message) {
    }

    /**
     * After stopping and releasing, the container's listener and panel callback are removed so
     * that it no longer calls into this object.
     */
    public void destroy() {
        logcat.error("destroy()....");
        releasePlayback();
        seekBarContext.release();
        mediaPlayer.release();

        if (null != surfaceContainer) {
            surfaceContainer.setListener(null);
            surfaceContainer.getViewPanel().removeCallback(this);
        }
    }

    /**
     * The container takes the template ratio, while the surface takes the source ratio and a scale
     * from PointUtils.getScaleRatio of the source size against the template size. The guide
     * animation is posted so that it starts after the container has laid out.
     */
    public void bindSurface(@NonNull SurfaceContainer surfaceContainer) {
        this.clipEditor.setSurfaceContainer(surfaceContainer);
        this.surfaceContainer = surfaceContainer;
        surfaceContainer.setBackground(R.color.black);
        this.surfaceContainer.setFillMode(1);
        this.surfaceContainer.resetRatio(layerHolder.config.getContext().getRatio());
        this.surfaceContainer.resetSurfaceRatio(layerHolder.getSourceHolder().getSource().getRatio());
        float scaledRatio = PointUtils.getScaleRatio(new Size2D(layerHolder.getSourceHolder().getSource().width, layerHolder.getSourceHolder().getSource().height),
                new Size2D(layerHolder.config.getContext().getWidth(), layerHolder.config.getContext().getHeight()));
        this.surfaceContainer.resetSurfaceScale(scaledRatio);
        this.surfaceContainer.resetViewRatio(surfaceContainer.getRatio());
        this.surfaceContainer.setListener(this);
        this.surfaceContainer.getViewPanel().addCallback(this);
        this.surfaceContainer.post(() -> refreshEditor());
    }

    /**
     * setupClip must already have run, since the crop duration is initialised here from the limit.
     */
    public void bindSeekBar(@NonNull ClipSeekBar clipSeekBar, int durationLimit) {
        this.seekBarContext = new ClipSeekBarContext(clipSeekBar, mediaPlayer.getMetaData(), this);
        seekBarContext.setDurationLimit(durationLimit);
        mediaSlice.crop.duration = durationLimit;
    }

    public void setMuted(boolean muted) {
        this.mediaPlayer.setMuted(muted);
    }

    /**
     * A missing crop defaults to start 0 and the player's reported duration. The seek range covers
     * the whole source, or is 0 when the holder has no source. The editor is created here and
     * loads the layer cover, which is why bindSurface must come later.
     */
    public void setupClip(@NonNull MediaSlice mediaSlice, @NonNull TplLayerHolder layerHolder) {
        this.mediaSlice = mediaSlice;
        if (null == mediaSlice.crop) {
            mediaSlice.crop = new CropInfo(0, mediaPlayer.getMetaData().durationMs);
        }
        this.layerHolder = layerHolder;
        int duration = 0;
        if (null != layerHolder.getSourceHolder()) {
            duration = layerHolder.getSourceHolder().getSource().getDurationInMS();
        }
        mediaPlayer.setSeekRange(0, duration);
        mediaPlayer.setDataSource(mediaSlice.path);
        this.clipEditor = new TplV2ClipEditor(context, this);
        this.clipEditor.loadLayer(this.layerHolder);
    }

    /**
     * Skipped while a crop is running. Otherwise the player is reset to the crop range. If the
     * surface is not yet available, it is recreated, and the player receives it in
     * onSurfaceAvailable.
     */
    public void attachSurface() {
        if (null != surfaceContainer) {
            if (!mediaCutter.isCropping()) {
                mediaPlayer.setDataSource(mediaSlice.path);
                mediaPlayer.setSeekRange(mediaSlice.crop.start, mediaSlice.crop.duration);
                if (surfaceContainer.isAvailable()) {
                    mediaPlayer.setSurface(surfaceContainer.getSurface());
                } else {
                    surfaceContainer.recreateSurface();
                }
            }
        }
    }

    public void togglePlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    public boolean pausePlayback() {
        if (mediaPlayer.isReady() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            return true;
        } else {
            logcat.error("Player engine has not prepared yet!!!");
            return false;
        }
    }

    /**
     * Loop mode -1 is set before start, so playback repeats within the seek range.
     */
    public boolean restartPlayback() {
        if (mediaPlayer.isReady()) {
            mediaPlayer.setLoopMode(-1);
            mediaPlayer.start();
            return true;
        } else {
            logcat.error("Player engine has not prepared yet!!!");
            return false;
        }
    }

    public void releasePlayback() {
        if (null != mediaPlayer) {
            mediaPlayer.stop();
        }
        if (null != surfaceContainer) {
            surfaceContainer.dismissSurface();
        }
    }

    public void stopPlayer() {
        if (null != mediaPlayer) {
            mediaPlayer.stop();
        }
    }

    /**
     * Mode 1 is fill and 2 is fit. The crop transform is reset because any pan or zoom belonged to
     * the previous mode.
     */
    boolean setFillScreen(boolean isFillScreen) {
        if (mediaPlayer.isReady()) {
            mediaPlayer.setFillScreen(isFillScreen);
            mediaSlice.crop.mode = isFillScreen ? 1 : 2;
            mediaSlice.crop.transform.reset();
            callback.onPlayStateChanged(mediaPlayer.isPlaying(), mediaPlayer.isFillScreen());
            return true;
        } else {
            logcat.error("Player engine has not prepared yet!!!");
            return false;
        }
    }

    /**
     * Moves the surface to where the template places the layer. deltaLeft always ends as half the
     * renderer width: with width 1000 and scale 0.8, that is 100 + 400 = 500. The layer's X
     * translation as a fraction of the template width is scaled to the container width and has
     * that half subtracted. For example, template width 1080, translateX 540 and container 1000
     * give 500 - 500 = 0.
     */
    public void updateSurfaceLayout() {
        if (null == surfaceContainer || null == surfaceContainer.getRenderView()) {
            return;
        }
        TplLayerHolder layerInfo = layerHolder;
        final int viewWidth = layerHolder.config.getContext().getWidth();
        final int viewHeight = layerHolder.config.getContext().getHeight();
        layerInfo.getLayer().transform.getTransformer();
        TplTransform plateTransform = layerInfo.getLayer().transform;
        MetaData metaData = mediaPlayer.getMetaData();
        final float metaSize = Math.max(metaData.width, metaData.height);
        final float viewSize = Math.min(viewWidth, viewHeight);

        View renderer = surfaceContainer.getRenderView();
        float deltaLeft = (renderer.getMeasuredWidth() - renderer.getMeasuredWidth() * surfaceContainer.getSurfaceScale()) / 2;
        float deltaTop = (renderer.getMeasuredHeight() - renderer.getMeasuredHeight() * surfaceContainer.getSurfaceScale()) / 2;

        final float translationX = (plateTransform.getTranslateX() / viewWidth);
        final float translationY = (plateTransform.getTranslateY() / viewHeight);

        deltaLeft += renderer.getMeasuredWidth() * surfaceContainer.getSurfaceScale() / 2;
        deltaTop += renderer.getMeasuredHeight() * surfaceContainer.getSurfaceScale() / 2;

        final float tmpTranslationX = surfaceContainer.getMeasuredWidth() * 1F * translationX - deltaLeft;
        final float tmpTranslationY = surfaceContainer.getMeasuredHeight() * 1F * translationY - deltaTop;

        surfaceContainer.invalidate();
        surfaceContainer.requestLayout();

        // Posted so that it runs after the requested layout, when the surface size is current. The
        // guide is then laid out on that size.
        renderer.post(() -> {
            surfaceContainer.setSurfaceTrans(tmpTranslationX, tmpTranslationY);
            clipEditor.layoutGuide(surfaceContainer.getSurfaceWidth(), surfaceContainer.getSurfaceHeight());
        });
    }

    @Override
    public void onInvalidate() {
        invalidateSurface();
    }

    /**
     * The new start is the seek percent times the source duration. For example, 0.25 of 20000 ms
     * gives 5000 ms. Playback restarts only when the state is 8, which ends the gesture.
     */
    @Override
    public void onSeekMoved(int state, float triggerPercent) {
        mediaPlayer.pause();
        mediaSlice.crop.start = (int) (seekBarContext.getSeekPercent() * mediaSlice.metaData.durationMs);
        mediaPlayer.seekTo(state, mediaSlice.crop.start);
        mediaPlayer.setSeekRange(mediaSlice.crop.start, seekBarContext.getCurrentDuration());
        if (8 == state) {
            restartPlayback();
        }
        callback.onProgressChanged(triggerPercent, seekBarContext.getCurrentDuration());
    }

    /**
     * The crop duration follows the seek bar on every step. While the gesture continues, the
     * preview frame is the range end when op is 4, and the range start otherwise. When state 8
     * ends the gesture, the range is applied and looping restarts from the start.
     */
    @Override
    public void onSeekRangeChanged(int state, int op, float startPercent, float widthPercent) {
        if (mediaPlayer.isPlaying()) {
            pausePlayback();
        }
        callback.onProgressChanged(seekBarContext.getSeekPercent(), seekBarContext.getCurrentDuration());

        mediaSlice.crop.duration = seekBarContext.getCurrentDuration();
        mediaSlice.stopAt(mediaSlice.crop.duration);

        if (8 == state) {
            mediaPlayer.setSeekRange(mediaSlice.crop.start, mediaSlice.crop.duration);
            mediaPlayer.seekTo(state, mediaSlice.crop.start);
            restartPlayback();
        } else if (4 == op) {
            mediaPlayer.seekTo(state, mediaSlice.crop.start + mediaSlice.crop.duration);
        } else {
            mediaPlayer.seekTo(state, mediaSlice.crop.start);
        }
    }

    /**
     * The pivot is half the guide rectangle's width and height. The crop transform is scaled by
     * the same factors as the player, and the guide follows the player's resulting matrix.
     */
    @Override
    public void onScaleChanged(float x, float y, float sx, float sy) {
        float px = clipEditor.getGuideRect().width() / 2;
        float py = clipEditor.getGuideRect().height() / 2;
        mediaPlayer.setScale(x, y, px, py);
        mediaSlice.crop.transform.scale(x, y);
        Matrix matrix = mediaPlayer.getTransformer().getMatrix();
        clipEditor.applyMatrix(matrix);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        clipEditor.draw(canvas);
    }

    /**
     * The pan is applied to both the player and the crop transform, so preview and export stay
     * aligned.
     */
    @Override
    public void onTranslateChanged(MotionEvent event, float deltaX, float deltaY) {
        mediaPlayer.translate(deltaX, deltaY);
        mediaSlice.crop.transform.translate(deltaX, deltaY);
        Matrix matrix = mediaPlayer.getTransformer().getMatrix();
        clipEditor.applyMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return clipEditor.dispatchTouch(event);
    }

    @Override
    public void onMeasured(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        clipEditor.setViewSize(measuredWidth, measuredHeight);
    }

    @Override
    public void onPlayStateChanged(int state) {
        boolean isPlaying = mediaPlayer.isPlaying();
        clipEditor.notifyDragState(isPlaying);
        this.callback.onPlayStateChanged(isPlaying, mediaPlayer.isFillScreen());
    }

    /**
     * The guide is laid out again whenever the surface size changes.
     */
    @Override
    public void onSurfaceUpdate(@NonNull View view, @NonNull Surface surface, int width, int height) {
        super.onSurfaceUpdate(view, surface, width, height);
        clipEditor.layoutGuide(width, height);
    }

    @Override
    public void onSurfaceAvailable(@NonNull View view, @NonNull Surface surface, int width, int height) {
        mediaPlayer.setSurface(surface);
        clipEditor.layoutGuide(width, height);
    }

    /**
     * Once a gesture ends, an out-of-bounds pan is undone by clampTransform.
     */
    @Override
    public void onDragFinished() {
        clampTransform();
    }

    interface ClipContextCallback {
        void onPlayStateChanged(boolean playing, boolean isFill);

        void onProgressChanged(float watchedPercent, long watchedDuration);
    }
}
