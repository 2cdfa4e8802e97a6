/*
 * Drives the final release screen shown after a video, picture or GIF output; the type is read in
 * initArgs. onViewInited lays out the video block or the poster block, decides ad visibility
 * through updateAdVisibility, clears and saves the draft, and for video copies the output into a
 * temp folder in the background while a loading view is shown. After layout the thumbnail is
 * filled: pictures through Glide, GIFs through Glide for the aspect ratio plus an animated
 * GifDrawable held in fields and torn down by releaseGif. The click handlers open other modules or
 * pages through the media callback, and most post an event with id 16 and a label.
 */
package com.prilanor.android.media.ui.modul.release.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.widget.AdjustGifImageView;
import com.prilanor.android.media.ui.common.widget.LocalSnackBarDialog;
import com.prilanor.android.media.ui.modul.release.helper.MediaReleaseHelper;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;

import selnelio.medialib.R;
import selnelio.medialib.media.clip.ClipConfig;
import selnelio.venus.helper.Size2i;

import java.io.File;
import java.io.Serializable;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.MultiCallback;

public class TplAdReleaseFragment extends BaseReleaseFragment {
    // 1: video, 2: picture, 3: gif
    private int type = 1;
    /**
     * Animated copy of the GIF shown in ivThumb; created in onViewInited and stopped, recycled and
     * cleared by releaseGif.
     */
    private GifDrawable gifDrawable;
    /**
     * Relays the drawable's invalidations to ivThumb; the view is removed from it before a new
     * drawable is made and on destroy.
     */
    private MultiCallback callback;
    /**
     * Path read from the "bundle_key_gif_path" argument; used for the GIF thumbnail and for the
     * preview page.
     */
    private String gifPath;
    /**
     * When false on a video release, the video-to-GIF entry is hidden and the compress entry is
     * resized to take its place.
     */
    private boolean showGif;
    /**
     * True when the view was freshly inflated or the config asks for a native ad; only
     * updateAdVisibility reads it.
     */
    private boolean nativeAd;
    /**
     * Set from arguments; together with the watermark conditions in performShareTiktokClick it
     * blocks sharing.
     */
    private boolean addWatermark;
    @BindView(R.id.media_iv_gif_thumb)
    AdjustGifImageView ivThumb;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.fl_release_ad)
    FrameLayout flReleaseAd;
    @BindView(R.id.tv_remove_ad)
    TextView btnRemoveAd;
    @BindView(R.id.media_fl_tpl_rect_release_compress)
    ViewGroup vgCompress;
    @BindView(R.id.media_tv_tpl_rect_release_hint_gif)
    ViewGroup vgVideo2Gif;
    @BindView(R.id.iv_gif_mask)
    ImageView ivGifMask;
    @BindView(R.id.media_btn_tpl_rect_release_share_tiktok)
    RelativeLayout btnShareTiktok;
    @BindView(R.id.ll_fragment_ad_release_native_container)
    LinearLayout llNativeContainer;
    @BindView(R.id.ll_frament_ad_bottom_container)
    LinearLayout llGifPosterTop;
    @BindView(R.id.ll_rect_top)
    LinearLayout llRectTop;
    @BindView(R.id.media_ll_rect_tools_item_container)
    LinearLayout llToolsContainer;

    /**
     * Recomputes the ad views from nativeAd and the callback's removed state; it runs on view init
     * and again as the completion of removeAd, so it has to give the same result when called
     * twice.
     */
    private void updateAdVisibility() {
        // The remove-ad button starts hidden and is shown again only inside the load callback
        // below, when the config has both isShowFinishAdBtn and native ads.
        btnRemoveAd.setVisibility(View.GONE);

        boolean showAd = nativeAd && !getMediaCallback().isAdRemoved();
        if (showAd) {
            flReleaseAd.setVisibility(View.VISIBLE);
            // The native container becomes a square whose side is the screen width, e.g. 1080 x
            // 1080 px on a 1080 px wide screen.
            llNativeContainer.getLayoutParams().width = ScreenUtils.getScreenWidth(getAppContext());
            llNativeContainer.getLayoutParams().height = ScreenUtils.getScreenWidth(getAppContext());
            if (getMediaCallback() != null) {
                getMediaCallback().loadReleaseAd(flReleaseAd, () -> btnRemoveAd.setVisibility((!getMediaConfig().isShowFinishAdBtn || !getMediaConfig().isNativeAd()) ? View.GONE : View.VISIBLE));
            }
        } else {
            // Without an ad, both ad views are hidden and any loaded ad is released through the
            // callback.
            flReleaseAd.setVisibility(View.GONE);
            llNativeContainer.setVisibility(View.GONE);
            if (getMediaCallback() != null) {
                getMediaCallback().releaseAd();
            }
        }

        // Only the else branch acts: when the ad is removed or the config has no native ad, the
        // native container is hidden and, for picture and GIF, the poster block fills its parent
        // and centers its content.
        if (!(getMediaCallback() != null && (getMediaCallback().isAdRemoved() || !getMediaConfig().isNativeAd()))) {
        } else {
            llNativeContainer.setVisibility(View.GONE);
            if (!isVideoType()) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                llGifPosterTop.setGravity(Gravity.CENTER);
                llGifPosterTop.setLayoutParams(layoutParams);
            }
        }
    }

    private boolean isGifType() {
        return type == 3;
    }

    private boolean isPictureType() {
        return type == 2;
    }

    private boolean isVideoType() {
        return type == 1;
    }

    @Override
    protected int bindLayout() {
        return R.layout.media_frag_ad_release;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(69, "ad-release");
    }

    @Override
    public void initArgs(Bundle extra) {
        super.initArgs(extra);
        // Arguments are optional; without them type stays 1 and gifPath stays null.
        if (getInjectExtra() != null) {
            type = getInjectExtra().getInt("bundle_key_type");
            gifPath = getInjectExtra().getString("bundle_key_gif_path");
            showGif = getInjectExtra().getBoolean("is_show_gif_key");
            addWatermark = getInjectExtra().getBoolean("is_add_watermark");
        }
        // Theme music is applied only when the output, its theme info and the callback all exist;
        // the music info itself is passed on unchecked.
        if (getMediaOutput() != null && getMediaOutput().getThemeInfo() != null && getMediaCallback() != null) {
            getMediaCallback().applyThemeMusic(getMediaOutput().getThemeInfo(), getMediaOutput().getMusicInfo());
        }
    }


    /**
     * Detaches ivThumb from the callback before stopping the drawable, recycles it unless it is
     * already recycled, and clears the field so a later call does nothing.
     */
    private void releaseGif() {
        if (callback != null && ivThumb != null) {
            callback.removeView(ivThumb);
        }
        if (gifDrawable != null) {
            gifDrawable.stop();
            if (!gifDrawable.isRecycled()) {
                gifDrawable.recycle();
            }
            gifDrawable = null;
        }
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        releaseGif();

        if (getMediaCallback() != null) {
            getMediaCallback().releaseAd();
        }
    }

    @Override
    public void onViewInited(@NonNull View rootView, boolean inflate) {
        super.onViewInited(rootView, inflate);
        // A fresh inflate forces native-ad mode whatever the config says; a reused view follows
        // the config flag.
        nativeAd = inflate || getMediaConfig().isNativeAd;
        btnActionBarNext.setText(R.string.media_publish_finish);
        // Back is hidden when the output needs payment or this is the first module.
        if (getMediaOutput().needPay() || isFirstModule()) {
            btnActionBarBack.setVisibility(View.GONE);
        }
        if (isVideoType()) {
            // The praise dialog is scheduled 400 ms later, and only on a fresh inflate, so a
            // reused view does not show it again.
            if (inflate) {
                postDelay(() -> MediaReleaseHelper.showPraiseDialog(getTheActivity()), 400);
            }
            llRectTop.setVisibility(View.VISIBLE);
            llGifPosterTop.setVisibility(View.GONE);
            // Video layouts drop the backgrounds of the GIF and compress entries.
            vgVideo2Gif.setBackground(null);
            vgCompress.setBackground(null);
        } else {
            llRectTop.setVisibility(View.GONE);
            llGifPosterTop.setVisibility(View.VISIBLE);
            ivGifMask.setVisibility(isGifType() ? View.VISIBLE : View.GONE);
        }
        // Has to run after nativeAd is set above, because it reads that flag.
        updateAdVisibility();
        // The share row appears only when MediaReleaseHelper allows it, and the tools row then
        // gets a 20 dp top margin; otherwise the margin is reset to zero.
        if (MediaReleaseHelper.isTiktokShareAvailable(getTheActivity(), getMediaConfig())) {
            btnShareTiktok.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) llToolsContainer.getLayoutParams()).setMargins(0, ScreenUtils.dip2px(getContext(), 20), 0, 0);
        } else {
            btnShareTiktok.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) llToolsContainer.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        // The work draft is deleted with needPay passed in, and the draft is then saved through
        // the callback.
        unlock();
        mediaDraft.getWorkDraft().delete(getMediaOutput().needPay());
        getMediaCallback().saveDraft(mediaDraft);
        if (isVideoType()) {
            // A reused video view has nothing to copy, so loading is dismissed and the method ends
            // here, skipping the thumbnail and compress layout steps below.
            if (!inflate) {
                hideLoading();
                return;
            } else {
                // Creates the temp folder under MediaPrepare's base path if it is missing.
                File tempDir = new File(MediaPrepare.getBasePath() + File.separator + "temp");
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                // The name is the current time in milliseconds followed by "rcl.mp4", e.g.
                // temp/<millis>rcl.mp4.
                File tempFile = new File(MediaPrepare.getBasePath() + File.separator + "temp" + File.separator + System.currentTimeMillis() + "rcl.mp4");
                // copy the output into the temp folder in the background
                if (getMediaOutput() != null && !TextUtils.isEmpty(getMediaOutput().filePath) && !getMediaOutput().filePath.endsWith("rcl.mp4")) {
                    // The copy runs on the shared pool and loading is hidden on the UI thread when
                    // it finishes; an output path that already ends with rcl.mp4 is not copied
                    // again and only hides loading.
                    TaskPoolFactory.getPool().submit(() -> {
                        FileUtils.copyFile(getMediaOutput().filePath, tempFile.getAbsolutePath());
                        postUI(() -> hideLoading());
                    });
                } else {
                    postUI(() -> hideLoading());
                }
            }
        }


        // Runs once ivThumb handles its message queue; the alive check stops the work if the host
        // went away in between.
        ivThumb.post(() -> {
            if (!isHostAlive())
                return;
            if (isPictureType()) {
                // The picture comes from the output file; on success its ratio sizes the
                // thumbnail, and on failure nothing is done.
                GlideLoader.loadImageFragmentWithListener(this, ivThumb, getMediaOutput().filePath, R.color.gray_e3e3, new ListenerUtils.ImageLoadListener<Drawable>() {
                    @Override
                    public void complete(Drawable resource) {
                        applyThumbRatio(resource);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            } else if (isGifType()) {
                // The Glide result is used only by applyThumbRatio; the animation itself comes
                // from the GifDrawable built below.
                GlideLoader.loadGifWithFragment(this, gifPath, R.color.gray_e3e3, 512, new ListenerUtils.ImageLoadListener<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                    @Override
                    public void complete(com.bumptech.glide.load.resource.gif.GifDrawable resource) {
                        applyThumbRatio(resource);
                    }

                    @Override
                    public void onFail() {

                    }
                });
                // Any earlier drawable is freed first, so a repeated view init does not leave an
                // old GIF playing.
                releaseGif();
                callback = new MultiCallback(true);
                try {
                    // Reads the file directly; a missing or unreadable file throws, which is only
                    // logged and leaves the thumbnail without animation.
                    gifDrawable = new GifDrawable(new File(gifPath));
                    ivThumb.setImageDrawable(gifDrawable);
                    // Registering ivThumb with the callback lets frames invalidate the view; the
                    // loop count is set to 65535 before start.
                    callback.addView(ivThumb);
                    gifDrawable.setCallback(callback);
                    gifDrawable.setLoopCount(65535);
                    gifDrawable.start();
                } catch (Exception e) {
                    logcat.debug("GifView attch data Fail:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        if (isVideoType()) {
            // For video the loading view is shown here and dismissed by the hideLoading posted
            // from the copy step above.
            showLoading("");
            vgVideo2Gif.setVisibility(showGif ? View.VISIBLE : View.GONE);
            // Without the GIF entry, the compress entry becomes a full-width 44 dp row with no
            // margins.
            if (!showGif && vgCompress != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(getTheActivity(), 44));
                layoutParams.setMargins(0, 0, 0, 0);
                vgCompress.setLayoutParams(layoutParams);
            }
        }
    }

    @OnClick(R.id.media_fl_tpl_rect_release_compress)
    public void performCompressClick() {
        // Below Lollipop a forced alert is shown and compression is not started.
        if (!SystemKits.isLollipopOrLater()) {
            CommonAlertDialog.createForce(getComponent(), "手机版本过低,不支持该功能", "确认")
                    .configure(false, true, true, -1f, -1)
                    .performShow();
            return;
        }

        // The injected extra gets "compress_input" set to the output path and is passed to module
        // 21; nothing opens if the output file is missing.
        WrapperArrayMap extra = getInjectExtra();
        if (getMediaOutput() != null && FileUtils.isFileExists(getMediaOutput().filePath)) {
            logcat.debug("getMediaOutput().filePath path" + getMediaOutput().filePath);
            extra.put("compress_input", getMediaOutput().filePath);
            openModule(21, extra);
            postEvent(16, null, "saveVideo_compressVideo");
        }
        logcat.debug("getMediaOutput().filePath exists" + FileUtils.isFileExists(getMediaOutput().filePath));
    }

    @OnClick(R.id.tv_remove_ad)
    public void performRemoveAdClick() {
        // removeAd is called with 1 and re-runs updateAdVisibility when it completes; the event
        // label depends on the type.
        getMediaCallback().removeAd(1, () -> updateAdVisibility());
        if (isVideoType()) {
            postEvent(16, null, "saveVideo_rm_ad");
        } else if (isPictureType()) {
            postEvent(16, null, "save_picture_rm_ad");
        } else if (isGifType()) {
            postEvent(16, null, "save_GIF_rm_ad");
        }
    }

    @OnClick(R.id.media_btn_tpl_rect_release_share_tiktok)
    void performShareTiktokClick() {
        // A watermark applies unless the theme is watermark-free, the config offers no-watermark,
        // or the output needs payment.
        boolean showWaterMark = (!getMediaOutput().isThemeNoWM() && !getMediaConfig().isNoWatermarkAvailable() && !getMediaOutput().needPay());
        // The event is posted before the check, so it is also posted for blocked attempts.
        postEvent(16, null, "saveVideo_send_douyin");
        // With a watermark and addWatermark set, a snackbar asks for the watermark to be removed
        // first and nothing is shared.
        if (showWaterMark && addWatermark) {
            LocalSnackBarDialog.createWithText(getTheActivity(), "请先去除水印再发布抖音").dismissAfterDelay();
            return;
        }
        // Sharing needs the output file to exist; the video is handed to the callback for
        // Platform.Tiktok.
        if (getMediaOutput() != null && FileUtils.isFileExists(getMediaOutput().filePath)) {
            getMediaCallback().share(Platform.Tiktok, ShareEntity.createVideo(getMediaOutput().filePath));
        }
    }

    /**
     * 预览
     */
    @OnClick(R.id.media_iv_gif_thumb)
    public void performThumbClick() {
        // This local type shadows the field: pictures preview the output file with 256, any other
        // type previews gifPath with 768.
        int type = isPictureType() ? 256 : 768;
        String filePath2 = isPictureType() ? getMediaOutput().filePath : gifPath;
        ArrayMap<String, Serializable> extra = new ArrayMap<>();
        extra.put("intent_key_preview_type", type);
        // The preview opens as page 51 with the download option turned off.
        extra.put("intent_key_is_show_downlodd", false);
        extra.put("intent_key_preview_path", filePath2);
        getMediaCallback().openPage(51, this, extra);
    }

    @OnClick(R.id.media_tv_tpl_rect_release_hint_gif)
    void performVideo2GifClick() {
        if (getMediaOutput() != null && FileUtils.isFileExists(getMediaOutput().filePath)) {
            // Builds a clip config from the video's width and height, limited to the range 0 to
            // 5000 ms, and opens module 66 with it and the media file.
            WrapperArrayMap extra2 = obtainExtra(true);
            MediaFile mediaAlbum = new MediaFile(getMediaOutput().filePath);
            extra2.put("media_file", mediaAlbum);
            Size2i size2i = new Size2i(mediaAlbum.getWidth(), mediaAlbum.getHeight());
            ClipConfig config = new ClipConfig(false, size2i, 2);
            config.setRange(0L, 5000L);
            extra2.put("clip_config", config);
            openModule(66, extra2);
            postEvent(16, null, "saveVideo_videoToGIF");
        }
    }


    /**
     * Sizes the thumbnail from the drawable's aspect ratio: 135 dp wide by default, 115 dp when
     * the ratio is at least 16:9, then hides the logo.
     */
    private void applyThumbRatio(Drawable resource) {
        if (ivThumb != null && ivLogo != null && resource != null) {
            // Example: 1920x1080 gives 1.7778, equal to 16f/9, so the width is 115 dp; a 1080x1080
            // picture gives 1.0 and keeps 135 dp.
            float ratio = resource.getIntrinsicWidth() * 1.0f / resource.getIntrinsicHeight();
            int dp = 135;
            //16/9,匹配对应尺寸
            if (ratio >= 16f / 9) {
                dp = 115;
            }
            int width = ScreenUtils.dip2px(getContext(), dp);
            ivThumb.setRatio(width, ratio);
            ivLogo.setVisibility(View.GONE);
        }
    }
}
