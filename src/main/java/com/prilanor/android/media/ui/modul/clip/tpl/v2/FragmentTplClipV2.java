/*
 * Hosts the clip step of template editing. initArgs reads the video URI, target layer and required
 * duration from the injected extras, builds a MediaSlice with the video's metadata and hands it to
 * a TplV2ClipContext. onViewInited then binds that context to the seek bar, render surface and
 * controls. Next starts the clip, and the maker reports through onStatus, which drives the shared
 * progress dialog. When the file is ready it is either submitted for review or imported into the
 * layer before returning to the matching template screen. Pausing releases playback and resuming
 * reattaches the surface.
 */
package com.prilanor.android.media.ui.modul.clip.tpl.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.media.bitmap.BitmapKits;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.media.ui.modul.tpl.gif.TplGifFragment;
import com.prilanor.android.media.ui.modul.tpl.poster.TplPosterFragment;
import com.prilanor.android.media.ui.modul.tpl.v2.FragmentTplV2;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.module.api.AppAPI;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig;
import com.prilanor.android.module.listener.OnSourceReviewListener;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.checked.CheckImageView;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.content.MediaFile;
import com.garmemex.app.provider.AppRouterServiceProvider;

import selnelio.medialib.R;
import selnelio.medialib.R2;
import selnelio.medialib.tpl.TplHelper;
import selnelio.medialib.tpl.v2.TplConfig;
import selnelio.medialib.tpl.v2.TplLayerHolder;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;

import java.io.File;
import java.util.ArrayList;

public final class FragmentTplClipV2 extends MediaFragment implements TplV2ClipContext.ClipContextCallback, MediaMakerCallback {

    private MediaSlice slice;
    private int durationMs;
    private String mediaUri;
    private TplLayerHolder layerHolder;
    private TplV2ClipContext clipContext;
    private ConstraintLayout previewContainer;

    @BindView(R2.id.media_tv_clip_duration)
    TextView tvClipDuration;
    private CheckImageView playerStateView;

    @AutoWired
    private transient AppAPI appApi = new AppRouterServiceProvider();
    /**
     * Set only in the template-config branch of readInjectExtra; when true, a finished clip is
     * submitted for review instead of being imported directly.
     */
    private boolean clipResultReview = false;

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (null != clipContext)
            clipContext.destroy();
    }

    @Override
    public boolean onNextPressed() {
        // The result arrives later through onStatus with status 4.
        clipContext.startClip();
        return true;
    }

    @Override
    public boolean onBackPressed(boolean widgetBack, boolean keyCodeBack) {
        // Only the on-screen back button finishes the fragment; for a hardware key press this
        // returns false, reporting it as unhandled.
        if (widgetBack)
            finishFragment(obtainExtra(false));
        return widgetBack;
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Pairs with onPerformResume, which reattaches the surface after this release.
        if (null != clipContext)
            clipContext.releasePlayback();
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
        if (null != clipContext)
            clipContext.attachSurface();
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(48, "tpl-clip-v2");
    }

    @Override
    public void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        clipContext = new TplV2ClipContext(getTheActivity(), this, this);
        readInjectExtra();

        // A missing or zero duration, such as when no layer holder was found, defaults to 60000
        // ms.
        if (durationMs == 0) {
            durationMs = 60 * 1000;
        }

        // The slice id is the current time in milliseconds as a string.
        slice = new MediaSlice(System.currentTimeMillis() + "", mediaUri, durationMs, true, true);
        slice.setMetaData(MediaCoreKits.readMetaData(mediaUri));//设置宿主视频的属性信息
        clipContext.setupClip(slice, layerHolder);
    }

    @Override
    public void onError(Throwable e) {
        // Without an action context there is no progress dialog to close, so the error is ignored.
        if (MediaActionContext.getInstance() == null) return;
        InternalProgressDialog dialog = MediaActionContext.getInstance().getProgressDialog();
        dialog.dismissSafely();
        logcat.error("合并出错");
        showToast("合并出错");
    }

    @Override
    public void onStatus(int status, float progress, String file) {
        if (MediaActionContext.getInstance() == null) return;
        InternalProgressDialog dialog = MediaActionContext.getInstance().getProgressDialog();
        // Status 1 restores the dialog, 2 updates its progress and 4 means the output file is
        // ready; other values are ignored.
        switch (status) {
            case 1:
                dialog.restore();
                break;

            case 2:
                dialog.setProgress(progress);
                break;

            case 4:
                dialog.dismissSafely();
                // The dialog is closed first, even when the fragment can no longer continue.
                if (!isAvailable()) return;
                if (clipResultReview) {
                    reviewSource(file);
                } else {
                    finishWithImportedSource(file);
                }
                break;
        }
    }

    /**
     * Imports the produced file into the chosen layer. It then either opens the template config
     * screen or finishes back to the GIF, poster or general template screen, as chosen by the
     * output's theme.
     */
    private void finishWithImportedSource(String file) {
        WrapperArrayMap extras = getInjectExtra();
        //导入资源片段,
        if (layerHolder.getSourceHolder().isVideoSegment()) {
            // Video segments import a PNG frame as the source and keep the clip path as the
            // resource URL; other sources import the file itself with type 2.
            importVideoThumb(layerHolder.getSourceHolder(), file);
        } else {
            layerHolder.getSourceHolder().importSource(file, 2);
        }

        extras.put("tpl_import_media_auto_play", true);

        // The config extra marks a flow that began from a template config, the same extra
        // readInjectExtra used to pick the layer.
        if (extras.containsKey("tpl_config_input")) {
            startConfigFragment();
        } else {
            if (getMediaOutput().getThemeInfo().isGIF()) {
                this.finishFragmentResult(TplGifFragment.class, extras);
            } else if (getMediaOutput().getThemeInfo().isPoster()) {
                this.finishFragmentResult(TplPosterFragment.class, extras);
            } else {
                this.finishFragmentResult(FragmentTplV2.class, extras);
            }
        }
    }

    private void importVideoThumb(TplSourceHolder<?> holder, String sourcePath) {
        //保存视频截取帧
        Bitmap thumb = TplHelper.decodeFrame(sourcePath);
        // The name is the current time in milliseconds plus _thumb.png inside the thumbnail work
        // directory, so each import writes a new file.
        String targetImg = MediaPrepare.getWorkDir(WorkSpace.THUMB) + File.separator + System.currentTimeMillis() + "_thumb.png";
        BitmapKits.saveBitmap(targetImg, thumb, Bitmap.CompressFormat.PNG);
        holder.importSource(targetImg, 1);
        holder.setResourceUrl(sourcePath);
    }

    private void startConfigFragment() {
        try {
            WrapperArrayMap extras = getInjectExtra();
            // uri and media_file are removed from the extras before they are passed on to the new
            // FragmentTplV2.
            extras.remove("uri");
            extras.remove("media_file");
            this.startFragmentPop((MediaFragment)FragmentTplV2.class.newInstance(),extras);
        } catch (Exception e) {
            // Any failure creating the fragment is logged and reported with a retry toast.
            logcat.error(e);
            this.showToast(R.string.data_error_please_wait_retry);
        }
    }

    @Override
    public void onProgressChanged(float percent, long playMillis) {
        // Every progress update unchecks the play-state view.
        playerStateView.setChecked(false);
        String duration;
        // A non-positive play position shows the seconds of durationMs instead.
        if(playMillis <= 0) {
            duration = TimeKits.millisToSeconds(durationMs, 1, false) + getString(R.string.media_unit_second);
        } else {
            duration = TimeKits.millisToSeconds(playMillis, 1, false) + getString(R.string.media_unit_second);
        }
        tvClipDuration.setText(duration);
    }

    /**
     * Reads one of two extra shapes. With album_token 3 the layer holder comes directly from the
     * extras; otherwise the first importable layer of the template config is used. durationMs
     * comes from that layer's source, and clipResultReview is only read in the config branch.
     */
    private void readInjectExtra() {
        WrapperArrayMap extras = getInjectExtra();
        if (extras == null) {
            return;
        }

        //从相册选择获取视频
        if (3 == extras.getInt("album_token")) {
            mediaUri = extras.getString("uri");
            layerHolder = (TplLayerHolder) extras.get("tpl_import_source");
            MediaFile media = (MediaFile) extras.get("media_file");
            if (layerHolder != null) {
                durationMs = layerHolder.getSourceHolder().getSource().getDurationInMS();
            }
            return;
        }

        TplConfig config = (TplConfig) extras.getValue("tpl_config_input");
        // A missing config, or one without groups, leaves mediaUri, layerHolder and durationMs
        // unset.
        if (config == null || config.getGroups().isEmpty()) {
            return;
        }
        mediaUri = extras.getString("uri");
        layerHolder = config.findFirstCanImportLayerHolderOrNull();
        MediaFile media = (MediaFile) extras.get("media_file");
        if (layerHolder != null) {
            durationMs = layerHolder.getSourceHolder().getSource().getDurationInMS();
        }
        clipResultReview = extras.getBoolean("clip_result_review");
    }

    private void reviewSource(String path) {
        showLoading("审核中");
        ArrayList<String> list = new ArrayList<>();
        list.add(path);

        // If the review is submitted, the returned name is toasted and the fragment closes without
        // importing; if it is dismissed, the import proceeds as usual.
        appApi.reviewMediaSource(this, list, "", "effects", new OnSourceReviewListener() {
            @Override
            public void onReviewSubmitted(@NonNull String name) {
                hideLoading();
                ToastHelper.showAppToast(name);
                finishFragment();
            }

            @Override
            public void onReviewDismissed() {
                hideLoading();
                logcat.debug("前置抠像视频审核通过");
                finishWithImportedSource(path);
            }
        });
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_frag_tpl_clip_v2;
    }

    @Override
    public void onViewInited(@NonNull View rootView, boolean firstInit) {
        super.onViewInited(rootView, firstInit);

        btnActionBarTitle.setText(R.string.media_title_video_clip);

        WindowInsetsViewFitConfig windowInsetsConfig = new WindowInsetsViewFitConfig()
                .addStatusBarFit(findView(rootView, R.id.media_action_bar, View.class), true)
                .addNavigationBarFit(findView(rootView, R.id.media_tv_clip_seek_bar_desc, View.class), true);
        new ViewFitWindowInsetsDelegate().attach(getLifecycle(), rootView, windowInsetsConfig);

        previewContainer = (ConstraintLayout) findViewById(R.id.cl_clip_preview);
        playerStateView = (CheckImageView) findViewById(R.id.media_iv_clip_player_state);
        // The preview container is shown only when the source video is shorter than the required
        // duration.
        if (slice.metaData.durationMs < durationMs) {
            previewContainer.setVisibility(View.VISIBLE);
        } else {
            previewContainer.setVisibility(View.GONE);
        }

        clipContext.bindSeekBar(findViewById(R.id.media_csb_clip_seek_bar, ClipSeekBar.class), durationMs);
        SurfaceContainer container = (SurfaceContainer) findViewById(R.id.media_surface_render_area);
        clipContext.bindSurface(container);

        int actionBarHeight = ScreenUtils.dpToPx(getTheActivity().getApplicationContext(), 145);
        int navBarHeight = ScreenUtils.dpToPx(getTheActivity().getApplicationContext(), 50);
        Rect visibleRect = ViewKits.getVisibleDisplayFrame(container);
        float radio = container.getRatio();
        // Example: a 1080x2200 px visible frame at 3x density reserves 435 and 150 px, leaving
        // 1615 px. Times a ratio of 0.5625 that is 908.4 px, so (int)(1080 - 908.4) is 171, halved
        // to 85 px per side.
        int calHeight = visibleRect.height() - navBarHeight - actionBarHeight;
        int horizontalMargin = (int) (visibleRect.width() - calHeight * radio);
        horizontalMargin = horizontalMargin / 2;
        // Margins are clamped to 0 when the computed width exceeds the visible width.
        if (container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).setMargins(horizontalMargin > 0 ? horizontalMargin : 0, 0, horizontalMargin > 0 ? horizontalMargin : 0, 0);
        }

        CheckImageView civSwitch = findViewById(R.id.media_civ_mute_switch, CheckImageView.class);
        // The mute switch starts checked and toggleable only for a source with audio; without
        // audio it is unchecked and not clickable.
        if (slice.metaData.hasAudio()) {
            civSwitch.setChecked(true);
            civSwitch.setAutoCheck(true);
            civSwitch.setClickable(true);
        } else {
            civSwitch.setChecked(false);
            civSwitch.setAutoCheck(false);
            civSwitch.setClickable(false);
        }
    }

    @Override
    protected int[] onBindClickListener(@NonNull View root) {
        return new int[]{
                R.id.media_civ_mute_switch,
                R.id.media_iv_clip_player_state,
        };
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (R.id.media_civ_mute_switch == vid) {
            CheckImageView civSwitch = findViewById(R.id.media_civ_mute_switch, CheckImageView.class);
            // The switch state after the click is copied to slice.crop.hasAudio, and the player is
            // muted when the switch is unchecked.
            slice.crop.hasAudio = civSwitch.isChecked();
            clipContext.setMuted(!slice.crop.hasAudio);
        } else if (R.id.media_iv_clip_player_state == vid) {
            clipContext.togglePlayback();
        }
    }

    @Override
    public void onPlayStateChanged(boolean isPlayMode, boolean calFlag) {

    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
