/*
 * Runs the video-edit preview: one VideoEditMixingPlayer plays the source video into the
 * SurfaceContainer's surface, and the same player is shared with the sticker context and read by
 * the VideoEditorMaker at export. setMetaData must come before onViewBound, because binding reads
 * metaData.aspectRatio to size the container. Two flags, userPaused (set by the play button and
 * startPlayer/pausePlayer) and backgrounded (set by onPause/onResume), decide whether a loading
 * change may restart playback. Each measure pass stores the view size as the surface size,
 * rescales the watermark when needed, and then runs readyCallback, which positions the watermark
 * on the player while it is enabled. onDestroyed releases the player and recycles both watermark
 * bitmaps.
 */
package com.prilanor.android.media.ui.modul.edit.video.delegate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;

import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.core.player.PlayerListener;
import com.prilanor.android.media.ui.modul.edit.common.EditWatermarkContext;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.media.ui.modul.edit.video.context.VideoEditorStickerCoreContext;
import com.prilanor.android.media.ui.modul.edit.video.delegate.base.BaseEditVideoDelegate;
import com.prilanor.android.media.ui.modul.edit.video.maker.VideoEditorMaker;
import com.prilanor.android.media.ui.modul.edit.video.player.VideoEditMixingPlayer;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;
import com.prilanor.android.ui.custom.checked.CheckImageView;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.R;
import selnelio.medialib.R2;
import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.controller.WatermakerKits;

import inject.LifecycleInjector;

public class EditCorePlayDelegate extends BaseEditVideoDelegate implements PanelView.PanelCallback,
        EditWatermarkContext.EditWatermakerCallback {

    /**
     * Filled from the layout by EditCorePlayDelegate_ViewBinding, which looks each view up by the
     * same id.
     */
    @BindView(R2.id.media_sc_surface_container)
    SurfaceContainer surfaceContainer;

    @BindView(R2.id.media_effect_civ_play_state)
    CheckImageView btnPlayState;

    @BindView(R2.id.media_effect_ctv_lrc_switch)
    CheckImageView btnSwitchLrc;

    /**
     * Built once in the constructor; the sticker context renders through this same instance.
     */
    VideoEditMixingPlayer mixingPlayer;

    /**
     * Last measured size in pixels, zero until the first onMeasured; setReadyCallback treats
     * non-zero as "ready".
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private int viewWidth;
    private int viewHeight;
    /**
     * watermarkBase is the unscaled image, loaded lazily; watermarkBitmap is its copy scaled to
     * the current surface size. Both are recycled in onDestroyed.
     */
    private Bitmap watermarkBase;
    private Bitmap watermarkBitmap;
    /**
     * Anchor from setMetaData, passed to WatermakerKits.watermarkPosition on each update.
     */
    private PointF watermarkPos;
    /**
     * Runs after every onMeasured while non-null; setting it to null stops watermark updates.
     */
    private Runnable readyCallback;
    /**
     * userPaused and backgrounded together block the automatic start in onLoadingChanged.
     */
    private boolean userPaused;
    private boolean backgrounded;
    private VideoEditorMaker videoMaker;
    private VideoEditorStickerCoreContext stickerContext;
    private MetaData metaData;

    public EditCorePlayDelegate(MediaFragment fragment, VideoEditorStickerCoreContext.OnStickerStateChangeListener stickerStateChangeListener) {
        super(fragment);
        videoMaker = new VideoEditorMaker(getTheActivity(), MediaActionContext.getInstance().getConfig().getVideoExtra());
        // The player must exist before the sticker context below, which takes it as a constructor
        // argument.
        mixingPlayer = new VideoEditMixingPlayer(getTheActivity(), new PlaySateListener());
        stickerContext = new VideoEditorStickerCoreContext(mixingPlayer, stickerStateChangeListener);
    }

    /**
     * Receives player callbacks and acts on delegate state (button, pause flags); only play state
     * and loading are handled.
     */
    public class PlaySateListener implements PlayerListener {

        @Override
        public void onPlayStateChanged(int playState) {
            // Checked while the player is not playing; the null check covers callbacks before
            // views are bound.
            if (null != btnPlayState)
                btnPlayState.setChecked(!mixingPlayer.isPlaying());
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // A change in loading state calls start() unless the user paused or the screen is paused.
            if (!userPaused && !backgrounded)
                mixingPlayer.start();
        }

        @Override
        public void onError(int code, String message) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height, int ratio) {

        }

        @Override
        public void onProgress(int current, int duration) {

        }
    }

    /**
     * Passed to loadLyrics as one of its callbacks; it clears the lyrics and hides the switch.
     */
    private void resetLrcState() {
        mixingPlayer.loadLyrics(null, null, null);
        setLrcSwitchVisible(false);
    }

    private void showLrcSwitch() {
        setLrcSwitchVisible(true);
    }

    /**
     * Branches on the checked state at click time: checked calls pausePlayer, unchecked calls
     * startPlayer, and both also update userPaused.
     */
    private void onPlayStateClick(View view) {
        if (btnPlayState.isChecked()) {
            pausePlayer();
        } else {
            startPlayer();
        }
    }

    private void onLrcSwitchClick(View view) {
        if (btnSwitchLrc.isChecked())
            mixingPlayer.showLyric();
        else
            mixingPlayer.hideLyric();
    }

    /**
     * Uses the stored surface size, so it only gives a real position once onMeasured has run; the
     * point is truncated to whole pixels.
     */
    private void updateWatermark() {
        PointF pointF = WatermakerKits.watermarkPosition(watermarkBitmap,
                surfaceWidth, surfaceHeight, false, watermarkPos);
        mixingPlayer.setWatermark(watermarkBitmap, (int) pointF.x, (int) pointF.y);
    }

    private void setLrcSwitchVisible(boolean visible) {
        if (null == btnSwitchLrc) {
            return;
        }

        // INVISIBLE keeps the switch's layout space; showing it also checks it and hiding unchecks
        // it.
        btnSwitchLrc.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        btnSwitchLrc.setChecked(visible);
    }

    @Override
    public void onViewBound() {
        super.onViewBound();

        /** 设置surface状态回调 */
        surfaceContainer.setListener(new SurfaceContainer.SurfaceCallback() {

            // Available and update both give the player the new surface and its size; destroy
            // suspends rendering before default handling.
            @Override
            public void onSurfaceAvailable(@NonNull View view, @NonNull Surface surface, int width, int height) {
                mixingPlayer.setSurface(surface, width, height);
            }

            @Override
            public void onSurfaceUpdate(@NonNull View view, @NonNull Surface surface, int width, int height) {
                super.onSurfaceUpdate(view, surface, width, height);
                mixingPlayer.setSurface(surface, width, height);
            }

            @Override
            public boolean onSurfaceDestroyed(@NonNull View view, @NonNull Surface surface) {
                mixingPlayer.suspendRender();
                return super.onSurfaceDestroyed(view, surface);
            }
        });

        surfaceContainer.resetRatio(-1f);
        surfaceContainer.setFillMode(1);
        // metaData must already be set here; view and surface both take the video's aspect ratio.
        surfaceContainer.resetViewRatio(metaData.aspectRatio);
        surfaceContainer.resetSurfaceRatio(metaData.aspectRatio);
        surfaceContainer.setBackground(R.color.black_1f22);
        surfaceContainer.getViewPanel().addCallback(this);

        btnPlayState.setOnClickListener(this::onPlayStateClick);
        btnSwitchLrc = getView2().findViewById(R.id.media_effect_ctv_lrc_switch);
        btnSwitchLrc.setOnClickListener(this::onLrcSwitchClick);
    }

    /**
     * addSticker, setStickerText and updateSticker all lock on this delegate, so their
     * sticker-context calls never overlap.
     */
    public synchronized void addSticker(EditStickerInfoEntity sticker, Bitmap bitmapLocal) {
        stickerContext.createSticker(sticker, bitmapLocal);
    }

    public void setMusic(MusicInfo data) {
        mixingPlayer.setMusic(data);

        // No music or no lyric path hides the switch at once; loadLyrics is still called with the
        // same data.
        if ((null == data || TextUtils.isEmpty(data.getLrcPath()))) {
            setLrcSwitchVisible(false);
        }

        mixingPlayer.loadLyrics(data, this::showLrcSwitch, this::resetLrcState);
    }

    public VideoEditMixingPlayer getMixingPlayer() {
        return mixingPlayer;
    }

    public VideoEditorStickerCoreContext getStickerContext() {
        return stickerContext;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

    }

    @Override
    public void onDestroyed() {
        // The player is released and the surface listener detached so surface callbacks stop
        // reaching it, then the watermark bitmaps are recycled.
        super.onDestroyed();

        if (null != mixingPlayer) {
            mixingPlayer.release3();
        }

        if (null != surfaceContainer)
            surfaceContainer.setListener(null);

        BitmapUtil.recycleBitmap(watermarkBitmap);
        BitmapUtil.recycleBitmap(watermarkBase);
    }

    /**
     * Pauses the preview, then exports from the player's editor and config; the music source is
     * passed only when it exists and verify() is true, otherwise null.
     */
    public void exportVideo(MediaMakerCallback callback) {
        if (null != mixingPlayer)
            mixingPlayer.pause();

        videoMaker.exportVideo(mixingPlayer.getEditor(), mixingPlayer.getEditorConfig(),
                metaData.path, (mixingPlayer.getEditorConfig().getMusicSource() != null && mixingPlayer.getEditorConfig().getMusicSource().verify()) ?
                        mixingPlayer.getEditorConfig().getMusicSource() : null, callback);
    }

    public void pausePlayer() {
        userPaused = true;
        mixingPlayer.pause();
    }

    /**
     * Runs the callback at once if a size is already known, else waits for onMeasured; e.g. after
     * a 1080x1920 measure it runs immediately.
     */
    public void setReadyCallback(Runnable callback) {
        readyCallback = callback;
        if (surfaceWidth != 0 && surfaceHeight != 0)
            readyCallback.run();
    }

    @Override
    public void onMeasured(int width, int height) {
        // MeasureSpec.getSize drops the mode bits and keeps the pixel size.
        viewWidth = View.MeasureSpec.getSize(width);
        viewHeight = View.MeasureSpec.getSize(height);

        // Size and watermark are refreshed when the width or height changes, or when the scaled
        // watermark is not alive.
        if (!BitmapUtil.allBitmapsAlive(watermarkBitmap) || viewWidth != surfaceWidth
                || viewHeight != surfaceHeight) {
            surfaceWidth = viewWidth;
            surfaceHeight = viewHeight;

            if (!BitmapUtil.allBitmapsAlive(watermarkBase))
                watermarkBase = WatermakerKits.loadWatermark();
            watermarkBitmap = WatermakerKits.scaleBitmap(watermarkBase, surfaceWidth, surfaceHeight);
        }

        // Runs on every measure, even when the size did not change.
        if (null != readyCallback) {
            readyCallback.run();
        }
    }

    public void setMetaData(MetaData metaData, PointF watermarkPos) {
        this.watermarkPos = watermarkPos;
        this.metaData = metaData;
        // Seeks are allowed over the whole clip, 0 to durationMs; loop mode 0 is set before the
        // data source.
        mixingPlayer.setSeekRange(0, metaData.durationMs);
        mixingPlayer.setLoopMode(0);
        mixingPlayer.setDataSource(metaData.path);
    }

    public void setWatermarkEnabled(boolean enable) {
        if (enable) {
            setReadyCallback(this::updateWatermark);
        } else {
            // Clearing the callback keeps later measure passes from putting the watermark back.
            readyCallback = null;
            mixingPlayer.clearWatermark();
        }
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        mixingPlayer.setCover(bitmap);
    }

    public void startPlayer() {
        userPaused = false;
        mixingPlayer.start();
    }

    public synchronized void setStickerText(int what, String text, Typeface typeface, String... params) {
        stickerContext.updateText(what, text, typeface, params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing so a loading callback during the pause does not call start().
        backgrounded = true;

        if (null != mixingPlayer)
            mixingPlayer.pause();

        if (null != surfaceContainer) {
            surfaceContainer.dismissSurface();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        backgrounded = false;

        // The surface is rebuilt only if onPause's dismissal left it unavailable.
        if (null != surfaceContainer && !surfaceContainer.isAvailable()) {
            surfaceContainer.recreateSurface();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Touches go only to the sticker context; its result is returned and logged at error level
        // on every event.
        boolean consume = stickerContext.onTouchEvent(event);
        Log.e("EditCorePlayDelegate", "onTouchEvent: " + consume);
        return consume;
    }

    public synchronized void updateSticker(EditStickerInfoEntity sticker, long startTime, long duration) {
        stickerContext.updateTime(sticker, startTime, duration);
    }

    /**
     * Runs LifecycleInjector on ON_CREATE.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }
}
