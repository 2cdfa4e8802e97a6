/*
 * Screen shown once an output video exists, offering compress, video-to-GIF and share actions. On
 * the first view init it shows a loading dialog, copies the output file into a timestamped file in
 * the temp folder under the base path on a pool thread, and hides the dialog from the UI thread
 * when the copy ends; the work draft is then deleted and the callback told. A scale-and-fade check
 * mark plays once, after the first view creation, and opens a praise dialog when it ends. Two
 * flags read in initArgs decide whether the GIF entry is shown and whether sharing is refused for
 * watermarked output.
 */
package com.prilanor.android.media.ui.modul.release.ui;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.widget.LocalSnackBarDialog;
import com.prilanor.android.media.ui.modul.release.helper.MediaReleaseHelper;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.FileUtils;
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

public class RectReleaseFragment extends BaseReleaseFragment {

    // region 变量 - Fields
    @BindView(R.id.media_iv_saved_check)
    ImageView ivComplete;

    @BindView(R.id.media_fl_tpl_rect_release_compress)
    ViewGroup vgCompress;

    @BindView(R.id.media_tv_tpl_rect_release_hint_gif)
    ViewGroup vgVideo2Gif;

    @BindView(R.id.media_btn_tpl_rect_release_share_tiktok)
    RelativeLayout btnShareTiktok;

    @BindView(R.id.media_ll_rect_tools_item_container)
    LinearLayout llToolsContainer;

    /**
     * Copied from the last firstTime passed to onViewInited, so it is true only during the first
     * init; it gates the ad attach.
     */
    private boolean viewInited;
    /**
     * Set from injected extras; shows the GIF entry and keeps the compress button's layout from
     * the XML.
     */
    private boolean showGifEnabled;
    /**
     * Set from injected extras; together with the computed watermark need it blocks sharing in
     * performShareTiktokClick.
     */
    private boolean addWatermark;
    // endregion


    // region 生命周期 - LifeCycle

    @Override
    protected int bindLayout() {
        return R.layout.media_frag_tpl_rect_release;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(38, "rect-release");
    }

    /**
     * SaveVideo 页面 初始化
     */
    @Override
    public void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // Without extras both flags keep their false default, so the GIF entry is hidden and
        // sharing is never blocked by the watermark check.
        if (getInjectExtra() != null) {
            showGifEnabled = getInjectExtra().getBoolean("is_show_gif_key");

            //定价 判断是否需要水印
            addWatermark = getInjectExtra().getBoolean("is_add_watermark");
        }
        // Theme music is applied only when both the output and the callback exist.
        if (getMediaOutput() != null && getMediaCallback() != null) {
            getMediaCallback().applyThemeMusic(getMediaOutput().getThemeInfo(), getMediaOutput().getMusicInfo());
        }
    }

    /**
     * 播放完成动画
     */
    public void playCompleteAnimation() {
        ivComplete.setVisibility(View.VISIBLE);

        // Both pivot values are this one absolute pixel offset inside the image view, so the mark
        // grows from that point; at a density of 3 it is 387 px.
        int xPivot = ScreenUtils.dp2px(getTheActivity(), 129);
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(0, 1, 0, 1, xPivot, xPivot);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        // With false each child keeps its own interpolator, so only the scale overshoots while the
        // fade keeps the default curve.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The host may be gone by the time the 300 ms animation ends, so the praise dialog
                // is shown only while it is alive.
                if (!isHostAlive()) {
                    return;
                }
                MediaReleaseHelper.showPraiseDialog(getTheActivity());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ivComplete.startAnimation(animationSet);
    }
    // endregion


    @Override
    public void onViewCreated(@NonNull View self, boolean firstTime) {
        super.onViewCreated(self, firstTime);
        if (firstTime) {
            // Posting runs the animation on a later pass of the UI message loop, after the current
            // setup finishes, and only for the first creation so it is not replayed.
            ivComplete.post(this::playCompleteAnimation);
        }
    }


    // region 视图 - View

    @Override
    public void onViewInited(@NonNull View self, boolean firstTime) {
        super.onViewInited(self, firstTime);
        viewInited = firstTime;

        // This dialog is closed on every first-init path: by the copy task's finally block, or at
        // once when no copy is started.
        if (firstTime) {
            // This dialog is hidden by the copy task below, or at once when nothing is copied.
            showLoading("");
        }

        btnActionBarNext.setText(R.string.media_publish_finish);
        vgVideo2Gif.setVisibility(showGifEnabled ? View.VISIBLE : View.GONE);

        // When sharing is available the button is shown and the tools row gets a 20 dp top margin;
        // otherwise the margin is reset to zero.
        if (MediaReleaseHelper.isTiktokShareAvailable(getTheActivity(),
                getMediaConfig())) {
            btnShareTiktok.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) llToolsContainer.getLayoutParams()).setMargins(0, ScreenUtils.dp2px(getContext(), 20), 0, 0);
        } else {
            ((LinearLayout.LayoutParams) llToolsContainer.getLayoutParams()).setMargins(0, 0, 0, 0);
            btnShareTiktok.setVisibility(View.GONE);
        }

        // Without the GIF entry the compress view gets new params: full width, a fixed 44 dp
        // height and no margins, replacing those from the layout.
        if (!showGifEnabled && vgCompress != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(getTheActivity(), 44));
            params.setMargins(0, 0, 0, 0);
            vgCompress.setLayoutParams(params);
        }

        // Because viewInited equals firstTime, the ad is attached only on the first init, and only
        // when the config is not in native-ad mode.
        if (viewInited && !getMediaConfig().isNativeAd && getMediaCallback() != null) {
            getMediaCallback().attachAd((ViewGroup) findViewById(R.id.fragment_root), null);
        }

        if (firstTime) {
            File file = new File(MediaPrepare.getBasePath()
                    + File.separator
                    + "temp");
            // The temp folder must exist before the copy writes into it.
            if (!file.exists()) {
                file.mkdirs();
            }

            // Named from the current millisecond plus the suffix, for example 1234rcl.mp4, so
            // repeated visits do not overwrite one another.
            File outFile = new File(MediaPrepare.getBasePath()
                    + File.separator
                    + "temp"
                    + File.separator
                    + System.currentTimeMillis() + "rcl.mp4");

            // 将输出视频复制到临时目录，完成后关闭加载框
            if (getMediaOutput() != null && !TextUtils.isEmpty(getMediaOutput().filePath) && !getMediaOutput().filePath.endsWith("rcl.mp4")) {
                // The copy is skipped when there is no output path, or when the path already ends
                // with the same suffix; the dialog is then closed at once.
                TaskPoolFactory.getPool().submit(() -> {
                    try {
                        FileUtils.copyFile(getMediaOutput().filePath, outFile.getAbsolutePath());
                    } finally {
                        // The finally block hides the dialog even when the copy throws, and postUI
                        // moves that step back to the UI thread.
                        postUI(() -> {
                            hideLoading();
                        });
                    }
                });
            } else {
                hideLoading();
            }

            // Runs on first init right after the copy is submitted, without waiting for it; the
            // draft is deleted with the output's pay flag before the callback hears of it.
            mediaDraft.getWorkDraft().delete(getMediaOutput().needPay());
            getMediaCallback().onDraftDeleted(mediaDraft);
        }
    }

    /**
     * 视频压缩
     */
    @OnClick(R.id.media_fl_tpl_rect_release_compress)
    public void performCompressClick() {
        // Compression is refused below Lollipop with a forced alert, and nothing else runs.
        if (!SystemKits.isLollipopOrLater()) {
            CommonAlertDialog.createForce(getComponent(), "手机版本过低,不支持该功能", "确认")
                    .configure(false, true, true, -1f, -1)
                    .performShow();
            return;
        }
        // The compress input path is put into the map returned by getInjectExtra, and module 21 is
        // opened with that map.
        WrapperArrayMap args = getInjectExtra();
        if (getMediaOutput() != null && FileUtils.exists(getMediaOutput().filePath)) {
            logcat.debug("getMediaOutput().filePath path" + getMediaOutput().filePath);
            args.put("compress_input", getMediaOutput().filePath);
            openModule(21, args);
            //埋点
            postEvent(16, null, "saveVideo_compressVideo");
        }
        logcat.debug("getMediaOutput().filePath exists" + FileUtils.exists(getMediaOutput().filePath));
    }

    /**
     * 视频转gif
     */
    @OnClick(R.id.media_tv_tpl_rect_release_hint_gif)
    void performVideo2GifClick() {

        if (getMediaOutput() != null && FileUtils.exists(getMediaOutput().filePath)) {
            //获取父类Data
            WrapperArrayMap arrayMap = obtainExtra(true);

            MediaFile mediaFile = new MediaFile(getMediaOutput().filePath);
            arrayMap.put("media_file", mediaFile);
            Size2i size2i = new Size2i(mediaFile.getWidth(), mediaFile.getHeight());

            //clipConfig 引用添加
            ClipConfig clipConfig = new ClipConfig(false, size2i, 2);
            // The clip range is preset to 0 through 5000 before the GIF module opens.
            clipConfig.setRange(0, 5000);
            arrayMap.put("clip_config", clipConfig);
            //跳转转GIF模块
            openModule(66, arrayMap);
            //埋点
            postEvent(16, null, "saveVideo_videoToGIF");
        }
    }

    /**
     * 分享到抖音
     */
    @OnClick(R.id.media_btn_tpl_rect_release_share_tiktok)
    void performShareTiktokClick() {

        //判断是否添加水印
        boolean needWM = !(getMediaOutput().isThemeNoWM()
                || getMediaConfig().isNoWatermarkAvailable())
                && !getMediaOutput().needPay();

        //埋点
        postEvent(16, null, "saveVideo_send_douyin");


        // needWM is true only when the theme has no no-watermark option, the config offers no
        // watermark removal and the output needs no payment; if addWatermark is also set, a
        // snackbar shows and sharing stops. The event above is posted before this check, so
        // blocked attempts are counted too.
        if (needWM && addWatermark) {
            LocalSnackBarDialog
                    .createWithText(getTheActivity(), "请先去除水印再发布抖音")
                    .dismissAfterDelay();
            return;
        }

        // Sharing goes through the callback only when the output file exists on disk.
        if (getMediaOutput() != null && FileUtils.exists(getMediaOutput().filePath)) {

            getMediaCallback().share(Platform.Tiktok, ShareEntity.createVideo(getMediaOutput().filePath));
        }
    }
    // endregion
}
