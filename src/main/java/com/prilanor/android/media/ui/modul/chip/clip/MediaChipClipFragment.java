/*
 * Lets the user trim a video to a sub-range and exports that range as a new file. initArgs reads
 * the clip config and media file from the injected extras, fits the requested start and duration
 * to the video length, and loads the slice into a KsyClipContext. That context drives preview
 * playback and the seek bar, and reports back through onCropChanged and onStateChanged.
 * onNextPressed hands the current slice to VideoFileMerger, whose onStatus calls drive the
 * progress dialog and, on completion, return the output path as the fragment result. The clip
 * context exists only when injected extras are present, so most lifecycle methods check it for
 * null first.
 */
package com.prilanor.android.media.ui.modul.chip.clip;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.LocalMediaUtils;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.mediakits.entity.ClipResult;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.mediakits.merger.VideoFileMerger;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.motion.Size2D;

import selnelio.medialib.R;
import selnelio.medialib.R2;
import selnelio.medialib.media.clip.ClipConfig;
import selnelio.medialib.media.clip.ClipSeekBar;
import selnelio.medialib.media.clip.KsyClipContext;
import selnelio.venus.helper.Size2i;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaChipClipFragment extends MediaFragment implements KsyClipContext.ClipContextCallback, MediaMakerCallback {

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    /**
     * Created at the end of initArgs whether or not extras were injected; used only by
     * onNextPressed.
     */
    private VideoFileMerger merger;
    private static final String outputDir = MediaPrepare.getWorkDir(WorkSpace.OUTPUT);
    @BindView(R2.id.media_surface_render_area)
    SurfaceContainer surfaceContainer;
    @BindView(R2.id.media_csb_clip_seek_bar)
    ClipSeekBar clipSeekBar;
    @BindView(R2.id.media_iv_player_state)
    ImageView ivPlayState;
    @BindView(R2.id.media_tv_clip_duration)
    TextView tvClipDuration;
    @BindView(R2.id.media_tv_clip_pop_hint)
    TextView tvClipPopHint;
    @BindView(R2.id.media_action_bar)
    ViewGroup vgTitle;
    @BindView(R2.id.rl_controller_container)
    ViewGroup vgControlContainer;
    private ClipResult clipResult;
    /**
     * Built in the constructor against the activity that is current at that moment, so the dialog
     * belongs to that activity rather than to this fragment's view.
     */
    private final InternalProgressDialog progressDialog;

    public MediaChipClipFragment() {
        this.progressDialog = InternalProgressDialog.create(MediaActionContext.getCurrentActivity());
    }

    @Override
    public void onError(Throwable throwable) {
        // Any merge error closes the dialog and shows a failure toast; the fragment stays open so
        // the user can try again.
        progressDialog.dismissSafely();
        showToast("裁剪视频失败");
    }

    @Override
    public void onStatus(int status, float progress, String outputPath) {
        // Status 1 opens the dialog at zero, 2 updates progress, 4 closes it and returns the
        // result, 8 only closes it; any other value is ignored.
        switch (status) {
            case 1:
                progressDialog.performShow();
                progressDialog.setHint("裁剪中...");
                progressDialog.setProgress(0);
                break;
            case 2:
                // Progress values above 1.0 are dropped, so the bar never goes past full.
                if (progress <= 1.0f) {
                    progressDialog.setProgress(progress);
                }
                break;
            case 4:
                progressDialog.dismissSafely();
                finishWithClipResult(outputPath);
                break;
            case 8:
                progressDialog.dismissSafely();
                break;
        }
    }

    private void finishWithClipResult(String outputPath) {
        WrapperArrayMap arrayMap = new WrapperArrayMap();
        // The caller reads the exported file path under the "clip_result" key.
        arrayMap.put("clip_result", outputPath);
        finishFragmentResult(arrayMap);
    }

    @Override
    public void onFinished(String outputPath, boolean canceled) {
        logcat.debug("MediaChipClipFragment", "onMakeComplete: result=" + outputPath + ", success=" + canceled);
    }

    @Override
    public void onStateChanged(boolean playing, boolean seeking) {
        // Guarded because playback callbacks can arrive while the bound views are null, before
        // binding or after unbind.
        if (ivPlayState != null) {
            ivPlayState.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
    }

    private KsyClipContext clipContext;
    private MediaSlice mediaSlice;
    private MediaFile mediaFile;
    private ClipConfig clipConfig = new ClipConfig(false, null, 2, null);
    private List<ClipResult> clipResults = new ArrayList<>();

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_fragment_media_chip_clip;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(73, "media_chip_clip");
    }

    @Override
    protected String getTitle(@NonNull Context context) {
        return getString(R.string.chip_clip_title);
    }

    @Override
    public void initArgs(Bundle args) {
        super.initArgs(args);
        lock(2000);
        if (null != getInjectExtra()) {
            // The clip context is created only here, so without injected extras every later
            // clipContext call is skipped.
            clipContext = new KsyClipContext(getTheActivity(), this);
            clipConfig = (ClipConfig) getInjectExtra().get("clip_config");
            mediaFile = (MediaFile) getInjectExtra().get("media_file");
            mediaSlice = new MediaSlice("" + System.currentTimeMillis(), mediaFile.getUri(), (int) clipConfig.maxDuration, true, true);
            mediaSlice.setMetaData(null);
            // Example with a 10000 ms video: start 8000 and duration 5000 would end at 13000, so
            // start drops to 0 and duration stays 5000. A duration of 12000 also resets start,
            // then duration is cut to 10000.
            int start = (int) clipConfig.getStart();
            int duration = (int) clipConfig.getDuration();
            int totalDuration = mediaSlice.metaData.durationMs;
            if (start > totalDuration) {  // offset超出视频时长，重置为0
                start = 0;
            }
            if (start + duration > totalDuration) {
                start = 0;
            }
            if (duration > totalDuration) {
                duration = totalDuration;
            }
            mediaSlice.crop.start = start;
            mediaSlice.crop.duration = duration;
            // detect default media size
            Size2D size = LocalMediaUtils.getDefaultSize(mediaFile, clipConfig.square ? null : new Size2D(clipConfig.size.width, clipConfig.size.height));
            mediaSlice.setSize(size.getWidth(), size.getHeight());
            // Base result that onNextPressed later copies with the slice as the user has edited
            // it.
            clipResult = ClipResult.create(mediaFile, mediaSlice.metaData, mediaSlice);
        }
        if (clipContext != null) {
            clipContext.load(mediaSlice, null, clipConfig);
        }
        merger = new VideoFileMerger(getTheActivity(), null);
    }

    @Override
    public boolean onBackPressed(boolean onchannel, boolean longClick) {
        if (onchannel) {
            // Only closes the fragment when onchannel is true, and reports the event as handled in
            // that case alone.
            finishFragment();
        }
        return onchannel;
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (clipContext != null) {
            clipContext.release();
        }
    }

    @Override
    public boolean onNextPressed() {
        clipContext.isPlaying();
        // Uses a copy of the context's slice, so later edits in the preview do not change the
        // result being merged.
        ClipResult result = clipResult.withSlice(clipContext.copySlice());
        // The path is made once and kept in the field, so pressing next again writes to the same
        // file.
        if (outputPath == null) {
            outputPath = outputDir + File.separatorChar + System.currentTimeMillis();
        }
        logcat.debug("MediaChipClipFragment", "onNextPressed: output=" + outputPath);
        Size2i size = new Size2i(mediaFile.getWidth(), mediaFile.getHeight());
        // Cleared first so each merge gets exactly one clip, the current one.
        clipResults.clear();
        clipResults.add(result);
        merger.mergeClips(outputPath, size, clipResults, this);
        postEvent(16, null, "coalesce_video_clip_confirm");
        return true;
    }

    private String outputPath;

    @Override
    public void onPaused() {
        super.onPaused();
        if (clipContext != null) {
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
        if (clipContext != null) {
            clipContext.reloadSource();
        }
        // Paired with the unlock() at the end of onCropChanged.
        lock(1000);
    }

    @Override
    public void onViewInited(@NonNull View rootView, boolean rotated) {
        super.onViewInited(rootView, rotated);
        btnActionBarNext.setText(R.string.media_action_next);
        if (clipContext != null) {
            clipContext.bindSurface(surfaceContainer);
            // The seek bar enforces the config's minimum and maximum clip length in the same units
            // as the crop values.
            clipContext.bindSeekBar(clipSeekBar, (int) clipConfig.minDuration, (int) clipConfig.maxDuration);
            clipContext.setSeekBarActive(true);
        }
    }

    @Override
    protected int[] onBindClickListener(@NonNull View view) {
        return new int[0];
    }

    private int dragAnchor = -1;
    /**
     * Reset of the drag state, posted 300 ms after the last crop update; removing and reposting it
     * in onCropChanged means it runs only once updates stop.
     */
    private final Runnable hidePopHintTask = () -> resetPopHint();

    private void resetPopHint() {
        dragAnchor = -1;
        hideViewSmooth(R.id.media_tv_clip_pop_hint, R.id.media_ll_clip_smooth_pop_hint);
    }

    private final Runnable minTipTask = new Runnable() {
        @Override
        public void run() {
            showToast(R.string.media_clip_min_tip);
            // Also drops any other pending posts of this task, so the toast appears once per
            // burst.
            getHandler().removeCallbacks(this);
        }
    };

    @Override
    public void onCropChanged(boolean clipping, int rimType, int motion, long start, long duration,
                              @FloatRange(from = 0.0, to = 1.0) double scrollOffset, float started, float availableWidth) {
        // A duration within 99 units of the minimum counts as at the minimum. The toast is delayed
        // 300 ms and is throttled by the click helper, and a longer duration cancels it.
        if (duration <= (clipConfig.minDuration + 99)) {
            if (ClickViewDelayHelper.isClickAllowedAfter(1000)) {
                getHandler().postDelayed(minTipTask, 300);
            }
        } else {
            getHandler().removeCallbacks(minTipTask);
        }
        // The displayed length is capped at the configured maximum.
        tvClipDuration.setText(formatTime(duration < clipConfig.maxDuration ? duration : clipConfig.maxDuration, "m:ss.SSS"));
        if (started >= 0 && availableWidth >= 0) {
            int duringOffset = 0;
            String cropHint = "";
            float clipActiveX = 0;
            // Motion 2 follows the start edge and motion 4 the end edge (start + duration).
            // dragAnchor keeps the edge value from the first event of a drag, and duringOffset is
            // the distance moved since then: an anchor of 5000 and a current start of 5600 give
            // +600.
            if (2 == motion) {
                if (dragAnchor < 0) {
                    dragAnchor = (int) start;
                    duringOffset = 0;
                } else {
                    duringOffset = (int) (start - dragAnchor);
                }
                clipActiveX = started;
                cropHint = formatTime(start, "m:ss.SSS");
            } else if (4 == motion) {
                if (dragAnchor < 0) {
                    dragAnchor = (int) (start + duration);
                    duringOffset = 0;
                } else {
                    duringOffset = (int) (start + duration - dragAnchor);
                }
                clipActiveX = started + availableWidth;
                cropHint = formatTime(start + duration, "m:ss.SSS");
            }
            // Motion 1 hides the edge hint; any other motion, even one matching neither branch
            // above, shows it with an empty text at x 0.
            if (motion != 1) {
                showViewSmooth(R.id.media_tv_clip_pop_hint);
                // Keeps the hint on screen: below 8 dp it is pinned at 0, beyond the seek bar's
                // width it stops at that width, and otherwise it sits 8 dp left of the active
                // edge.
                float arrowX = clipActiveX >= ScreenUtils.dpToPx(obtainContext(), 8)
                        ? clipActiveX > clipSeekBar.getAvailableWidth() ? clipSeekBar.getAvailableWidth() : clipActiveX - ScreenUtils.dpToPx(obtainContext(), 8)
                        : 0f;
                tvClipPopHint.setTranslationX(arrowX);
                tvClipPopHint.setText(cropHint);
            } else {
                hideView(R.id.media_tv_clip_pop_hint);
            }
            if (clipping) {
                showView(R.id.media_ll_clip_smooth_pop_hint);
                findViewById(R.id.media_tv_offset_hint, TextView.class).setText(cropHint);
                findViewById(R.id.media_tv_offset_delta, TextView.class).setText((duringOffset >= 0 ? "+" : "-") +
                        formatTime(Math.abs(duringOffset), "s.SSS"));
            } else {
                // When clipping ends, the anchor is cleared so the next drag measures from its own
                // starting point.
                dragAnchor = -1;
            }
            getHandler().removeCallbacks(hidePopHintTask);
            getHandler().postDelayed(hidePopHintTask, 300);
        }
        unlock();
    }

    private String formatTime(long micros, @NonNull String format) {
        // Rounds to the nearest 100 units: 12345 gives left 345, sRight 45, first 0, and so 12300;
        // 12378 gives sRight 78, first 1, and so 12400.
        long left = micros % 1000;
        int sRight = (int) (left % 100);
        int first = Math.round(sRight / 100.0f);
        String timeHint = TimeKits.formatWithTimeZone(micros - left + (left - sRight + first * 100), format, 0);
        // Drops the last two characters of any text longer than three; with a pattern ending in
        // SSS these are the digits that the rounding has already set to zero.
        if (timeHint.length() > 3) {
            timeHint = timeHint.substring(0, timeHint.length() - 2);
        }
        return timeHint;
    }
}
