/*
 * Ties one MediaSlice to a MediaPlayer preview, a SurfaceContainer, a ClipSeekBar and a
 * MediaCutter so a clip can be played, panned, trimmed and exported. setSlice must run before
 * bindSurface and bindSeekBar, because both read the slice; onLoadingChanged then needs both
 * bindings. Touches go through MotionKits to InternalMotionListener, which toggles playback or
 * pans the crop. Seek bar callbacks rewrite slice.crop and reposition the player. exportWithMode
 * stops the preview and hands the slice to the cutter, whose progress returns through onStatus and
 * onError to the shared progress dialog and the host callback.
 */
package com.prilanor.android.media.ui.modul.clip.video;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.media.ui.core.player.MediaPlayer;
import com.prilanor.android.media.ui.core.player.PlayerListener;
import com.prilanor.android.mediakits.crop.MediaCutter;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;

import selnelio.medialib.R;
import selnelio.venus.helper.Size2i;

public final class MediaClipContext extends SurfaceContainer.SurfaceCallback implements PlayerListener, PanelView.PanelCallback,
                ClipSeekBarContext.SeekBarContextCallback, MediaMakerCallback {

    private Logcat logger = Logcat.forObject(this);
    private Context context;
    private MediaPlayer player;
    private SurfaceContainer surfaceContainer;
    private MediaCutter cutter;
    private ClipSeekBarContext seekBarContext;
    private MediaSlice slice;
    private ClipContextCallback callback;
    /**
     * The same Store instance is set on every seek bar bound here, so a rebuilt ClipSeekBarContext
     * reuses it.
     */
    private ClipSeekBar.Store seekStore = new ClipSeekBar.Store();
    private MotionKits motionKits;
    /**
     * Cleared by destroy and set again by bindSurface and setSlice; onStatus and
     * onError(Throwable) drop cutter events while it is false.
     */
    private boolean active = true;

    public interface ClipContextCallback {

        void onStateChanged(boolean isPlaying, boolean fillScreen);

        void onSeekChanged(boolean isSliding, float seekPercent, long seekDuration, int mode);

        void onProgressChanged(float percent, float second, long duration);

        void onEncodeFinished(String destPath, boolean success);
    }

    /**
     * The player gets the caller's context, while the stored field and MotionKits get the
     * application context; the player and the cutter both report back to this object.
     */
    public MediaClipContext(@NonNull Context context, @NonNull ClipContextCallback callback) {
        this.callback = callback;
        this.context = context.getApplicationContext();

        player = new MediaPlayer(context, this);
        cutter = new MediaCutter(this);

        motionKits = new MotionKits(this.context, new InternalMotionListener());
    }

    /**
     * Cutter progress: state 1 re-shows the dialog, 2 also sets its progress, 4 dismisses it and
     * reports desc as the output path; any other state is ignored.
     */
    @Override
    public void onStatus(int state, float percent, String desc) {

        if (!active) {
            return;
        }

        // The host hears of a finished encode only when a MediaActionContext with a progress
        // dialog exists; otherwise the event is dropped.
        if (null != MediaActionContext.getInstance() && null != MediaActionContext.getInstance().getProgressDialog()) {
            InternalProgressDialog progressDialog = MediaActionContext.getInstance().getProgressDialog();
            switch (state) {
                case 1:
                    progressDialog.restore();
                    break;
                case 2:
                    progressDialog.restore();
                    progressDialog.setProgress(percent);
                    break;
                case 4:
                    progressDialog.dismissSafely();
                    callback.onEncodeFinished(desc, true);
                    break;
            }
        }
    }

    @Override
    public void onError(Throwable e) {

        if (!active) {
            return;
        }

        if (null != MediaActionContext.getInstance() && null != MediaActionContext.getInstance().getProgressDialog()) {
            MediaActionContext.getInstance().getProgressDialog().dismissSafely();
            callback.onEncodeFinished(null, false);
        }
    }

    /**
     * errCode and errMsg are not used; a fixed "not supported" error dialog is shown, and the
     * active flag is not checked here.
     */
    @Override
    public void onError(int errCode, String errMsg) {
        MediaActionContext.getInstance().showErrorDialog(MediaClipContext.class.getCanonicalName() + ": encoder exception [encoder not supported]",
                context.getString(R.string.media_fatal_error_not_support));
    }

    @Override
    public void onPlayStateChanged(int state) {
        // Playing and fill state are read back from the player instead of being derived from the
        // state code.
        boolean isPlaying = player.isPlaying();
        callback.onStateChanged(isPlaying, player.isFillScreen());
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int angle) {

    }

    /**
     * The loading flag is not read: with a live surface the fill mode is reapplied, looping
     * playback starts and the current seek position is pushed; otherwise the player stops and the
     * surface is dismissed.
     */
    @Override
    public void onLoadingChanged(boolean loading) {
        if (surfaceContainer.isAvailable()) {
            updateFillScreen(player.isFillScreen());
            startPlayback(false);
            callback.onProgressChanged(seekBarContext.getRelativePosition(), seekBarContext.getProgressRatio(), seekBarContext.getStartMillis());
        } else {
            releaseSurface();
        }
    }

    @Override
    public void onProgress(int current, int duration) {
        Log.e("MediaClipContext", "onPlayerProgress: position" + current);
        // Player positions are in milliseconds; the seek bar positions its block in frames.
        int frames = seekBarContext.toFrames(current);

        seekBarContext.updateBlock(frames);
    }

    @Override
    public void onSurfaceAvailable(@NonNull View view, @NonNull Surface surface, int width, int height) {
        player.setSurface(surface);
    }

    @Override
    public void onMeasured(int width, int height) {

    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Every touch is consumed and handed to MotionKits.
        motionKits.onTouchEvent(event, false);
        return true;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

    }

    private final class InternalMotionListener extends MotionEventCallback {

        @Override
        public boolean onClick(MotionEvent event, boolean firstTapUp, boolean doubleClick) {
            // Playback toggles only when neither firstTapUp nor doubleClick is set.
            if (!firstTapUp && !doubleClick) {
                if (player.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback(false);
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            // In fill mode the video cannot be panned; the scroll is consumed with no change.
            if (player.isFillScreen()) {
                return true;
            }

            MetaData metaData = player.getMetaData();
            // Fill mode has already returned above, so this always takes the smaller video side.
            float baseScale = (float) (player.isFillScreen()
                    ? Math.max(metaData.width, metaData.height)
                    : Math.min(metaData.width, metaData.height));

            // Converts screen pixels to video pixels, e.g. a 1920x1080 video in a 1080x1920 view
            // gives 1080/1920 = 0.5625, so a 100 px scroll becomes a 56.25 px shift before
            // clamping.
            baseScale = baseScale / Math.max(surfaceContainer.getMeasuredWidth(), surfaceContainer.getMeasuredHeight());

            // X is negated but Y is not; clampTranslate keeps the shift inside the video bounds.
            float[] xy = metaData.clampTranslate(-distanceX * baseScale, distanceY * baseScale);
            player.translate(xy[0], xy[1]);
            // The crop transform gets the same shift, so the export uses the framing seen in the
            // preview.
            slice.crop.transform.translate(xy[0], xy[1]);
            return true;
        }
    }

    /**
     * Refits the video scale to the container ratio, clears any pan and records crop mode 1 for
     * fill or 2 otherwise; nothing changes and false is returned if the player is not ready.
     */
    public boolean updateFillScreen(boolean fillScreen) {
        if (player.isReady()) {
            player.setFillScreen(fillScreen);
            player.getMetaData().fitScale(surfaceContainer.getRatio());
            slice.crop.transform.reset();
            slice.crop.mode = fillScreen ? 1 : 2;
            callback.onStateChanged(player.isPlaying(), player.isFillScreen());
            return true;
        } else {
            logger.error("Player engine has not prepared yet!!!");
            return false;
        }
    }

    /**
     * Needs setSlice first; minWidth and maxWidth go to applySlice to size the trim block.
     */
    public void bindSeekBar(@NonNull ClipSeekBar seekBar, int minWidth, int maxWidth) {
        seekBarContext = new ClipSeekBarContext(seekBar, player.getMetaData(), this);
        seekBarContext.applySlice(slice, minWidth, maxWidth);
        seekBarContext.getSeekBar().setStore(seekStore);
    }

    public void bindSurface(@NonNull SurfaceContainer container) {
        active = true;

        surfaceContainer = container;
        Size2i size2i = slice.size;

        // The 1.0f forces float division, e.g. 1280x720 gives 1.777 rather than 1.
        float scale = (size2i.width * 1.0f) / size2i.height;

        surfaceContainer.setFillMode(1);
        surfaceContainer.resetRatio(scale);
        surfaceContainer.resetSurfaceRatio(scale);
        surfaceContainer.resetViewRatio(scale);
        // Registers this object as the source of onSurfaceAvailable, onTouchEvent and draw.
        surfaceContainer.setListener(this);
        surfaceContainer.getViewPanel().addCallback(this);
    }

    public void destroy() {
        logger.error("destroy()....");

        // Cleared first, so cutter callbacks that arrive during or after release are ignored; the
        // surface and the cutter are not released here.
        active = false;

        if (null != seekBarContext) {
            seekBarContext.release();
        }

        if (null != player) {
            player.release();
        }
    }

    public boolean exportFull() {
        return exportWithMode(true);
    }

    /**
     * Needs a bound seek bar and a MediaActionContext with a progress dialog. The result only says
     * whether cropToDirectory returned a path; progress and completion come later through
     * onStatus.
     */
    public boolean exportWithMode(boolean fullClip) {
        player.setLoopMode(1);

        MediaActionContext.getInstance().getProgressDialog().restore();
        releaseSurface();
        seekBarContext.release();
        // A full export keeps the source frame rate; otherwise it is capped at 15, e.g. 30 fps
        // becomes 15 and 12 fps stays 12.
        slice.sampleRate = fullClip ? slice.metaData.frameRate : Math.min(15, slice.metaData.frameRate);

        return cutter.cropToDirectory(MediaPrepare.getWorkDir(WorkSpace.CLIP), slice, fullClip) != null;
    }

    public boolean pausePlayback() {
        if (player.isReady()) {
            player.pause();
            return true;
        } else {
            logger.error("Player engine has not prepared yet!!!");
            return false;
        }
    }

    /**
     * Reloads the source and limits playback to the crop window.
     */
    public void setSlice(@NonNull MediaSlice slice) {
        active = true;

        this.slice = slice;

        player.setDataSource(slice.path);
        player.setSeekRange(slice.crop.start, slice.crop.duration);
    }

    /**
     * Does nothing while the cutter is cropping; otherwise it reloads the slice and reuses the
     * surface if still available, else asks the container for a new one.
     */
    public void refreshSurface() {
        if (cutter.isCropping()) {
            return;
        }
        if (null != slice) {
            player.setDataSource(slice.path);
            player.setSeekRange(slice.crop.start, slice.crop.duration);
        }

        if (surfaceContainer.isAvailable()) {
            player.setSurface(surfaceContainer.getSurface());
        } else {
            surfaceContainer.recreateSurface();
        }
    }

    /**
     * overwrite is not read; loop mode -1 is set for preview, whereas export sets 1.
     */
    public boolean startPlayback(boolean overwrite) {
        if (player.isReady()) {
            player.setLoopMode(-1);
            player.start();
            return true;
        } else {
            logger.error("Player engine has not prepared yet!!!");
            return false;
        }
    }

    public void releaseSurface() {
        player.stop();

        surfaceContainer.dismissSurface();
    }

    @Override
    public void onBlockSeek(int touchState, float relatively) {
        // relatively is a fraction of the full duration, e.g. 0.25 of 60000 ms gives a start of
        // 15000 ms.
        slice.crop.start = (int) (player.getMetaData().durationMs * relatively);
        player.seekTo(touchState, slice.crop.start);

        // State 8 resumes playback from the new start.
        if (8 == touchState) {
            startPlayback(true);
        }

        callback.onProgressChanged(relatively, seekBarContext.getProgressRatio(), seekBarContext.getStartMillis());
    }

    @Override
    public void onRangeChanged(int action, int handler, float left, float length) {
        logger.info("!!!seekbar-- mode:" + handler + " percent:" + seekBarContext.getRelativePosition() + " second:" + seekBarContext.getProgressRatio() + " dution:" + seekBarContext.getStartMillis() + " offset:" + left + " lenght:" + length);
        boolean isRight = 2 == handler;
        // The pixel offsets are truncated to int before conversion to milliseconds.
        int leftMillis = seekBarContext.toMillis((int) left);
        int rightMillis = seekBarContext.toMillis((int) left + (int) length);
        int seekTo = isRight ? leftMillis : rightMillis;

        float upHeight = seekBarContext.getBlockPosition();
        float downHeight = upHeight + length;
        float updown = isRight ? upHeight : downHeight;
        callback.onSeekChanged(isRight, seekTo, (long) updown, action);
        // 更新Callback
        callback.onProgressChanged(seekBarContext.getRelativePosition(), seekBarContext.getProgressRatio(), seekBarContext.getStartMillis());
        // 更新裁剪区间
        slice.crop.start = (int) (slice.metaData.durationMs * seekBarContext.getRelativePosition());
        slice.crop.duration = seekBarContext.getStartMillis();
        slice.stopAt(seekBarContext.getStartMillis());

        // Action 8 commits the new range and resumes playback. Other actions pause, then show the
        // edge being dragged: handler 4 seeks to the end, e.g. start 5000 and duration 3000 seek
        // to 8000, and any other handler seeks to the start.
        if(8 == action) {
            player.setSeekRange(slice.crop.start, slice.crop.duration);
            player.seekTo(action, slice.crop.start);
            startPlayback(true);
        } else {
            pausePlayback();
            if(4 == handler) {
                player.seekTo(action, slice.crop.start + slice.crop.duration);
            } else {
                player.seekTo(action, slice.crop.start);
            }
        }
    }
}
