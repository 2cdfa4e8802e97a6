/*
 * Screen for trimming a video. initArgs reads the caller's arguments into a MediaSlice with a
 * duration limit and output size and hands it to MediaClipContext; onViewInited then binds the
 * player surface and the ClipSeekBar, so it depends on initArgs having set clipContext and
 * mediaFile. Callbacks from the clip context update the play state icon, the length label and the
 * two edge time labels. The album token chosen at entry picks the limit, the output size, the
 * export call and the page the result goes to.
 */
package com.prilanor.android.media.ui.modul.clip.video;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.modul.shoot.FragmentShoot;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.checked.CheckImageView;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.media.MediaUtils;

import selnelio.medialib.R;

public final class FragmentClip extends MediaFragment
        implements MediaClipContext.ClipContextCallback {
    /**
     * Caller mode read in initArgs; tokens 1, 6, 8, 9 and 16 set a limit, and 1, 4, 6 and 9 change
     * the export or the next page.
     */
    int albumToken;
    private String uri;
    private int durationLimit;
    /**
     * Shortest clip in ms; passed to the seek bar and used as the floor of the length label.
     */
    private int minDuration = 1000;
    private MediaClipContext clipContext;
    private MediaFile mediaFile;
    private TextView durationView;
    private TextView leftView;
    private TextView rightView;
    private ViewGroup seekBarContainer;
    @BindView(7035)
    SurfaceContainer surfaceContainer;

    private MediaSlice mediaSlice;

    private float ratio = 1f;
    private ImageView playerStateView;

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(7, "clip");
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);//Application
    }

    @Override
    public void initArgs(Bundle sis) {
        super.initArgs(sis);
        lock(2000);
        WrapperArrayMap arguments = getInjectExtra();
        // 480 by 480 is kept for tokens that set no size of their own.
        int originalWidth = 480, originalHeight = 480;
        if (arguments != null) {
            SimpleArrayMap extran = getInjectExtra();
            // The clip context is only created when arguments exist.
            clipContext = new MediaClipContext(getTheActivity(), this);
            albumToken = (int) (extran.get("album_token"));
            if (1 == albumToken) {
                // The limit is what is left of the budget: a 60000 ms limit with 15000 ms used
                // leaves 45000.
                durationLimit = (int) getInjectExtra().get("duration_limit") - (int) getInjectExtra().get("duration_used");
                ratio = (float) (getInjectExtra().get("ratio"));
                // 0.5625 is 540 / 960, so this ratio gives a 540 by 960 output.
                if (ratio == 0.5625F) {
                    originalWidth = 540;
                    originalHeight = 960;
                }
                uri = (String) extran.get("uri");
                mediaFile = (MediaFile) extran.get("media_file");
            } else if (16 != albumToken) {
                if (6 == albumToken) {
                    durationLimit = 300000;
                    uri = (String) extran.get("uri");
                    mediaFile = (MediaFile) extran.get("media_file");
                    // Sideways rotation swaps width and height so the size matches the picture as
                    // shown.
                    if (MediaUtils.isRotatedSideways(mediaFile.getRotation())) {
                        originalWidth = mediaFile.getHeight();
                        originalHeight = mediaFile.getWidth();
                    } else {
                        originalWidth = mediaFile.getWidth();
                        originalHeight = mediaFile.getHeight();
                    }
                } else if (8 == albumToken) {
                    durationLimit = 1000 * 60;
                    uri = (String) extran.get("uri");
                    mediaFile = (MediaFile) extran.get("media_file");
                } else if (9 == albumToken) {
                    durationLimit = (int) extran.get("channel_max_time");
                    uri = (String) extran.get("uri");
                    mediaFile = (MediaFile) extran.get("media_file");
                }
            } else {
                durationLimit = 1000 * 60;
                ratio = (Float) extran.get("ratio");
                // Height follows from a width of 480: a ratio of 0.75 gives 640.
                originalHeight = (int) (480 / ratio);
                uri = (String) extran.get("uri");
                mediaFile = (MediaFile) extran.get("media_file");
            }
        }

        logcat.i("裁剪时长=" + durationLimit);

        logcat.i("宽高比=" + ratio);
        // The argument ratio is only logged; from here the ratio is the output width over height,
        // for example 540 / 960 = 0.5625.
        ratio = originalWidth * 1f / originalHeight;
        mediaSlice = new MediaSlice(System.currentTimeMillis() + "", uri, durationLimit, true, true);
        mediaSlice.setMetaData(MediaCoreKits.readMetaData(uri));
        mediaSlice.crop.duration = durationLimit;
        mediaSlice.setSize(originalWidth, originalHeight);
        // This second call replaces the first: the height is rebuilt from width and ratio and made
        // even by adjustToEven.
        mediaSlice.setSize(originalWidth, com.selnelio.tools.FormatUtils.adjustToEven((int) (originalWidth / ratio), false));
        clipContext.setSlice(mediaSlice);
    }

    @Override
    public boolean onBackPressed(boolean realDown, boolean toBack) {
        // Only a real key press closes the screen.
        if (realDown) finishFragment();
        return realDown;
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_frag_clip;
    }

    @Override
    protected int[] onBindClickListener(@NonNull View root) {
        return new int[]{R.id.media_civ_render_fill, R.id.media_civ_render_clip, R.id.media_civ_mute_switch};
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.media_civ_render_fill == id) {
            clipContext.updateFillScreen(true);
        } else if (R.id.media_civ_render_clip == id) {
            clipContext.updateFillScreen(false);
        } else if (R.id.media_civ_mute_switch == id) {
            CheckImageView muteSwitchView = findViewById(R.id.media_civ_mute_switch, CheckImageView.class);
            // Checked means the export keeps the audio track.
            mediaSlice.crop.hasAudio = muteSwitchView.isChecked();
        }
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (clipContext != null) clipContext.destroy();
    }

    @Override
    public boolean onNextPressed() {
        // Tokens 9 and 4 export through exportWithMode(false); all others export the full clip.
        if (9 == albumToken || 4 == albumToken) {
            clipContext.exportWithMode(false);
        } else {
            clipContext.exportFull();
        }
        return true;
    }

    @Override
    public void onPaused() {
        super.onPaused();
        if (clipContext != null) clipContext.pausePlayback();
    }

    @Override
    protected void onPerformStart() {
        super.onPerformStart();
        if (clipContext != null) clipContext.refreshSurface();
        lock(2000);
    }

    @Override
    public void onViewInited(@NonNull View view, boolean startup) {
        super.onViewInited(view, startup);

        btnActionBarTitle.setText(R.string.media_title_video_clip);
        clipContext.bindSurface(surfaceContainer);

        // The seek bar gets the 1000 ms minimum and the limit set in initArgs.
        clipContext.bindSeekBar(findView(view, R.id.media_csb_clip_seek_bar, ClipSeekBar.class), minDuration, durationLimit);
        playerStateView = (ImageView) findViewById(R.id.media_iv_player_state);
        durationView = (TextView) findViewById(R.id.media_tv_clip_duration);
        leftView = (TextView) findViewById(R.id.media_tv_clip_left);
        rightView = (TextView) findViewById(R.id.media_tv_clip_right);
        seekBarContainer = (ViewGroup) findViewById(R.id.rl_seekbar_container);

        int keyboardHeight = ScreenUtils.dpToPx(getTheActivity().getApplicationContext(), 216);
        int optionHeight = ScreenUtils.dpToPx(getTheActivity().getApplicationContext(), 50);
        Rect rect = ViewKits.getVisibleDisplayFrame(surfaceContainer);

        float ratio = surfaceContainer.getRatio();
        // Side margin that fits the surface into the height left after the option bar and
        // keyboard: width 1080, height 2000, 150 and 648 px leave 1202, times 0.5625 is 676.125,
        // so the margin is (int) 403.875 / 2 = 201; negative results become 0.
        int margin = (int) (rect.width() - (rect.height() - optionHeight - keyboardHeight) * ratio) / 2;
        if (surfaceContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) surfaceContainer.getLayoutParams()).setMargins(margin > 0 ? margin : 0, 0, margin > 0 ? margin : 0, 0);
        }

        hideView(new int[]{R.id.media_civ_mute_switch});

        CheckImageView muteSwitchView = findViewById(R.id.media_civ_mute_switch, CheckImageView.class);
        // Source aspect over output aspect, with width and height swapped for a sideways token 6
        // video: 1920 by 1080 against 0.5625 gives about 3.16. A value of exactly 1 hides the fill
        // and clip buttons.
        float fillRatio = (6 == albumToken && MediaUtils.isRotatedSideways(mediaFile.getRotation())
                ? mediaFile.getHeight() * 1f / mediaFile.getWidth()
                : mediaFile.getWidth() * 1f / mediaFile.getHeight()) / this.ratio;
        if (fillRatio != 1) {
            showView(new int[]{R.id.media_civ_render_fill, R.id.media_civ_render_clip});
            ImageView ivRender = findViewById(R.id.media_civ_render_fill, ImageView.class);
            if (fillRatio > 1 && !MediaUtils.isRotatedSideways(mediaFile.getRotation())) {
                ivRender.setImageResource(R.drawable.media_cut_fill_landscape);
            } else {
                ivRender.setImageResource(R.drawable.media_cut_fill_portrait);
            }
        } else {
            hideView(new int[]{R.id.media_civ_render_fill, R.id.media_civ_render_clip});
        }
        // Without an audio track the switch is forced off and cannot be toggled.
        if (mediaSlice.metaData.hasAudio()) {
            muteSwitchView.setChecked(true);
            muteSwitchView.setAutoCheck(true);
            muteSwitchView.setClickable(true);
        } else {
            muteSwitchView.setChecked(false);
            muteSwitchView.setAutoCheck(false);
            muteSwitchView.setClickable(false);
        }
    }

    @Override
    public void onStateChanged(boolean playing, boolean original) {
        if (playerStateView != null)
            playerStateView.setVisibility(playing ? View.GONE : View.VISIBLE);
        CheckImageView fillClip = (CheckImageView) findViewById(R.id.media_civ_render_clip);
        CheckImageView fillScrop = (CheckImageView) findViewById(R.id.media_civ_render_fill);
        if (fillClip != null && fillScrop != null) {
            // Original is true in fill mode, so exactly one of the two buttons is checked.
            fillClip.setChecked(!original);
            fillScrop.setChecked(original);
        }
    }

    @Override
    public void onEncodeFinished(String result, boolean success) {
        logcat.i("裁剪成功回调: result=" + result);
        // Results that arrive after the screen is gone, and failed cuts, are dropped.
        if (!isAvailable() || !success) return;

        WrapperArrayMap map = getInjectExtra();
        int token = (int) map.get("album_token");
        // Token 1 returns a new slice to the shoot screen, ending at the shorter of the crop and
        // the media duration.
        if (1 == token) {
            MediaSlice slice = new MediaSlice(System.currentTimeMillis() + "", result, mediaSlice.crop.duration, mediaSlice.crop.hasAudio, true);
            slice.crop.mode = mediaSlice.crop.mode;
            slice.stopAt(Math.min(mediaSlice.crop.duration, mediaSlice.metaData.durationMs));
            map.put("shoot_import_slice", slice);
            mediaSlice = null;
            finishFragmentResult(FragmentShoot.class, map);
        } else if (6 == token) {
            map.put("compress_input", result);
            MediaActionContext.getInstance().openPage(21, map);
        } else {
            map.put("effect_uri", result);
            map.put("effect_music_enable", true);
            MediaActionContext.getInstance().openPage(8, map);
        }
    }

    @Override
    public void onProgressChanged(float start, float end, long clipDuration) {
        // Lengths at or under the minimum are shown as the minimum.
        if (clipDuration <= minDuration) {
            clipDuration = minDuration;
            getHandler().postDelayed(idleTask, 500);
        } else {
            getHandler().removeCallbacks(idleTask);
        }

        // Tenths digit of the length: 12345 ms gives 3.
        long mills = clipDuration / 100 % 10;
        // The first character of the formatted time is dropped before the tenths are added.
        String time = TimeKits.formatMinuteSecond("m:ss", clipDuration).substring(1);

        durationView.setText(time + "." + mills);
    }

    private Runnable idleTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    @Override
    public void onSeekChanged(boolean isLeft, float clipDuration, long x, int visibility) {
        TextView targetView = isLeft ? leftView : rightView;
        final int width = targetView.getWidth();
        final int containerMarginRight = seekBarContainer.getWidth();
        String upText;

        // Same tenths digit as the length label; the first character is dropped only under ten
        // minutes.
        long mills = (long) (clipDuration / 100 % 10);
        String time = TimeKits.formatMinuteSecond("m:ss", (long) clipDuration);
        if ((clipDuration < 10 * 60 * 1000)) {
            time = time.substring(1);
        }
        upText = time + "." + mills;

        ViewGroup.MarginLayoutParams paramsRight = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
        // The label is centered on x and moved 40 px right, then kept inside the container: x 100
        // and width 80 give 100, and a label that would pass the right edge is set to container
        // width minus label width.
        int marginLeft = (int) x;
        marginLeft -= width / 2;
        marginLeft += 40;
        if (marginLeft < 0) {
            marginLeft = 0;
        }
        paramsRight.leftMargin = marginLeft + width > containerMarginRight ? containerMarginRight - width : marginLeft;

        targetView.setLayoutParams(paramsRight);
        targetView.setText(upText);
        // GONE becomes INVISIBLE so the label keeps its place in the layout.
        targetView.setVisibility(visibility == View.GONE ? View.INVISIBLE : View.VISIBLE);
        unlock();
    }
}
