/*
 * Runs the compression screen for one video. It builds a CompressContext and MediaSlice from the
 * injected extras or from saved state, shows the source and result sizes, and lets the user
 * compress either automatically or with settings from MediaAdvanceAdjustDialog. Both paths call
 * exportVideo with this fragment as MediaMakerCallback, so onStatus drives the progress dialog. On
 * completion it stores savedPath and resumes the preview on the compressed file. The output then
 * feeds the save-to-album button and the share flow, whose completion returns through
 * onCompressFinished. Lifecycle hooks stop the player on pause, resume it shortly after start, and
 * release the context on destroy.
 */
package com.prilanor.android.media.ui.modul.compress;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.media.ui.modul.compress.widget.MediaAdvanceAdjustDialog;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.InstallUtils;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.media.MediaUtils;
import com.selnelio.tools.share.Platform;

import selnelio.medialib.R;
import selnelio.medialib.R2;

import java.io.File;
import java.io.Serializable;

/**
 * Description: 压缩视频功能
 */
public final class CompressVideoFragment extends MediaFragment implements
        CompressContext.CompressCallback, MediaAdvanceAdjustDialog.Callback, MediaMakerCallback {
    @BindView(R2.id.fragment_compression_video_tv_size_before)
    TextView tvOriginSize;
    @BindView(R2.id.fragment_compression_video_tv_size_after)
    TextView tvCompressSize;
    @BindView(R2.id.fragment_compression_video_btn_send_wechat_timeline)
    FrameLayout btnSendWechatTimeLine;
    @BindView(R2.id.fragment_compression_video_iv_play)
    ImageView ivPlayState;
    @BindView(R2.id.fragment_compression_video_surface)
    SurfaceContainer surfaceContainer;

    private CompressContext compressContext;
    private MediaAdvanceAdjustDialog adjustDialog;
    private String sourcePath;
    private MediaSlice mediaSlice;
    /**
     * Read from the compress_watermark extra, kept across saved state, and used by
     * updateWatermark.
     */
    private boolean watermarkShown = true;
    /**
     * Workspace folder for compression. Each output path is built here as lite_<millis>_<source
     * name>, so the directory that release deletes is this folder.
     */
    private final String workDir = MediaPrepare.getWorkDir(WorkSpace.COMPRESS);

    /**
     * Chooses between the 6 MB and 3 MB rules in the auto-compress button and the share size
     * check.
     */
    private boolean sixMbLimit = true;

    /**
     * Set only when onStatus reports completion. saveAlbum does nothing until it points at an
     * existing file.
     */
    private String savedPath;

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_frag_compression;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(21, "compression");
    }

    @Override
    public void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // The screen stays locked until the player finishes loading and onLoadingDone unlocks it.
        lock();

        compressContext = new CompressContext(getTheActivity(), detectWm(), getMediaConfig().getVideoExtra(), this);
        adjustDialog = new MediaAdvanceAdjustDialog(getTheActivity(), this);
        // Without extras the context exists but has no source. isSourceValid then stays false, and
        // the crop, limit and progress setup in onViewInited is skipped.
        if (CheckNullHelper.isMapEmpty(getInjectExtra())) {
            return;
        }

        watermarkShown = getInjectExtra().getBoolean("compress_watermark");
        sourcePath = (String) getInjectExtra().get("compress_input");
        MetaData metaData = MediaCoreKits.readMetaData(sourcePath);

        if (getInjectExtra().containsKey("slice")) {
            // A passed slice keeps its own crop window. Otherwise a slice covering the whole file
            // is built from the metadata duration, keyed by the current time in milliseconds.
            mediaSlice = (MediaSlice) getInjectExtra().get("slice");
        } else {
            mediaSlice = new MediaSlice("" + System.currentTimeMillis(), sourcePath,
                    metaData.durationMs, true, true);
        }
        // Metadata is read from sourcePath even when a slice was passed in, and attached to the
        // slice either way.
        mediaSlice.setMetaData(metaData);
        getInjectExtra().remove("compress_output");

        // For a source named clip.mp4 the output is lite_<millis>_clip.mp4 under workDir; any
        // other extension gets .mp4 appended by setSource.
        compressContext.setSource(mediaSlice, workDir + File.separator + "lite_" + System.currentTimeMillis() + "_" + FileUtils.getFileName(mediaSlice.path));
    }

    @Override
    protected WrapperArrayMap onRestoreState(Bundle savedState) {
        // Only the input path and watermark flag survive. The context, a whole-file slice and the
        // dialog are rebuilt with a fresh output name, so a crop window from a passed slice is not
        // carried over.
        sourcePath = savedState.getString("compress_input", sourcePath);
        watermarkShown = savedState.getBoolean("wmShown", watermarkShown);
        compressContext = new CompressContext(getTheActivity(), detectWm(), getMediaConfig().getVideoExtra(), this);
        mediaSlice = new MediaSlice("" + System.currentTimeMillis(), sourcePath,
                (int) MediaUtils.getDurationMs(sourcePath), true, true);
        mediaSlice.setMetaData(MediaCoreKits.readMetaData(sourcePath));
        compressContext.setSource(mediaSlice, workDir + File.separator + "lite_" + System.currentTimeMillis() + "_" + FileUtils.getFileName(mediaSlice.path));
        adjustDialog = new MediaAdvanceAdjustDialog(getTheActivity(), this);
        return super.onRestoreState(savedState);
    }

    @Override
    protected void onSaveState(Bundle savedState) {
        super.onSaveState(savedState);
        // These keys must match the ones read back in onRestoreState.
        savedState.putString("compress_input", sourcePath);
        savedState.putBoolean("wmShown", watermarkShown);
    }

    @Override
    public void onViewInited(@NonNull View contentView, boolean onRestored) {
        super.onViewInited(contentView, onRestored);
        // 调整按钮
        btnActionBarBack.setLeftDrawable(isFirstModule() ? R.drawable.media_action_close : R.drawable.media_action_back);
        btnActionBarNext.setVisibility(View.GONE);
        updateWatermark();

        // Crop mode 3 resets the transform before the surface is bound and playback starts.
        if (compressContext.isSourceValid()) {
            adjustDialog.setSizeProgress(0);
            compressContext.applyCropMode(3);
        }
        compressContext.bindSurfaceContainer(surfaceContainer);
        // The source size is shown in MB with two decimals; the compressed size is filled in later
        // by onSizeUpdated.
        String sizeText = FormatUtils.formatDouble(FileUtils.toMegabytes(FileUtils.getFileSize(sourcePath)), 2);
        tvOriginSize.setText(String.format("(%s %sMB)", getString(R.string.media_compress_origin_file_size), sizeText));
        // 等待处理结果
        tvCompressSize.setText("");

        if (compressContext.isSourceValid()) {
            MetaData metaData = mediaSlice.metaData;
            // Video bitrate is derived as total minus audio. For example, 2,128,000 total with
            // 128,000 audio gives 2,000,000 for the video limit.
            adjustDialog.applyLimits(metaData.totalBitrate - metaData.audioBitrate, metaData.frameRate, metaData.audioBitrate);
            if (isCompress() || isLiteVideo()) {
                adjustDialog.setSizeProgress(0);
            } else {
                adjustDialog.setSizeProgress(1);
            }
        }
    }

    private void updateWatermark() {
        if (null == compressContext) {
            return;
        }

        // Token 512 or being the first module takes the plain refresh. Otherwise the flag needs a
        // theme that allows the watermark, watermarkShown, no removal option in the config, and no
        // payment requirement.
        if (MediaActionContext.getInstance().getToken() == 512 || isFirstModule()) {
            compressContext.refreshPreview(false);
        } else if (null != compressContext) {
            boolean visible = !getMediaOutput().isThemeNoWM()
                    && watermarkShown
                    // 资源包中是否打开去水印功能
                    && !getMediaConfig().isNoWatermarkAvailable()
                    && !getMediaOutput().needPay()
                    ;
            compressContext.refreshPreview(visible);
        }
    }

    private void resumePreview() {
        // Runs from the delayed post in onPerformStart, so availability is checked when it
        // actually runs.
        if (isAvailable() && null != compressContext) {
            compressContext.resumePlayback();
        }
    }

    @OnClick(R2.id.fragment_compression_video_tv_watermark_button)
    public void perforAutoCompressClick() {
        if (!ClickViewDelayHelper.isClickAllowed800()) return;
        // Example with sixMbLimit true: the threshold is 6 * 1,048,576 = 6,291,456 bytes, and the
        // smaller of source and current output must reach it. Before any compression both sizes
        // are the source's, because getOutputPath falls back to the source.
        int limit = sixMbLimit ? 6 : 3;
        if (limit * 1048576L <= Math.min(FileUtils.getFileSize(mediaSlice.path)
                , FileUtils.getFileSize(compressContext.getOutputPath()))
        ) {
            // 5 * 61 * 1000 = 305,000, and the crop duration must be below it, while the toast
            // names 5 as the maximum.
            if (5 * 61 * 1000 > mediaSlice.crop.duration) {
                // Auto mode passes true to setKeepSourceInfo, whereas the advanced-dialog path
                // passes false.
                compressContext.setLiteMode(true);
                compressContext.exportVideo(this);
            } else {
                showToast(String.format(getString(R.string.media_compress_max_mins), "5"));
            }
        } else {
            CommonAlertDialog.create(getTheActivity(), "视频大于" + limit + "M才能使用自动压缩功能", "", getString(R.string.media_dialog_i_known))
                    .configureDialog(true, true, true, false).performShow();
        }
    }

    @OnClick(R2.id.fragment_compression_video_btn_advance_adjust)
    public void performAdvanceAdjustClick() {
        if (!ClickViewDelayHelper.isClickAllowed800()) return;
        adjustDialog.performShow();
    }

    @Override
    public void onSizeSelected(int tabIndex) {
        // Tab 0 keeps the source dimensions, swapped when the metadata is rotated so that they
        // follow the displayed orientation. Tabs 1 and 2 both target 320x240, with mode 3 or with
        // crop mode 1 through applyCropMode's default branch. Tab 3 targets 480x480. Other tabs,
        // or an invalid source, change nothing.
        if (compressContext.isSourceValid()) {
            switch (tabIndex) {
                case 0:
                    if (mediaSlice.metaData.isRotated()) {
                        compressContext.setTargetSize(mediaSlice.metaData.height, mediaSlice.metaData.width);
                    } else {
                        compressContext.setTargetSize(mediaSlice.metaData.width, mediaSlice.metaData.height);
                    }
                    compressContext.applyCropMode(3);
                    break;

                case 1:
                    compressContext.setTargetSize(320, 240);
                    compressContext.applyCropMode(3);
                    break;

                case 2:
                    compressContext.setTargetSize(320, 240);
                    compressContext.applyCropMode(1);
                    break;

                case 3:
                    compressContext.setTargetSize(480, 480);
                    compressContext.applyCropMode(3);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onSizeUpdated(String newResult, int unitIndex, boolean rounding) {
        tvCompressSize.setText(newResult + "MB");
    }

    @Override
    public void onCompressRequested(int width, int height) {
        // Width and height reach the compressor's rate parameters through setOutputSize, not its
        // output size.
        compressContext.setOutputSize(width, height);
        compressContext.setLiteMode(false);
        compressContext.exportVideo(this);
    }

    @Override
    public void onCompressFinished(boolean succeed, String newPath) {
        if (!succeed) {
            return;
        }
        getMediaCallback().finishWithPath(newPath);
    }

    @Override
    public void onStatus(int status, float progress, String outputPath) {
        // Status 1 starts (player stopped, loading shown), 2 reports progress in the progress
        // dialog, and 4 completes. Other values are ignored, and nothing happens without a
        // MediaActionContext.
        MediaActionContext context = MediaActionContext.getInstance();
        if (null == context) {
            return;
        }
        InternalProgressDialog dialog = context.getProgressDialog();
        switch (status) {
            case 1:
                compressContext.stopPlayer();
                context.showLoadingDialogRes(R.string.media_compress_hint_compress);
                break;

            case 2:
                // The loading spinner is replaced by the progress dialog, which is restored and
                // updated on each progress event.
                context.hideLoading();
                dialog.restore();
                dialog.setHintRes(R.string.media_compress_hint_compress);
                dialog.setProgress(progress);
                break;

            case 4:
                savedPath = outputPath;
                // The output now exists, so getOutputPath returns it and the resumed preview plays
                // the compressed file.
                onOutputReady(outputPath, true);
                compressContext.setPlaybackEnabled(true);
                context.hideLoading();
                dialog.dismissSafely();
                break;

            default:
                break;
        }
    }

    /**
     * 压缩输出完成后刷新预览和参数
     * */
    public void onOutputReady(String newPath, boolean restoreProgress) {
        // When the fragment is not resumed, playback restarts later through onPerformStart.
        if (isResumed()) {
            compressContext.resumePlayback();
        }

        // Sharing becomes clickable once an output exists.
        btnSendWechatTimeLine.setClickable(true);

        if (restoreProgress) {
            // Dialog positions are reset from the output's measured bitrates, again taking video
            // as total minus audio.
            MetaData metaData = MediaCoreKits.readMetaData(newPath);
            adjustDialog.restoreProgress(metaData.totalBitrate - metaData.audioBitrate, metaData.frameRate, metaData.audioBitrate);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Clears the loading and progress dialogs and re-enables playback without resuming it.
        // With no MediaActionContext nothing happens.
        MediaActionContext context = MediaActionContext.getInstance();
        if (null != context) {
            DialogBase builder = context.getProgressDialog();
            context.hideLoading();
            builder.dismissSafely();
            compressContext.setPlaybackEnabled(true);
        }
    }

    @OnClick(R2.id.fragment_compression_video_tv_save_button)
    public void saveAlbum() {
        if (!ClickViewDelayHelper.isClickAllowed800()) return;
        // Works only after a completed compression, since only onStatus sets savedPath.
        if (FileUtils.isFileExists(savedPath)) {
            PathUtils.buildDefaultMediaPath(getContext(), savedPath);
            showToast(R.string.media_hint_save2album);
        }
    }

    @OnClick(R2.id.fragment_compression_video_btn_send_wechat_timeline)
    public void sendWechatTimeLine() {
        if (!ClickViewDelayHelper.isClickAllowed800()) return;
        postEvent(1, "FXB_media_compress_share_wechat_timeline", null);
        // A configured alert text replaces the whole share flow: it is shown, and the method
        // returns before any other check or event.
        if (!TextUtils.isEmpty(getMediaConfig().getLiteVideoAlert())) {
            CommonAlertDialog.createForce(MediaActionContext.getCurrentActivity()
                    , getMediaConfig().getLiteVideoAlert(), getString(R.string.media_dialog_ok))
                    .configureDialog(true, false, false, false)
                    .performShow();
            return;
        }
        if (!InstallUtils.isInstalled(getTheActivity(), Platform.Wechat)) {
            showToast(R.string.media_toast_has_not_wechat_installed);
            return;
        }
        // With sixMbLimit the limit is 2 * 1024 * 1024 * 3 = 6,291,456 bytes. Otherwise it is
        // divided by 4/3, giving 4,718,592 bytes.
        float limit = 2 * 1024 * 1024 * 3f / (sixMbLimit ? 1 : 4 / 3f);
        if (FileUtils.getFileSize(compressContext.getOutputPath()) < limit) {
            // Smaller files show the tips dialog, and the thumbnail and video are sent only from
            // its onCancel action. Larger files get a notice naming the size limit.
            CommonAlertDialog.create(getTheActivity(), getMediaConfig().getLiteVideoTips(), getString(R.string.media_dialog_ok), getString(R.string.media_dialog_cancel))
                    .configureDialog(true, true, true, true).setActionListener(new AlertActionListener() {
                @Override
                public void onCancel(@NonNull DialogBase dialog) {
                    super.onCancel(dialog);
                    compressContext.sendThumbnailToWechat();
                }
            }).performShow();
        } else {
            CommonAlertDialog.createForce(getTheActivity(), getString(R.string.media_dialog_send2circle_size_confirm_hint)
                    + (sixMbLimit ? 6 : 3) + "MB", getString(R.string.media_dialog_i_known))
                    .configureDialog(true, true, true, false).performShow();
        }
        // The share event is posted for both size branches and named by the MediaActionContext
        // token.
        if (MediaActionContext.getInstance().getToken() == 512) {
            postEvent(16, null, "WeChat_Small_Video_Share");
        } else {
            postEvent(16, null, "saveVideo_compressVideo_smallVideo");
        }
    }

    @OnClick(R2.id.fragment_compression_video_btn_operation_guide)
    public void forwardOperationGuide() {
        if (!ClickViewDelayHelper.isClickAllowed800()) return;
        ArrayMap<String, Serializable> wrapper = new ArrayMap<>();
        wrapper.put("url", getMediaConfig().getLiteVideoHelpUrl());
        // Opens the help page, passing the configured URL under the key url.
        getMediaCallback().openPage(45, this, wrapper);
    }

    @Override
    public void onLoadingDone() {
        // Pairs with the lock taken in initArgs.
        unlock();
    }

    @Override
    public void onPlayStateChanged(boolean start, boolean full) {
        if (null != ivPlayState) {
            ivPlayState.setVisibility(start ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public void onWatermarkCleared() {
        if (null != compressContext) {
            // Playback pauses before action 1 is dispatched.
            compressContext.pausePlayback();
        }
        postEvent(1, "FXB_media_compress_clear_watermark", null);
        getMediaCallback().dispatchAction(1);
    }

    @Override
    public boolean onNextPressed() {
        return true;
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (null != compressContext) {
            // Release deletes the work directory holding the output, so savedPath no longer exists
            // afterwards.
            compressContext.release();
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        if (null != compressContext) {
            // Stopping also dismisses the surface, so the next resume rebuilds it.
            compressContext.stopPlayer();
        }
    }

    @Override
    protected void onPerformStart() {
        super.onPerformStart();
        updateWatermark();
        // Preview resumes 100 ms after start rather than at once, and resumePreview checks
        // isAvailable when it runs.
        internalPostDelay(this::resumePreview, 100L);
    }
}
