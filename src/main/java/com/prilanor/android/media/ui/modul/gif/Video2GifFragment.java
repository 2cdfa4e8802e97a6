/*
 * Lets the user choose a time range of a video on a clip seek bar, merges that range into a file,
 * and turns the merged file into a GIF. initArgs must run before onViewInited: it builds the clip
 * context and the media slice from the injected "clip_config" and "media_file" values and loads
 * them, and onViewInited then binds the surface and seek bar to that context. Pressing next hands
 * the current slice to VideoFileMerger, which reports back through onStatus and onError. Status 4
 * passes the merged path to VideoGifMaker, whose listener calls end in onComplete, the media scan
 * and the save dialog. onCropChanged drives the duration label and the drag hints and shares
 * pendingStartMs with resetPopHint.
 */
package com.prilanor.android.media.ui.modul.gif;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.LocalMediaUtils;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.common.widget.dialog.InternalLoadingDialog;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.media.ui.modul.tpl.gif.IMakeGifListener;
import com.prilanor.android.mediakits.entity.ClipResult;
import com.prilanor.android.mediakits.entity.CropInfo;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.mediakits.merger.VideoFileMerger;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.selnelio.media.app.KeyName;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.motion.Size2D;

import selnelio.medialib.R;
import selnelio.medialib.media.clip.ClipConfig;
import selnelio.medialib.media.clip.ClipSeekBar;
import selnelio.medialib.media.clip.KsyClipContext;
import selnelio.venus.helper.Size2i;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Video2GifFragment extends MediaFragment implements KsyClipContext.ClipContextCallback, MediaMakerCallback, IMakeGifListener {
    /**
     * Computed once, when the class loads, and shared by every instance as the parent folder of
     * merged output files.
     */
    private static final String gifDir = MediaPrepare.getWorkDir(WorkSpace.CLIP);

    @BindView(R.id.media_surface_render_area)
    SurfaceContainer surfaceContainer;
    @BindView(R.id.media_csb_clip_seek_bar)
    ClipSeekBar clipSeekBar;

    @BindView(R.id.media_iv_player_state)
    ImageView ivPlayState;

    @BindView(R.id.media_tv_clip_duration)
    TextView tvClipDuration;
    @BindView(R.id.media_tv_clip_pop_hint)
    TextView tvClipPopHint;
    /**
     * Shown on merge status 1 and dismissed in onError, in onComplete, or when building the GIF
     * maker throws.
     */
    private final InternalLoadingDialog loadingDialog = InternalLoadingDialog.create(MediaActionContext.getCurrentActivity());
    private final InternalProgressDialog inflateDialog = InternalProgressDialog.create(MediaActionContext.getCurrentActivity());
    private ClipConfig clipConfig = new ClipConfig(false, null, 0, 0);
    private List<ClipResult> clipResults = new ArrayList<>();

    private CommonAlertDialog saveDialog;

    private VideoFileMerger fileMerger;
    private KsyClipContext clipContext;

    private MediaFile mediaFile;
    private MediaSlice mediaSlice;
    private ClipResult clipResult;
    private String outputPath;

    /**
     * Time reported by the first crop callback of the current drag, used as the base for the
     * signed offset hint; -1 means no drag is being tracked.
     */
    private int pendingStartMs = -1;

    /**
     * Runs 300 ms after the last crop callback, so the next drag starts a new offset base.
     */
    private void resetPopHint() {
        pendingStartMs = -1;
        hideViewSmooth(R.id.media_tv_clip_pop_hint, R.id.media_ll_clip_smooth_pop_hint);
    }

    private final Runnable hidePopHintTask = ()-> resetPopHint();

    /**
     * Removes its own pending posts after showing the toast, so repeated posts queued during one
     * drag collapse into one tip.
     */
    private final Runnable showMinTipTask = new Runnable() {
        @Override
        public void run() {
            showToast(R.string.media_clip_min_tip);
            getHandler().removeCallbacks(showMinTipTask);
        }
    };

    /**
     * Only the cancel action is overridden here; it closes the fragment with obtainExtra(true) as
     * the result.
     */
    private void showSaveDialog() {
        saveDialog = CommonAlertDialog.create(getTheActivity(), getString(R.string.media_gif_has_save_to_album),
                "", getString(R.string.media_publish_finish), getString(R.string.media_gif_go_on))
                .setActionListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        finishFragment(obtainExtra(true));
                    }
                });
        saveDialog.performShow();
    }

    // Rounds the milliseconds to hundreds and cuts the last two digits of the formatted text
    private String formatTime(long duration, @NonNull String pattern) {
        // Example: 12345 ms gives ms 345 and remainder 45; round(0.45) is 0, so 12300 is
        // formatted, "0:12.300", and trimming gives "0:12.3". 12355 rounds up to "0:12.4". 1999
        // becomes 2000, carrying into the seconds.
        long ms = duration % 1000;
        long msRemainder = ms % 100;
        long msCorrect = ms - msRemainder + Math.round(msRemainder / 100.0f) * 100;
        String text = TimeKits.formatWithTimeZone(duration - ms + msCorrect, pattern, 0);
        // Text of three characters or fewer is returned untrimmed.
        return text.length() > 3 ? text.substring(0, text.length() - 2) : text;
    }

    @Override
    public void onStatus(int status, float progress, String message) {
        // Only statuses 1 and 4 are acted on; any other merger status is ignored.
        if(status == 1) {
            loadingDialog.performShow();
        } else if(status == 4) {
            // The merger's message for status 4 is used as the merged video path that the GIF
            // maker reads from.
            String gifPath = PathUtils.buildFilePath(PathUtils.mediaDir, ".gif");
            logcat.debug("Video2GifFragment", "onMerge: gifPath=" + gifPath);
            try {
                VideoGifMaker maker = new VideoGifMaker(message, gifPath, this);
                maker.start();
            } catch (Exception e) {
                loadingDialog.dismissSafely();
                showToast("制作GIF失败");
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_frag_video_gif;
    }

    @Override
    public void onStateChanged(boolean isPlaying, boolean isLoadingData) {
        if(ivPlayState != null) {
            ivPlayState.setVisibility(isPlaying ? View.GONE :View.VISIBLE);
        }
    }

    @Override
    public void onFinished(String localPath, boolean isGif) {
        logcat.debug("Video2GifFragment", "onMakeComplete: result=" + localPath + ", success=" + isGif);
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(66, "video_gif");
    }

    @Override
    protected String getTitle(@NonNull Context appContext) {
        return getString(R.string.media_video_to_gif);
    }

    @Override
    public void initArgs(Bundle savedInstanceState) {
        super.initArgs(savedInstanceState);

        // Paired with the unlock() call at the end of every onCropChanged callback.
        lock(2000);

        if(getInjectExtra() != null) {
            clipContext = new KsyClipContext(getTheActivity(), this);
            clipConfig = getInjectExtra().getValue("clip_config");
            mediaFile = getInjectExtra().getValue("media_file");

            mediaSlice = new MediaSlice(System.currentTimeMillis() + "", mediaFile.getUri(), (int)clipConfig.maxDuration, true, true);
            mediaSlice.setMetaData(null);

            int clipDuration = (int)clipConfig.getDuration();
            int clipStart = (int)clipConfig.getStart();
            CropInfo cropInfo = mediaSlice.crop;
            int metaDuration = mediaSlice.metaData.durationMs;
            // Example with a 10000 ms video: start 8000 and duration 5000 overrun the end, so
            // start becomes 0. With duration 15000, start is reset to 0 and duration is cut to
            // 10000.
            if(clipStart > metaDuration) clipStart = 0;
            if(clipStart + clipDuration > metaDuration) clipStart = 0;
            if(clipDuration > metaDuration) clipDuration = metaDuration;
            cropInfo.start = clipStart;
            cropInfo.duration = clipDuration;

            // A square config passes null as the requested size; otherwise the config's own width
            // and height are passed on.
            Size2D srcSize = LocalMediaUtils.getDefaultSize(mediaFile, clipConfig.square ? null
                    : new Size2D(clipConfig.size.width, clipConfig.size.height));
            mediaSlice.setSize(srcSize.getWidth(), srcSize.getHeight());
            clipResult = ClipResult.create(mediaFile, mediaSlice.metaData, mediaSlice);
        }

        // Both calls rely on clipContext from the branch above, so they require an injected extra.
        clipContext.setAutoPlay(false);
        clipContext.load(mediaSlice, null, clipConfig);
        fileMerger = new VideoFileMerger(getTheActivity(), null);
    }

    @Override
    public void onError(Throwable e) {
        loadingDialog.dismissSafely();
        showToast("裁剪视频失败");
    }

    /**
     * Only toolbar back closes the fragment; returning false for other back presses lets the
     * caller handle them.
     */
    @Override
    public boolean onBackPressed(boolean byToolbar, boolean byDoubleClick) {
        if(byToolbar) {
            finishFragment();
        }
        return byToolbar;
    }

    @Override
    public void onComplete(String savePath) {
        loadingDialog.dismissSafely();
        logcat.debug("Video2GifFragment", "onComplete: gif make success savePath=" + savePath);
        // Registers the new GIF with the media store so it can appear in the album.
        SystemKits.scanMediaFile(getTheActivity(), savePath, "");

        // Posted to the UI thread because this listener callback may arrive from the rendering
        // side.
        postUI(()-> showSaveDialog());
        postEvent(16, null, "saveVideo_videoToGIF_success");
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if(clipContext != null) {
            clipContext.release();
        }
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public boolean onNextPressed() {
        clipContext.isPlaying();
        // Takes a copy of the range currently set on the seek bar, so later seek bar changes do
        // not touch the clip being merged.
        ClipResult clipResult = this.clipResult.withSlice(clipContext.copySlice());
        // The timestamped path is chosen on the first press and reused on later presses.
        if(outputPath == null)
            outputPath = gifDir + File.separatorChar + System.currentTimeMillis();
        logcat.debug("Video2GifFragment", "onNextPressed: output=" + outputPath);
        Size2i videoSize = new Size2i(mediaFile.getWidth(), mediaFile.getHeight());
        // Cleared before each merge so that only the current slice is merged, never the clips of
        // earlier presses.
        clipResults.clear();
        clipResults.add(clipResult);
        // Passing this makes the merger report to onStatus and onError above.
        fileMerger.mergeClips(outputPath, videoSize, clipResults, this);
        return true;
    }

    @Override
    public void onPaused() {
        super.onPaused();
        if(clipContext != null) {
            clipContext.stopPlayer();
        }
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
    }

    @Override
    protected void onPerformStart() {
        super.onPerformStart();

        // Reloads the clip whenever the fragment starts again, for example after onPaused stopped
        // the player.
        if(clipContext != null) {
            clipContext.reloadSource();
        }

        lock(1000);
    }

    @Override
    public void onViewInited(@NonNull View contentView, boolean orientationChanged) {
        super.onViewInited(contentView, orientationChanged);

        // Assumes initArgs created clipContext; without an injected extra this would fail.
        btnActionBarNext.setText(R.string.media_save_to_gif);

        clipContext.bindSurface(surfaceContainer);
        clipContext.bindSeekBar(clipSeekBar, (int)clipConfig.minDuration, (int)clipConfig.maxDuration);
        clipContext.setSeekBarActive(true);

        if (!TextUtils.isEmpty(mediaFile.getArtist())) {
            findViewById(R.id.media_tv_author, TextView.class).setText(
                    getResources().getString(R.string.media_clip_source_applied_by, mediaFile.getArtist()));
        } else {
            hideView(R.id.media_tv_author);
        }
    }

    @Override
    public void onCropChanged(boolean isSeeking, int letter, int status, long timeOffset, long duration, @FloatRange(from = 0.0, to = 1.0) double progress, float popupHintPos, float clipperWidth) {

        // Example: with minDuration 1000, a range of 1099 ms or less counts as minimum and posts
        // the tip after 300 ms, at most once per second. A longer range cancels any tip still
        // pending.
        if (duration <= clipConfig.minDuration + 99) {
            if (ClickViewDelayHelper.isClickAllowedAfter(1000)) {
                getHandler().postDelayed(showMinTipTask, 300);
            }
        } else {
            getHandler().removeCallbacks(showMinTipTask);
        }

        // The label never shows more than maxDuration, even if the callback reports a longer
        // range.
        tvClipDuration.setText(
                formatTime(duration < clipConfig.maxDuration ? duration : clipConfig.maxDuration, "m:ss.SSS"));

        int shownStartMs = 0;
        String clipHint = "";

        // Negative positions skip the floating hints completely, though the duration label above
        // is still updated.
        if (popupHintPos >= 0 && clipperWidth >= 0) {
            // Status 2 reports the range start as timeOffset, and the first call of a drag stores
            // it as the offset base.
            if (2 == status) {
                if (pendingStartMs < 0) {
                    shownStartMs = 0;
                    pendingStartMs = (int) timeOffset;
                } else {
                    shownStartMs = (int) (timeOffset - pendingStartMs);
                }

                clipHint = formatTime(timeOffset, "m:ss.SSS");
            } else if (4 == status) {
                clipHint = formatTime(timeOffset + duration, "m:ss.SSS");
                if (pendingStartMs < 0) {
                    shownStartMs = 0;
                    pendingStartMs = (int) (timeOffset + duration);
                } else {
                    shownStartMs = (int) (timeOffset + duration - pendingStartMs);
                }
                popupHintPos += clipperWidth;
            } else {
                // Any other status clears the hint text and puts it at position 0.
                shownStartMs = 0;
                clipHint = "";
                popupHintPos = 0;
            }

            if (status != 1) {
                showViewSmooth(R.id.media_tv_clip_pop_hint);
                // Positions under 8 dp clamp to 0, positions past the seek bar's available width
                // clamp to that width, and the rest shift left by 8 dp.
                tvClipPopHint.setTranslationX(popupHintPos < ScreenUtils.dpToPx(obtainContext(), 8) ? 0 :
                        popupHintPos > clipSeekBar.getAvailableWidth() ? clipSeekBar.getAvailableWidth()
                                : popupHintPos - ScreenUtils.dpToPx(obtainContext(), 8));
                tvClipPopHint.setText(clipHint);
            } else {
                hideView(R.id.media_tv_clip_pop_hint);
            }

            // Example: a drag first reported at 3000 ms and now at 2600 ms gives shownStartMs
            // -400, formatted as "0.4", so the delta reads "-0.4".
            if (isSeeking) {
                showView(R.id.media_ll_clip_smooth_pop_hint);
                findView(R.id.media_tv_offset_hint, TextView.class).setText(clipHint);
                String offsetProgress = formatTime(Math.abs(shownStartMs), "s.SSS");
                findView(R.id.media_tv_offset_delta, TextView.class).setText((shownStartMs >= 0 ? "+" : "-") + offsetProgress);
            } else {
                // When a callback is not part of a drag, the base is dropped so the next drag
                // measures from its own first position.
                pendingStartMs = -1;
            }

            // Restarting the 300 ms timer on every callback hides the hints only after callbacks
            // stop.
            getHandler().removeCallbacks(hidePopHintTask);
            getHandler().postDelayed(hidePopHintTask, 300);
        }

        unlock();
    }

    @Override
    protected int[] onBindClickListener(@NonNull View contentView) {
        return new int[0];
    }
}
