/*
 * Coordinates a video editing screen: it owns a MediaEditorPlayer and separate contexts for
 * dubbing (voice recording), seek-bar blocks, stickers and the watermark, and registers itself as
 * the listener for each of them and for the surface container. Requests from the UI such as
 * applyMusic, applyLyric, applySticker and makeOutput check numbered player tracks (1 to 4) with
 * isTrackAvailable, and some also claim the track with markTrackBusy and free it with
 * releaseTrack. Player, sticker, seek-bar and dubbing callbacks are fanned out to the seek bar,
 * dubbing context, timer and the EffectCallback, and most of them end by invalidating the
 * surface's view panel. The effectMode flag switches the editor into dubbing mode. bindSurface and
 * setEffectCallback are expected to run before player or panel callbacks arrive, because those
 * paths use surfaceContainer and effectCallback directly.
 */
package selnelio.medialib.effect.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.common.widget.panel.TypeCallbackHelper;
import com.prilanor.android.media.ui.core.player.EditorPlayerListener;
import com.prilanor.android.media.ui.core.player.MediaEditorPlayer;
import com.prilanor.android.media.ui.modul.edit.cwatermark.context.Timer;
import com.prilanor.android.media.ui.modul.edit.cwatermark.context.WatermarkContext;
import com.prilanor.android.media.ui.modul.edit.video.config.EditorConfig;
import com.prilanor.android.module.common.core.permission.Permission;
import com.prilanor.android.module.common.core.permission.PermissionManager;
import com.prilanor.android.module.common.core.permission.PermissionRequestListener;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;
import com.selnelio.tools.DeviceUtils;
import com.selnelio.tools.FileUtils;

import selnelio.medialib.R;
import selnelio.medialib.effect.edit.dubbing.DubbingCallback;
import selnelio.medialib.effect.edit.dubbing.DubbingContext;
import selnelio.medialib.effect.edit.dubbing.DubbingSlice;
import selnelio.medialib.effect.edit.filter.FilterInfo;
import selnelio.medialib.effect.edit.filter.FilterManager;
import selnelio.medialib.effect.edit.seek.EditorSeekBar;
import selnelio.medialib.effect.edit.seek.EditorSeekBarContext;
import selnelio.medialib.effect.edit.seek.SliderBlock;
import selnelio.medialib.effect.edit.sticker.EditorStickerContext;
import selnelio.medialib.effect.edit.sticker.StickerContext;
import selnelio.medialib.effect.edit.sticker.StickerInfo;
import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.effect.watermark.WatermarkConfig;
import selnelio.medialib.media.controller.MediaConfig;

import java.util.ArrayList;

/**
 * One instance serves as the surface callback, panel callback, dubbing callback, player listener,
 * sticker callback, type-panel callback and seek-bar callback, so every collaborator built in the
 * constructor reports back into this class.
 */
public final class EditorContext extends SurfaceContainer.SurfaceCallback implements PanelView.PanelCallback, DubbingCallback, EditorPlayerListener, StickerContext.StickerCallback, MediaTypePanel.TypeCallback, EditorSeekBarContext.EditSeekBarCallback {
    private Logcat logcat = Logcat.forObject(this);
    /**
     * Holds the application context rather than the one passed in; it is used for headset checks
     * and string lookup.
     */
    private Context context;
    /**
     * Cached from the singleton when this object is built; destroy() calls EditorManager.release()
     * but this field keeps the reference fetched here.
     */
    private EditorManager editorManager = EditorManager.getInstance();
    /**
     * Null until bindSurface() runs; invalidateView() and onLoadingChanged() dereference it.
     */
    private SurfaceContainer surfaceContainer;

    private MediaEditorPlayer player;
    private DubbingContext dubbingContext;//录音处理
    private EditorSeekBarContext seekBarContext;
    private EditorStickerContext stickerContext;
    private WatermarkContext watermarkContext;

    private Timer timer;
    private EffectCallback effectCallback;
    /**
     * True while dubbing mode is on; only toggleEffectMode() changes it.
     */
    private boolean effectMode;
    private boolean useFillMode;//SurfaceView是否使用填充模式

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaConfig mediaConfig;

    /**
     * The zhCN flag is passed to the dubbing context and stored on the shared watermark config.
     */
    public EditorContext(@NonNull Context context, boolean zhCN, String path) {
        this.context = context.getApplicationContext();
        // Passing this as the DubbingCallback routes recording events back into onDubbingEvent().
        this.dubbingContext = new DubbingContext(context.getApplicationContext(), this, zhCN);
        // Passing this as the player listener routes progress, play-state, event, loading and
        // error callbacks back into this class.
        this.player = new MediaEditorPlayer(this.context, new EditorConfig("font"), this);
        this.player.getConfig().setDefaultFilter(FilterManager.getNormalFilterPath());
        this.timer = new Timer(context);

        this.seekBarContext = new EditorSeekBarContext(this.context, this);
        this.stickerContext = new EditorStickerContext(this.context, this, player);
        this.watermarkContext = WatermarkContext.getInstance();
        editorManager.getWatermarkConfig().zhCN = zhCN;

        // Media files are prepared only when a MediaActionContext instance exists; otherwise
        // construction ends here with everything else already set up.
        if (MediaActionContext.getInstance() == null) {
            return;
        }

        MediaActionContext.getInstance().prepareMediaFiles();
    }

    /**
     * Uses postInvalidate, so it can be called off the UI thread; requires a bound surface
     * container.
     */
    private void invalidateView() {
        surfaceContainer.getViewPanel().postInvalidate();
    }

    public boolean applyFilter(FilterInfo filterInfo) {
        logcat.error("EditorContext", "设置滤镜");
        return true;
    }

    /**
     * Claims track 3 for the duration of the callback. Example: enableTrack true with a verified
     * music whose lyric file is missing reports (true, false). Returns false, without calling the
     * callback, only when track 3 is unavailable.
     */
    public boolean applyLyric(MusicInfo musicInfo, boolean enableTrack) {
        logcat.error("EditorContext", "applyWatermark 应用歌词");
        if (player.isTrackAvailable(3)) {
            player.markTrackBusy(3);
            if (enableTrack) {
                if (null == musicInfo || !musicInfo.verify()) {
                    logcat.error("Failed to applyLrc-->" + " music: " + musicInfo);
                    effectCallback.onLyricsApplied(false, false);
                } else {
                    effectCallback.onLyricsApplied(true, FileUtils.exists(musicInfo.getLrcPath()));
                }
            } else {
                // With the track disabled, acceptance mirrors whether the player config already
                // has music, and the sdcard flag is always false.
                effectCallback.onLyricsApplied(player.getConfig().musicAvailable(), false);
            }

            player.releaseTrack(3);
        } else {
            logcat.error("Failed to applyLrc-->" + " engine has not prepared yet! > info: " + musicInfo);
            return false;
        }
        return true;
    }

    /**
     * When track 2 is not available, the music is only stored on the player config as the music
     * source and false is returned.
     */
    public boolean applyMusic(MusicInfo musicInfo, boolean enableTrack) {
        logcat.error("EditorContext", "applyMusic 设置音乐");
        if (player.isTrackAvailable(2)) {
            logcat.error("EditorContext", "applyMusic Prepared");
            player.markTrackBusy(2);
            player.setAutoStart(true);
            player.applyMusic(musicInfo);
            onStateSync();
            // Track 2 is released before applyLyric, which works on track 3.
            player.releaseTrack(2);
            // A null music disables the lyric track, so the callback reports the config's current
            // music state.
            applyLyric(musicInfo, null != musicInfo);
            // Removing the music restarts playback explicitly after the lyric step.
            if (null == musicInfo) {
                startPlayback();
            }
        } else {
            logcat.error("EditorContext", "applyMusic setMusicSource");
            player.getConfig().setMusicSource(musicInfo);
            return false;
        }
        return true;
    }


    /**
     * Called both when loading starts and when it finishes; the watermark layout is recomputed
     * from the current surface size each time, so bindSurface must have run.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        editorManager.updateWatermarkLayout(mediaConfig, this.player.getMetaData()
                , surfaceContainer.getSurfaceWidth(), surfaceContainer.getSurfaceHeight());

        player.setBackgroundPath(player.getConfig().getApplyFilter());

        editorManager.attachPlayer(player, watermarkContext, true, isLoading, isLoading);
        onStateSync();

        // Only once loading has finished are seek-bar blocks loaded, seeking unlocked and sticker
        // vertices refreshed.
        if (!isLoading) {
            seekBarContext.loadBlocks();
            seekBarContext.unlockSeek();
            stickerContext.updateVertex();
            effectCallback.shouldConfirmExit();
        }

        if (effectMode) {
            // Resumes dubbing where it was: a dubbing position of 3000 ms in a 12000 ms video
            // gives 0.25, which seeks player track 16 and the seek bar to a quarter.
            float progress = dubbingContext.getPosition() * 1.0f / player.getMetaData().durationMs;
            player.seekToRatio(16, progress);
            seekBarContext.seekTo(progress, false);
            dubbingContext.unpause();
        }
    }

    /**
     * Accepts a sticker that passes verify() or is flagged as a QR code or cover; playback is
     * paused before the sticker context applies it, and track 1 is released only on success.
     */
    public boolean applySticker(@NonNull StickerInfo stickerInfo) {
        logcat.error("EditorContext", "applySticker: " + stickerInfo.toString());
        if (player.isTrackAvailable(1)) {
            if (stickerInfo.verify() || stickerInfo.isQRCode || stickerInfo.isCover) {
                pausePlayback();
                stickerContext.apply(stickerInfo);
                player.releaseTrack(1);
            } else {
                logcat.error("Failed to applySticker-->" + " info: " + stickerInfo);
                return false;
            }
        } else {
            logcat.error("Failed to applySticker-->" + " engine has not prepared yet!> info: " + stickerInfo);
            return false;
        }
        return true;
    }

    /**
     * The deletable flag is written to the shared watermark config even when the player is
     * inactive and false is returned.
     */
    public boolean applyWatermark(boolean apply, boolean deletable) {
        logcat.error("EditorContext", "applyWatermark 应用水印 enable=" + apply + ", deletable=" + deletable);
        EditorManager.getInstance().getWatermarkConfig().deletable = deletable;
        if (player.isActive()) {
            // Track 3 is held while the watermark is applied or removed.
            player.markTrackBusy(3);
            if (apply) {
                // Enabling applies the config to the player and marks it shown; disabling releases
                // it from the player and clears the config.
                watermarkContext.apply(player, EditorManager.getInstance().getWatermarkConfig(), false);
                editorManager.getWatermarkConfig().show();
            } else {
                watermarkContext.release(player);
                editorManager.getWatermarkConfig().clear();
            }
            player.releaseTrack(3);
        } else {
            logcat.error("Failed to applyWatermark-->" + " engine has not prepared yet!");
            return false;
        }
        return true;
    }

    /**
     * Registers this as the container listener and as a view-panel callback, so draw, touch and
     * measure events come here; the surface is dismissed first and the panel relaid out.
     */
    public void bindSurface(SurfaceContainer surfaceContainer) {
        logcat.error("EditorContext", "bindSurface  绑定Surface View, 绑定监听器");
        this.surfaceContainer = surfaceContainer;
        this.surfaceContainer.dismissSurface();
        this.surfaceContainer.setListener(this);
        this.surfaceContainer.getViewPanel().addCallback(this);
        this.surfaceContainer.getViewPanel().requestLayout();

        // Fill mode resizes both view and surface to the player's current aspect ratio, so
        // metadata should be loaded before this runs.
        if (this.useFillMode) {
            this.surfaceContainer.setFillMode(1);
            this.surfaceContainer.resetViewRatio(player.getMetaData().aspectRatio);
            this.surfaceContainer.resetSurfaceRatio(player.getMetaData().aspectRatio);
        }
    }


    /**
     * The type panel reports back through this object's TypeCallback methods; voiceEnable sets the
     * third feature flag.
     */
    public void setupTypePanel(@NonNull MediaTypePanel typePanel, boolean voiceEnable) {
        typePanel.prepare(this, true);
        typePanel.setFeatures(false, true, voiceEnable, true, false, false);
        typePanel.setSelectAllOnFocus(true);
    }

    public void bindEditViews(Context context,
                              @NonNull EditorSeekBar seekBar,
                              @NonNull TextView textTitle,
                              @NonNull SeekBar seekVolZhCN,
                              @NonNull TextView textMusic,
                              @NonNull TextView textMusicInfo,
                              @NonNull SeekBar seekVolEnCN,
                              @NonNull TextView textDubbing,
                              @NonNull SeekBar seekVolEnFR) {
        // The seek bar is bound to the player's current media path, so metadata must be available.
        seekBarContext.bind(seekBar, player.getMetaData().path);

        // The last volume slider drives the dubbing volume.
        dubbingContext.bindVolume(seekVolEnFR);
    }

    /**
     * Clears editor layers and player config, drops the sticker selection and deletes every
     * dubbing slice.
     */
    public void reset() {
        editorManager.resetLayers(player);
        player.getConfig().reset();
        stickerContext.setSelected(null);
        dubbingContext.deleteAll();
    }


    public void resetSeekBar() {
        seekBarContext.release();
    }

    public boolean hasEffectTarget() {
        return this.stickerContext.hasCurrent();
    }

    /**
     * Short-circuits: the current sticker is removed only when finishMerge() returns false.
     */
    public boolean cancelSelection() {
        return dubbingContext.finishMerge() || stickerContext.removeCurrent();
    }

    public boolean isDubbingEnabled() {
        // Has a side effect: cancelCurrent() runs only in effect mode, and its result decides the
        // answer.
        return isEffectMode() && dubbingContext.cancelCurrent();
    }

    /**
     * Stops playback and releases the EditorManager singleton; the null check lets destroy run
     * even if no surface was ever bound.
     */
    public void destroy() {
        logcat.error("destroy()...");
        handler.removeCallbacks(null);
        player.stopPlayback();
        EditorManager.release();
        if (null != this.surfaceContainer) {
            this.surfaceContainer.setListener(null);
            this.surfaceContainer.getViewPanel().removeCallback(this);
        }
    }

    public DubbingContext getDubbingContext() {
        return dubbingContext;
    }

    public MediaEditorPlayer getPlayer() {
        return player;
    }

    public EditorStickerContext getStickerContext() {
        return stickerContext;
    }

    public void setEffectCallback(EffectCallback effectCallback) {
        this.effectCallback = effectCallback;
    }

    public boolean isEffectMode() {
        return effectMode;
    }

    /**
     * Pauses the player and claims and frees track 4; the result only tells whether track 4 was
     * available.
     */
    public boolean makeOutput(boolean frooce) {
        if (player.isTrackAvailable(4)) {
            logcat.error("EditorContext", "make  制作输出...");
            player.pausePlayback();
            player.markTrackBusy(4);

            player.getMetaData();

            player.releaseTrack(4);
            return true;
        } else {
            logcat.error("Error making, because engine has not prepared yet..");
            return false;
        }
    }

    /**
     * Has no effect and stores nothing when the player is inactive; only an error is logged.
     */
    public void setMute(boolean mute) {
        if (player.isActive()) {
            player.setTracksMuted(mute);
        } else {
            logcat.error("Error mute, because engine has not initialized yet..");
        }
    }

    /**
     * Seek-bar drag callback with percent as a 0 to 1 ratio. Example: 0.5 of a 10000 ms video
     * reports progress 5000 of 10000 and sets the timer to 5000.
     */
    @Override
    public void onPercentChanged(int trackCode, float percent) {
        player.refreshTracks();
        player.seekToRatio(trackCode, percent);
        effectCallback.onProgressChanged((int) (player.getMetaData().durationMs * percent), player.getMetaData().durationMs);
        timer.updateTime((int) (percent * player.getMetaData().durationMs), player.getMetaData().durationMs);
        invalidateView();
    }

    /**
     * Delegates to player.refreshTracks() when active; otherwise it only logs.
     */
    public void pausePlayback() {
        if (player.isActive()) {
            player.refreshTracks();
        } else {
            logcat.error("Error pause, because engine has not initialized yet..");
        }
    }

    /**
     * If the surface is not yet available it asks the container to recreate it; onSurfaceAvailable
     * attaches any surface delivered later.
     */
    public void restorePlayback(boolean autoStart) {
        player.setAutoStart(autoStart);
        player.prepareExport();
        if (surfaceContainer != null) {
            if (surfaceContainer.isAvailable()) {
                player.setSurface(surfaceContainer.getSurface());
            } else {
                surfaceContainer.recreateSurface();
            }
        }
    }


    /**
     * Receives a position and duration in milliseconds; the seek bar is left alone while a sticker
     * is selected, but the callback, dubbing progress and timer are always updated.
     */
    @Override
    public void onVideoSizeChanged(int what, int position, int duration) {
        if (!stickerContext.hasCurrent()) {
            this.seekBarContext.seekTo(position * 1.0f / duration, dubbingContext.isRecording());
        }
        effectCallback.onProgressChanged(position, duration);
        dubbingContext.updateProgress(position);
        timer.updateTime(position, duration);
        invalidateView();
    }

    public void onStateSync() {

    }

    /**
     * When the player is inactive it first enables auto start and prepares the player, then calls
     * releaseAll as in the active case.
     */
    public void startPlayback() {
        if (player.isActive()) {
            player.releaseAll();
        } else {
            player.setAutoStart(true);
            player.prepareExport();
            player.releaseAll();
            logcat.error("Error start, because engine has not initialized yet..");
        }
    }


    @Override
    public void onEvent(int eventCode, boolean ready, String dataSource, final int index, String eventMsg, String extraMsg, int width, int height, int percent) {
        // Event 16 clears the sticker selection in the UI; every event is then forwarded to the
        // sticker context.
        if (16 == eventCode) {
            effectCallback.onStickerSelected(false, null, false);
        }
        stickerContext.onLayerUpdate(eventCode, dataSource, index, eventMsg);
    }

    /**
     * Permission handling is asynchronous, so this always returns false; recording starts in
     * onGranted.
     */
    public boolean requestRecordPermission() {
        PermissionManager.requestPermissions(MediaActionContext.getInstance().getPagerActivity(), new PermissionRequestListener() {
            @Override
            public void onGranted() {
                if (isEffectMode()) {
                    // Recording starts at the seek bar's position: 0.4 of a 20000 ms video starts
                    // at 8000 ms, with 20000 as the limit.
                    int maxDuration = player.getMetaData().durationMs;
                    dubbingContext.startRecording((int) (seekBarContext.getSeekBar().getPercent() * maxDuration), maxDuration);
                }
            }

            @Override
            public void onDenied(ArrayList<Permission> deniedList) {
                CommonAlertDialog.create(MediaActionContext.getCurrentActivity(), "读取权限失败,请打开权限设置!", "设置", "取消")
                        .setActionListener(new AlertActionListener() {

                            @Override
                            public void onShow(@NonNull DialogBase dialog) {
                                MediaActionContext.getInstance().exitWithResult(null, true);
                            }

                            @Override
                            public void onCancel(@NonNull DialogBase dialog) {
                                PermissionManager.openAppSettings();
                            }
                        })
                        .performShow();
            }
        }, Permission.RecordAudio);
        return false;
    }

    public boolean toggleDubbing(boolean activated) {
        // Activating refreshes sticker vertices and unmutes first.
        if (activated) {
            stickerContext.updateVertex();
            setMute(false);
        }

        // Outside effect mode nothing in the dubbing context is touched and true is returned.
        if (isEffectMode()) {
            return dubbingContext.stopRecording(activated, false);
        } else {
            return true;
        }
    }

    @Override
    public int getContentColor() {
        // Falls back to 0xffffff when there is no sticker context.
        return null != stickerContext ? stickerContext.currentColor() : 0xffffff;
    }

    @Override
    public int getStrokeColor() {
        return TypeCallbackHelper.defaultType(this);
    }

    @Override
    public void onTextAlignChanged(int align) {
    }

    public void onStateIdle() {
    }

    /**
     * Keeps seek-bar blocks and the UI in step with sticker state codes; every state, including
     * unknown ones, ends in a redraw.
     */
    @Override
    public void onStateChanged(int state, StickerInfo stickerInfo) {
        switch (state) {
            // State 1 pauses and highlights the sticker's block.
            case 1:
                pausePlayback();
                seekBarContext.selectBlock(stickerInfo, null);
                break;

            // State 2 removes the block and notifies the UI separately for editable, watermark and
            // QR code stickers; several notifications can fire for one sticker.
            case 2:
                seekBarContext.removeBlock(stickerInfo, null);

                if (stickerInfo.editable()) {
                    effectCallback.onStickerSelected(false, null, true);
                }

                if (stickerInfo.isWater()) {
                    effectCallback.onWatermarkUpdated(stickerInfo);
                }

                if (stickerInfo.isQRCode) {
                    effectCallback.onQrCodeSelected(stickerInfo);
                }

                break;
            // State 256 removes the block but notifies only for editable stickers.
            case 256:
                seekBarContext.removeBlock(stickerInfo, null);

                if (stickerInfo.editable()) {
                    effectCallback.onStickerSelected(false, null, true);
                }
                break;
            case 4:
                seekBarContext.updateBlock(stickerInfo, null);

                break;
            case 8:
                seekBarContext.addBlock(stickerInfo, null);

                break;
            // State 32 pauses and selects the block; a watermark is reported as added, otherwise
            // an editable sticker is reported as selected.
            case 32:
                pausePlayback();

                seekBarContext.selectBlock(stickerInfo, null);

                if (stickerInfo.isWater()) {
                    effectCallback.onWatermarkAdded(stickerInfo);
                } else if (stickerInfo.editable()) {
                    effectCallback.onStickerSelected(true, stickerInfo, false);
                }
                break;
            case 64:
                // State 64 clears every block at once.
                seekBarContext.clearBlocks();

                if (stickerInfo.editable()) {
                    effectCallback.onStickerSelected(false, null, false);
                }
                break;

            // States 16 and 128 both reinitialise the player tracks.
            case 16:
                player.initTracks();
                break;

            case 128:
                player.initTracks();
                break;
        }

        invalidateView();
    }

    @Override
    public void onEditableSelected(StickerInfo stickerInfo) {
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        WatermarkConfig watermarkConfig = editorManager.getWatermarkConfig();
        // A watermark tap is reported on finger up only while isWatching() is false, the point
        // lies inside the watermark and it is deletable.
        if (MotionEvent.ACTION_UP == ev.getAction() && !player.isWatching()) {
            if (watermarkConfig.contains(ev.getX(), ev.getY()) && watermarkConfig.deletable) {
                effectCallback.onWatermarkTapped();
            }
        }

        // Every touch is forwarded to the sticker context and consumed by returning true.
        stickerContext.onTouch(ev);
        return true;
    }

    /**
     * Maps dubbing actions to player, seek-bar and UI updates; each action ends in a redraw.
     */
    @Override
    public void onDubbingEvent(int action, DubbingSlice slice) {
        switch (action) {
            case 2:
                if (slice != null) {
                    logcat.error("onDubbingActionUpdate()--->ACTION_START");
                    // Player audio is muted for recording unless a wired headset is connected,
                    // then playback starts.
                    if (!DeviceUtils.isWiredHeadsetOn(context)) {
                        setMute(true);
                    }
                    startPlayback();

                    // The new slice gets a seek-bar block, then the seek bar is reset and locked
                    // until recording stops.
                    seekBarContext.addBlock(null, slice);
                    effectCallback.onActionChanged(8, player.isWatching());
                    seekBarContext.reset();
                    seekBarContext.getSeekBar().lock();
                } else {
                    // A start event with no slice reports action 128 instead.
                    effectCallback.onActionChanged(128, player.isWatching());
                }
                break;
            case 4:
                // Stopping unmutes, pauses, deselects the slice's block and unlocks seeking.
                logcat.error("onDubbingActionUpdate()--->ACTION_STOP");
                setMute(false);
                pausePlayback();
                seekBarContext.deselectBlock(null, slice);
                seekBarContext.unlockSeek();
                effectCallback.onActionChanged(2, player.isWatching());
                break;
            case 32:
                // Action 32 applies the slice's file as the dubbing track only if it exists;
                // otherwise an empty path is applied. The loading indicator is hidden in both
                // cases.
                if (null != slice) {
                    if (FileUtils.exists(slice.getUri())) {
                        player.applyDubbing(slice.getUri());
                        player.setVolumes(-1, -1, slice.getVolume(), true);
                    } else {
                        player.applyDubbing("");
                    }
                } else {
                    player.applyDubbing("");
                }

                MediaActionContext.getInstance().hideLoading();
                setMute(false);
                effectCallback.onActionChanged(32, false);
                break;
            case 1:
                logcat.error("onDubbingActionUpdate()--->ACTION_DELETE");
                seekBarContext.removeBlock(null, slice);
                // After a deletion, action 2 is reported only when no recording is running.
                if (!dubbingContext.isRecording()) {
                    effectCallback.onActionChanged(2, player.isWatching());
                }
                break;
            case 128:
                // Action 128 pushes only the slice's volume to the player.
                if (null != slice) {
                    player.setVolumes(-1, -1, slice.getVolume(), true);
                }
                break;

        }
        invalidateView();
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // Any player error shows a fatal dialog and exits; the error code is not used.
        MediaActionContext.getInstance().showErrorDialogAndExit(errMsg, context.getString(R.string.media_fatal_error_not_support));
    }

    @Override
    public void onPlayStateChanged(int newState) {
        // State 8 unmutes, pauses and stops any running recording.
        if (newState == 8) {
            setMute(false);
            pausePlayback();
            if (dubbingContext.isRecording()) {
                dubbingContext.stopRecording(true, true);
            }
        }

        boolean isPlaying = player.isWatching();
        // While playing, the sticker selection is dropped and the seek bar reset; otherwise
        // seeking is unlocked and sticker vertices are refreshed outside effect mode.
        if (isPlaying) {
            stickerContext.removeCurrent();
            seekBarContext.reset();
        } else {
            if (!effectMode) {
                stickerContext.updateVertex();
            }
            seekBarContext.unlockSeek();
        }

        // In effect mode the play state is reported as action 32, but not during recording.
        if (effectMode && !dubbingContext.isRecording()) {
            effectCallback.onActionChanged(32, isPlaying);
        }
        effectCallback.onPlayingChanged(isPlaying);
    }

    @Override
    public void onSurfaceAvailable(@NonNull View view, @NonNull Surface surface, int width, int height) {
        player.setSurface(surface);
    }

    public boolean toggleEffectMode(boolean activated) {
        // Acts only when the requested state differs; otherwise returns false.
        if (effectMode ^ activated) {
            if (activated) {
                // Entering requires a selected sticker; without one effect mode stays off and
                // false is returned.
                if (!hasEffectTarget()) {
                    return (effectMode = false);
                }

                effectMode = true;
                // Entering rewinds track 16 to the start, drops the sticker selection, starts
                // dubbing and reapplies the watermark as non-deletable.
                player.refreshTracks();
                player.seekToRatio(16, 0);
                stickerContext.removeCurrent();
                dubbingContext.startDubbing();
                applyWatermark(editorManager.getWatermarkConfig().enable, false);

                seekBarContext.setDubbingMode(true);
                seekBarContext.loadBlocks();
            } else {
                // Leaving while recording only stops the recording and returns false with effect
                // mode still on, so leaving takes a second call.
                if (dubbingContext.isRecording()) {
                    dubbingContext.stopRecording(true, false);
                    return false;
                } else {
                    setMute(false);
                    effectMode = false;
                    dubbingContext.finishMerge();
                    seekBarContext.setDubbingMode(false);

                    applyWatermark(editorManager.getWatermarkConfig().enable, false);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStickerSelected(int selectType, boolean reset, @NonNull SliderBlock<StickerInfo> holder, int startPoint, int endPoint) {
        stickerContext.setBoxVisible(reset);
        if (reset && selectType != 0) {
            // snap the range to the start or end when the handle comes within 66 ms of it
            if (selectType == 2 && startPoint <= 66) {
                stickerContext.updateRange(holder.getData(), 0, endPoint);
            } else if (selectType == 4
                    && Math.abs(player.getMetaData().durationMs - (startPoint + endPoint)) <= 66) {
                // Example: duration 10000, start 4000, end 5950 gives 9950, within 66 of 10000, so
                // the range becomes 4000 and 6000.
                stickerContext.updateRange(holder.getData(), startPoint, player.getMetaData().durationMs - startPoint);
            } else {
                stickerContext.updateRange(holder.getData(), startPoint, endPoint);
            }
        } else {
            cancelSelection();
        }

        invalidateView();
    }

    @Override
    public void onDubbingSelected(int selectType, boolean reset, @Nullable SliderBlock<DubbingSlice> holder, int startPoint, int endPoint) {
        // Choosing a slice whose isDubbing() is false reports action 1 and activates it; reset
        // false reports action 2.
        if (reset) {
            if (holder != null && !holder.getData().isDubbing()) {
                effectCallback.onActionChanged(1, player.isWatching());
                dubbingContext.activate(holder.getData());
            }
        } else {
            effectCallback.onActionChanged(2, player.isWatching());
        }
    }

    @Override
    public void onMeasured(int width, int height) {
        // The arguments are measure specs, so only their size part is passed on.
        width = View.MeasureSpec.getSize(width);
        height = View.MeasureSpec.getSize(height);
        stickerContext.onSizeChanged(width, height);
    }

    @Override
    public void onProgress(int currentMS, int duration) {
        // Seek bar, dubbing progress and timer are updated only when not seeking, the player is
        // not seekable and the position is non-negative. Example: 2500 of 10000 ms moves the seek
        // bar to 0.25.
        if (!seekBarContext.isSeeking() && !player.isSeekable() && currentMS >= 0) {
            if (!seekBarContext.isSeeking()) {
                seekBarContext.seekTo(currentMS * 1.0f / duration, dubbingContext.isRecording());
            }
            if (effectMode && player.isWatching()) {
                dubbingContext.updateProgress(currentMS);
            }
            timer.updateTime(currentMS, duration);
            invalidateView();
        }
        // The progress callback fires even when the block above is skipped.
        effectCallback.onProgressChanged(currentMS, duration);
    }

    @Override
    public void onTrackUpdated() {

    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        // Stickers are drawn onto the view panel's canvas.
        stickerContext.draw(canvas);
    }

    /**
     * Implemented by the screen hosting the editor; onActionChanged receives codes 1, 2, 8, 32 and
     * 128 from this class.
     */
    public interface EffectCallback {

        @UiThread
        void onPlayingChanged(boolean playing);

        @UiThread
        void onActionChanged(int action, boolean playing);

        @UiThread
        void onProgressChanged(int progress, int maxProgress);

        @UiThread
        void onWatermarkTapped();

        /**
         * Called with (true, info, false) when a sticker is added and selected, (false, null,
         * true) after an editable sticker is removed, and (false, null, false) when the selection
         * is cleared.
         */
        @UiThread
        void onStickerSelected(boolean isAdd, StickerInfo stickerInfo, boolean isEdit);

        @UiThread
        boolean shouldConfirmExit();

        void onWatermarkUpdated(StickerInfo stickerInfo);

        void onWatermarkAdded(StickerInfo stickerInfo);

        void onQrCodeSelected(StickerInfo stickerInfo);

        /**
         * isSdcardFile is true only when lyrics were enabled for a verified music whose lyric file
         * exists.
         */
        @UiThread
        void onLyricsApplied(boolean accepted, boolean isSdcardFile);
    }
}
