/*
 * Drives a video-trimming screen: the user sets a crop window over one media file, previews it
 * through a KsyClipContext, and collects one or more clips that are handed on when finished.
 * initArgs reads the config and file from injected extras, builds a MediaSlice whose crop window
 * is clamped to the media length, and loads it into the clip context. onViewInited must run after
 * that, since it binds the surface and seek bar and uses the slice metadata without null checks.
 * Crop edits come back through onCropChanged to update the duration and pop-up hints. Accepted
 * clips go into clipResults, and output leaves through finishWithResult, either directly or after
 * an export reported by onFinished.
 */
package com.prilanor.android.media.ui.modul.clip;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.LocalMediaUtils;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.mediakits.entity.ClipResult;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.checked.CheckImageView;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.motion.Size2D;

import selnelio.medialib.R;
import selnelio.medialib.media.clip.ClipConfig;
import selnelio.medialib.media.clip.ClipHelper;
import selnelio.medialib.media.clip.ClipSeekBar;
import selnelio.medialib.media.clip.KsyClipContext;

import java.util.ArrayList;
import java.util.List;

public class FragmentSuperClip extends MediaFragment implements KsyClipContext.ClipContextCallback {

    /**
     * Created only in initArgs when extras exist; onViewInited and onClick use it without a null
     * check, so they depend on initArgs having received extras.
     */
    private KsyClipContext clipContext;
    /**
     * Template result for the source file; each accepted clip is derived from it with withSlice,
     * and onFinished stores the exported path in its tag, which finishWithResult reads.
     */
    private ClipResult clipResult;
    /**
     * Clips accepted so far; its size is capped by clipConfig.offset and its summed crop durations
     * by clipConfig.maxDuration.
     */
    private List<ClipResult> clipResults = new ArrayList<>();

    private ImageView playStateView;
    private TextView durationView;
    private TextView popHintView;

    // config
    private ClipConfig clipConfig;
    private MediaSlice mediaSlice;
    private MediaFile mediaFile;

    /**
     * Crop edge position in ms captured when a drag begins; -1 means no baseline yet, and it is
     * reset by hidePopHint and by any crop change without seekTouch.
     */
    private int seekOffset = -1;
    /**
     * Comes from the "clip_media_show_scale" extra; when false the scale-mode button stays hidden
     * even if the aspect ratios differ.
     */
    private boolean showScale = true;

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_frag_super_clip;
    }

    @Override
    public void onStateChanged(boolean playing, boolean surfaceFilled) {
        if (playStateView != null) {
            playStateView.setVisibility(playing ? View.GONE : View.VISIBLE);
        }

        CheckImageView cropModeView = (CheckImageView) findViewById(R.id.media_civ_render_clip);
        CheckImageView fillModeView = (CheckImageView) findViewById(R.id.media_civ_render_fill);
        if (cropModeView == null || fillModeView == null) {
            return;
        }

        cropModeView.setChecked(!surfaceFilled);
        fillModeView.setChecked(surfaceFilled);
    }

    @Override
    public void onFinished(String file, boolean success) {
        if (success && isAvailable()) {
            clipResult.setTag(file);
            finishWithResult();
        }
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(55, "super_clip");
    }

    @Override
    protected String getTitle(@NonNull Context context) {
        return getAppString(R.string.media_title_video_clip_slice_edit);
    }

    /**
     * Sums crop durations in ms; an empty list gives 0.
     */
    private int totalDuration() {
        int total = 0;
        for (ClipResult clip : clipResults) {
            total += clip.slice.crop.duration;
        }
        return total;
    }

    /**
     * With a passing validator and resultMode 2 the fragment simply closes; otherwise the result
     * is routed by the "album_token" extra, which must be present as an Integer because the cast
     * unboxes it. Token 6 forwards the tagged file as "compress_input" to module 21, token 4 exits
     * with a one-element "picked" list, and any other token does nothing.
     */
    private void finishWithResult() {
        ClipConfig.ResultValidator validator = clipConfig.validator;
        if (validator != null && validator.validate(clipResults) && 2 == clipConfig.resultMode) {
            finishFragment();
            return;
        }

        WrapperArrayMap extras = obtainExtra(true);
        int albumToken = (Integer) extras.get("album_token");
        switch (albumToken) {
            case 6:
                extras.put("compress_input", clipResult.getTag());
                openModule(21, extras);
                break;
            case 4:
                Bundle result = new Bundle();
                ArrayList<MediaFile> list = new ArrayList<>();
                list.add(new MediaFile(clipResult.getTag()));
                result.putSerializable("picked", list);
                exit(result);
                break;
        }
    }

    @Override
    public void initArgs(Bundle args) {
        super.initArgs(args);
        final WrapperArrayMap extras = getInjectExtra();
        lock(2000);
        if (extras != null) {
            // Cleared so that a repeated initArgs does not keep clips from an earlier load.
            clipResults.clear();
            clipContext = new KsyClipContext(MediaActionContext.getCurrentActivity(), this);
            clipConfig = (ClipConfig) extras.get("clip_config");
            mediaFile = (MediaFile) extras.get("media_file");
            if (extras.containsKey("clip_media_show_scale")) {
                showScale = extras.getBoolean("clip_media_show_scale");
            }

            // The slice id is the current time in ms as text, and its length limit is the
            // configured maxDuration.
            mediaSlice = new MediaSlice(System.currentTimeMillis() + "", mediaFile.getUri(), (int) clipConfig.maxDuration, true, true);
            mediaSlice.setMetaData(null);
            int cropStart = (int) clipConfig.getStart();
            int cropDuration = (int) clipConfig.getDuration();
            // Clamps the requested window to the media length. Example: with a 10000 ms media,
            // start 8000 and duration 5000 end at 13000, so start becomes 0 and duration stays
            // 5000; a duration of 15000 also resets start to 0 and is then capped to 10000.
            if (cropStart > mediaSlice.metaData.durationMs) {
                cropStart = 0;
            }
            if ((cropStart + cropDuration) > mediaSlice.metaData.durationMs) {
                cropStart = 0;
            }
            cropDuration = (cropDuration > mediaSlice.metaData.durationMs) ? mediaSlice.metaData.durationMs : cropDuration;
            mediaSlice.crop.start = cropStart;
            mediaSlice.crop.duration = cropDuration;

            // 媒体目标尺寸适配
            Size2D size = LocalMediaUtils.getDefaultSize(mediaFile,
                    clipConfig.square ? null : new Size2D(clipConfig.size.width, clipConfig.size.height));
            // A square config passes no target size to getDefaultSize; otherwise the configured
            // width and height are the target.
            mediaSlice.setSize(size.getWidth(), size.getHeight());
            clipResult = ClipResult.create(mediaFile, mediaSlice.metaData, mediaSlice);
        }

        // The clip context exists only if extras were present, so without extras nothing is
        // loaded.
        if (clipContext != null) {
            clipContext.load(mediaSlice, null, clipConfig);
        }
    }

    @Override
    public boolean onBackPressed(boolean fromUser, boolean byTouchUI) {
        if (fromUser) {
            finishFragment();
        }
        return fromUser;
    }

    /**
     * Clearing seekOffset makes the next drag capture a fresh baseline for its delta.
     */
    private void hidePopHint() {
        seekOffset = -1;
        hideViewSmooth(R.id.media_tv_clip_pop_hint, R.id.media_ll_clip_smooth_pop_hint);
    }

    @Override
    protected int[] onBindClickListener(@NonNull View layout) {
        // These ids are routed to onClick; the add text view is bound separately to
        // performClipAddClick.
        return new int[] {
                R.id.media_civ_mute_switch,
                R.id.media_civ_scale_mode,
                R.id.media_iv_clip_perform
        };
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.media_civ_scale_mode == id) {
            CheckImageView modeSwitch = (CheckImageView) view;
            // Restarts playback with the opposite of the toggle's current checked state.
            clipContext.startPlayback(!modeSwitch.isChecked());
        } else if (R.id.media_iv_clip_perform == id) {
            // 添加到多选集合
            ClipResult clip = clipResult.withSlice(clipContext.copySlice());
            // offset serves as the maximum number of clips here, so 0 blocks every addition.
            if (clipResults.size() >= clipConfig.offset) {
                showToast(R.string.media_sel_add_no_more);
            } else {
                // Allows 99 ms of tolerance over maxDuration. Example: maxDuration 15000, 10000
                // already taken, new clip 6000 gives 16000 > 15099, so the toast reports the 5000
                // ms left as "5.0"; with 14950 taken only 50 ms remain, which is at most 99, so
                // the no-more toast is shown instead.
                long duration = totalDuration() + clip.slice.crop.duration;
                if (duration > clipConfig.maxDuration + 99L) {
                    duration = clipConfig.maxDuration - totalDuration();
                    if (duration <= 99L) {
                        showToast(R.string.media_sel_add_no_more);
                    } else {
                        showToast(getResources().getString(R.string.media_clip_duration_limit,
                                FormatUtils.formatDouble(duration / 1000d, 1)));
                    }
                } else {
                    view.setClickable(false);
                    clipResults.add(clip);
                    TextView clipAdd = (TextView) findViewById(R.id.media_tv_clip_add);
                    // Shows the new clip count and enables the add button once the list is
                    // non-empty.
                    clipAdd.setText(getResources().getString(R.string.media_clip_slices_add, clipResults.size()));
                    clipAdd.setEnabled(!clipResults.isEmpty());
                    // 动效
                    ClipHelper.animateClip(view, (ClipSeekBar) findViewById(R.id.media_csb_clip_seek_bar),
                            (ImageView) findViewById(R.id.iv_clip_capture), clipAdd);
                }
            }
        } else if (R.id.media_civ_mute_switch == id) {
            CheckImageView audioSwitch = findViewById(R.id.media_civ_mute_switch, CheckImageView.class);
            // Writes the switch state into the source slice's crop audio flag.
            mediaSlice.crop.hasAudio = audioSwitch.isChecked();
        }
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (clipContext != null) {
            // Releases the clip context only if initArgs created it.
            clipContext.release();
        }
    }

    @Override
    public boolean onNextPressed() {
        // 导出裁剪文件
        if (clipConfig.precise) {
            if (mediaSlice.crop.duration > clipConfig.maxDuration + 99L) {
                showToast(getResources().getString(R.string.media_clip_duration_limit, FormatUtils.formatDouble(clipConfig.maxDuration / 1000d, 1)));
                return true;
            }
            if (clipContext != null) {
                clipContext.exportClip(!clipConfig.square);
            }
        } else {
            finishWithResult();
        }
        return true;
    }

    @Override
    public void onPaused() {
        super.onPaused();
        if (clipContext != null) {
            // Stops playback while paused; onPerformStart reloads the source to resume.
            clipContext.stopPlayer();
        }
    }

    @Override
    protected void onPerformStart() {
        super.onPerformStart();
        if (clipContext != null) {
            // Reloads the source when the fragment starts again, for example after onPaused
            // stopped the player.
            clipContext.reloadSource();
        }
        lock(1000);
    }

    @Override
    public void onViewCreated(@NonNull View view, boolean fullSized) {
        super.onViewCreated(view, fullSized);
    }

    @Override
    public void onViewInited(@NonNull View rootView, boolean fullSized) {
        super.onViewInited(rootView, fullSized);
        // 渲染层绑定
        clipContext.bindSurface(findViewById(R.id.media_surface_render_area, SurfaceContainer.class));
        // seekbar 绑定
        clipContext.bindSeekBar(findViewById(R.id.media_csb_clip_seek_bar, ClipSeekBar.class), (int) this.clipConfig.minDuration, this.mediaSlice.metaData.durationMs);

        playStateView = (ImageView) findViewById(R.id.media_iv_player_state);
        durationView = (TextView) findViewById(R.id.media_tv_clip_duration);
        popHintView = (TextView) findViewById(R.id.media_tv_clip_pop_hint);

        // resultMode 2 is the multi-clip layout: the per-clip button appears only if at least one
        // clip is allowed, and the next button gives way to the add button.
        if (2 == clipConfig.resultMode) {
            if (1 <= clipConfig.offset) {
                showView(new int[] {R.id.media_iv_clip_perform});
            } else {
                hideView(new int[] {R.id.media_iv_clip_perform});
            }
            showView(new int[] {R.id.media_tv_clip_add});
            hideView(new int[] {R.id.media_ctv_action_bar_next});
        } else {
            hideView(new int[] {R.id.media_iv_clip_perform, R.id.media_tv_clip_add});
            showView(new int[] {R.id.media_ctv_action_bar_next});
        }

        if (!TextUtils.isEmpty(mediaFile.getArtist())) {
            findViewById(R.id.media_tv_author, TextView.class).setText(getResources().getString(R.string.media_clip_source_applied_by, mediaFile.getArtist()));
        } else {
            hideView(new int[] {R.id.media_tv_author});
        }

        // The mute switch is hidden regardless, though its state is still set below from the
        // media's audio.
        hideView(new int[] {R.id.media_civ_mute_switch});
        findViewById(R.id.media_tv_clip_add, TextView.class).setEnabled(true);

        // 比例不匹配时显示裁剪模式按钮
        if (!LocalMediaUtils.isSameRatio(mediaFile, new Size2D(mediaSlice.size.width, mediaSlice.size.height)) && showScale) {
            showView(new int[] {R.id.media_civ_scale_mode});
        } else {
            hideView(new int[] {R.id.media_civ_scale_mode});
        }

        CheckImageView audioSwitch = (CheckImageView) findViewById(R.id.media_civ_mute_switch);
        // The switch is checked and can be toggled only when the media has an audio track.
        if (mediaSlice.metaData.hasAudio()) {
            audioSwitch.setChecked(true);
            audioSwitch.setAutoCheck(true);
            audioSwitch.setClickable(true);
        } else {
            audioSwitch.setChecked(false);
            audioSwitch.setAutoCheck(false);
            audioSwitch.setClickable(false);
        }
    }

    @OnClick(R.id.media_tv_clip_add)
    public void performClipAddClick(View view) {
        if (!ClickViewDelayHelper.isClickAllowed1000()) {
            return;
        }
        ClipResult clip = clipResult.withSlice(clipContext.copySlice());
        if (clipResults.isEmpty()) {
            // 单文件操作
            if (clip.slice.crop.duration > clipConfig.maxDuration + 99L) {
                showToast(getResources().getString(R.string.media_clip_duration_limit, FormatUtils.formatDouble(clipConfig.maxDuration / 1000d, 1)));
            } else {
                view.setClickable(false);
                clipResults.add(clip);
                finishWithResult();
            }
        } else {
            finishWithResult();
        }
    }

    /**
     * Removing its own callbacks after showing the toast drops any further pending posts, so a
     * burst of posts yields a single message.
     */
    private Runnable minTipTask = new Runnable() {
        @Override
        public void run() {
            showToast(R.string.media_clip_min_tip);
            getHandler().removeCallbacks(minTipTask);
        }
    };

    @Override
    public void onCropChanged(boolean seekTouch, int type, int x, long offset, long clipDuration, @FloatRange(from = 0, to = 1d) double position, float leftInX, float rightInX) {
        ClipSeekBar seekBar = (ClipSeekBar) findViewById(R.id.media_csb_clip_seek_bar);
        // Near the minimum (within 99 ms) a toast is scheduled 300 ms later, at most once per
        // second by the click-delay helper; moving away cancels any pending toast.
        if (clipDuration <= clipConfig.minDuration + 99L) {
            if (ClickViewDelayHelper.isClickAllowedAfter(1000L)) {
                getHandler().postDelayed(minTipTask, 300);
            }
        } else {
            getHandler().removeCallbacks(minTipTask);
        }

        // 格式化时长
        durationView.setText(formatTime(clipDuration, "m:ss.SSS"));

        // 起止有效值判定及赋值
        if (leftInX >= 0 && rightInX >= 0) {
            // Negative edge positions skip all hint handling, but unlock still runs below.
            String stamp = "";
            int offsetStamp = 0;
            float point = 0;
            if (2 == x) {
                // 左侧拖动
                if (seekOffset < 0) {
                    // The first event of a drag only records the baseline, so its delta is 0.
                    // Example: a left drag starting at 3000 ms then moving to 3500 ms later shows
                    // +0.5.
                    seekOffset = (int) offset;
                } else {
                    offsetStamp = (int) (offset - seekOffset);
                }
                stamp = formatTime(offset, "m:ss.SSS");
                point = leftInX;
            } else if (4 == x) {
                // 右侧拖动
                if (seekOffset < 0) {
                    seekOffset = (int) (offset + clipDuration);
                } else {
                    offsetStamp = (int) (offset + clipDuration - seekOffset);
                }
                stamp = formatTime(offset + clipDuration, "m:ss.SSS");
                point = leftInX + rightInX;
            }

            if (x != 1) {
                showViewSmooth(R.id.media_tv_clip_pop_hint);

                // 修正 popHint 与 seekbar 宽度关系, 估算并设置 popHint 起始位置
                popHintView.setTranslationX(point < ScreenUtils.dpToPx(obtainContext(), 8.0F)
                        ? 0
                        : point > seekBar.getAvailableWidth()
                        ? seekBar.getAvailableWidth() : (point - ScreenUtils.dpToPx(obtainContext(), 8.0F)));
                popHintView.setText(stamp);
            } else {
                hideView(new int[] {R.id.media_tv_clip_pop_hint});
            }

            if (seekTouch) {
                showView(new int[] {R.id.media_ll_clip_smooth_pop_hint});
                findViewById(R.id.media_tv_offset_hint, TextView.class).setText(stamp);
                // The delta is formatted as a magnitude and then given an explicit sign.
                String offsetStamp2 = formatTime(Math.abs(offsetStamp), "s.SSS");
                findViewById(R.id.media_tv_offset_delta, TextView.class).setText(
                        (offsetStamp >= 0 ? "+" : "-") + offsetStamp2
                );
            } else {
                // Without touch the baseline is dropped, so the next drag measures from its own
                // start.
                seekOffset = -1;
            }
            // Re-posting the single shared task restarts the timer, so the hint hides 300 ms after
            // the last crop change.
            getHandler().removeCallbacks(hidePopHintTask);
            getHandler().postDelayed(hidePopHintTask, 300);
        }

        // Runs on every crop change, after the lock calls made in initArgs and onPerformStart.
        unlock();
    }

    private String formatTime(long milliseconds, @NonNull String format) {
        // 毫秒部分按百位四舍五入
        long sub = milliseconds % 1000;
        // Rounds the millisecond part to hundreds, with carry into seconds. Example: 1234 gives
        // 1200, 1267 gives 1300, and 1967 rounds up to 2000.
        sub = Math.round((sub % 100) / 100f) * 100 + (sub - sub % 100);
        String stamp = TimeKits.formatWithTimeZone(sub + milliseconds - (milliseconds % 1000),
                format, 0);
        // Cutting the last two characters leaves one decimal digit when the pattern ends in three
        // millisecond digits; strings of three characters or fewer are returned unchanged.
        return stamp.length() > 3 ? stamp.substring(0, stamp.length() - 2) : stamp;
    }

    /**
     * Held as a single instance so that removeCallbacks can cancel a hide posted earlier.
     */
    private final Runnable hidePopHintTask = this::hidePopHint;

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
