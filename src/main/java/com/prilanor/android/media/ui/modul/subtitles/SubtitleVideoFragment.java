/*
 * Shows a picked video with a rolling subtitle over it and saves the result as a new video.
 * initArgs checks the first album result, reads its metadata once, loads the cached subtitle
 * settings and builds a play delegate and an edit delegate that share the same metaData and
 * subtitleInfo objects, then resets playback. onViewInited must come after initArgs, because it
 * only wires the delegates to the views when both exist. Saving checks VIP or trial status, writes
 * the settings back to the cache, exports with a progress dialog and opens the release module with
 * the output path.
 */
package com.prilanor.android.media.ui.modul.subtitles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.media.ui.modul.release.helper.MediaReleaseHelper;
import com.prilanor.android.media.ui.modul.subtitles.delegate.SubtitleCorePlayDelegate;
import com.prilanor.android.media.ui.modul.subtitles.delegate.SubtitleEditDelegate;
import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleInfoCache;
import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleInfoEntity;
import com.prilanor.android.media.ui.modul.subtitles.listener.OnSubtitleVideoSaveTrialListener;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.R;

import java.util.List;

/**
 * description：滚动字幕模块
 */
public class SubtitleVideoFragment extends MediaFragment {

    /**
     * Read from the input file only while still null, and its path is set to the input path in
     * initArgs.
     */
    private MetaData metaData;
    /**
     * One instance is handed to both delegates and saved back to the cache before export, so the
     * edits made in the panels are the ones persisted.
     */
    private SubtitleInfoEntity subtitleInfo;
    /**
     * Both delegates stay null whenever initArgs returns early, and every later use checks for
     * that.
     */
    private SubtitleCorePlayDelegate corePlayDelegate;
    private SubtitleEditDelegate editDelegate;

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_fragment_subtitle_layout;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(70, "subtitleVideo");
    }

    @Override
    public void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        lock();
        WrapperArrayMap extra = getInjectExtra();
        mediaOutput.thumbnail = "";

        // With no injected extra the method returns without exiting, so the delegates stay null
        // and the view, touch and back handlers skip them.
        if (extra == null) {
            return;
        }

        // Only the first selected file is used; an empty or missing list closes the page.
        List<MediaFile> result = extra.getValue("album_result");
        if (result == null || result.isEmpty()) {
            logcat.i("传入的视频路径不合法");
            exit(null);
            return;
        }

        String compositeVideo = result.get(0).getUri();
        // An empty URI and a path that does not exist on disk both close the page.
        if (TextUtils.isEmpty(compositeVideo) || !FileUtils.exists(compositeVideo)) {
            logcat.i("传入的视频路径不合法");
            exit(null);
            return;
        } else {
            logcat.i("传入的视频路径合法");
        }

        if (metaData == null) {
            metaData = MediaCoreKits.readMetaData(compositeVideo);
        }

        // If the metadata cannot be read the page stays open with no delegates, so nothing plays
        // and nothing can be edited.
        if (metaData == null) {
            return;
        }

        // Loaded before the delegates are built because both constructors take it.
        subtitleInfo = SubtitleInfoCache.load(getActivity());
        corePlayDelegate = new SubtitleCorePlayDelegate(this, metaData, subtitleInfo);
        editDelegate = new SubtitleEditDelegate(this, subtitleInfo);

        metaData.path = compositeVideo;
        startPlayback();
    }

    @Override
    public boolean onBackPressed(boolean topPage, boolean self) {
        // Back is handled only on the top page, and the return value is topPage. Open panels close
        // first, config before text, so one press closes one panel. The confirm dialog comes only
        // when no panel is shown, and playback is paused before it appears.
        if (topPage) {
            if (editDelegate != null && editDelegate.isConfigPanelShown()) {
                editDelegate.hideConfigPanel();
            } else if (editDelegate != null && editDelegate.isTextPanelShown()) {
                editDelegate.hideTextPanel();
            } else {
                if (corePlayDelegate != null) {
                    corePlayDelegate.pausePlayback();
                }
                CommonAlertDialog.create(MediaActionContext.getCurrentActivity(), "确定不保存并返回吗", "", null,
                        getString(R.string.media_dialog_ok),
                        getString(R.string.media_dialog_cancel))
                        .setActionListener(new AlertActionListener() {
                            // Leaving happens only in the cancel callback, which dismisses the
                            // dialog before exit.
                            @Override
                            public void onCancel(@NonNull DialogBase dialog) {
                                super.onCancel(dialog);
                                dialog.dismissSafely();
                                exit(null);
                            }
                        })
                        .performShow();
            }
        }
        return topPage;
    }

    @Override
    public boolean onNextPressed() {
        // VIP users export at once and others go through the trial check; the save event is logged
        // in both cases, whatever the outcome.
        if (MediaActionContext.getInstance().getCallback().isVip()) {
            composeSubtitleVideo();
        } else {
            showSaveTrialDialog();
        }
        MediaActionContext.getInstance().getCallback().onEvent(16, null, "rolling_save");
        return false;
    }

    /**
     * The trial check answers in one of three ways: trial start shows an offer dialog, trial end
     * exports directly, and close opens the VIP page.
     */
    private void showSaveTrialDialog() {
        mediaCallback.checkSubtitleSaveTrial(new OnSubtitleVideoSaveTrialListener() {
            @Override
            public void onTrialStart() {
                CommonAlertDialog.create(MediaActionContext.getCurrentActivity(), "VIP会员专属功能\n可免费试用滚动字幕1天", null, "开通VIP", "免费试用")
                .setActionListener(new AlertActionListener() {
                            // The trial starts and the export begins as soon as the dialog is
                            // shown, not when a button is pressed.
                            @Override
                            public void onShow(@NonNull final DialogBase dialog) {
                                super.onShow(dialog);
                                mediaCallback.startSubtitleTrial();
                                composeSubtitleVideo();
                                MediaActionContext.getInstance().getCallback().onEvent(16, null, "rolling_try_freetrial");
                            }

                            // The cancel callback dismisses the dialog and opens the VIP purchase
                            // page.
                            @Override
                            public void onCancel(@NonNull final DialogBase dialog) {
                                super.onCancel(dialog);
                                dialog.dismissSafely();
                                mediaCallback.openVip(1);
                                MediaActionContext.getInstance().getCallback().onEvent(16, null, "rolling_try_purchase_vip");
                            }
                        }
                )
                .performShow();
            }

            @Override
            public void onTrialEnd() {
                composeSubtitleVideo();
            }

            @Override
            public void onClose() {
                MediaActionContext.getInstance().getCallback().openVip(1);
                MediaActionContext.getInstance().getCallback().onEvent(16, null, "rolling_try_purchase_vip");
            }
        });
    }

    @Override
    public void onViewInited(@NonNull View rootView, boolean created) {
        super.onViewInited(rootView, created);
        btnActionBarNext.setText(R.string.media_btn_save);
        btnActionBarNext.setTextColor(getAppColor(R.color.black_important));
        // The unit is pixels, so scaleDp must return pixels. For example, 16dp on a 3x screen
        // gives 48px.
        btnActionBarNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewKits.scaleDp(requireContext(), 16));


        // The action bar is padded for the status bar and the control container for the navigation
        // bar. The delegate is tied to the lifecycle, so it is attached even when the null check
        // below ends the method.
        WindowInsetsViewFitConfig config = new WindowInsetsViewFitConfig()
                .addStatusBarFit(findView(rootView, R.id.media_action_bar, View.class), true)
                .addNavigationBarFit(findView(rootView, R.id.media_subtitle_control_container), true);
        new ViewFitWindowInsetsDelegate().attach(getLifecycle(), rootView, config);

        if (corePlayDelegate == null || editDelegate == null) {
            return;
        }
        corePlayDelegate.setView(rootView);
        editDelegate.setView(rootView);
        // The edit delegate gets the play delegate only after both have their views.
        editDelegate.setCorePlayDelegate(corePlayDelegate);
        corePlayDelegate.setClickListener(new SubtitleCorePlayDelegate.OnClickListener() {
            @Override
            public void onEditClick(View view) {
                // The guards stop a repeated tap from showing the panel again or logging the event
                // twice.
                if (!editDelegate.isTextPanelShown()) {
                    editDelegate.showTextPanel();
                    MediaActionContext.getInstance().getCallback().onEvent(16, null, "rolling_edit_text");
                }
            }

            @Override
            public void onSetupClick(View view) {
                if (!editDelegate.isConfigPanelShown()) {
                    editDelegate.showConfigPanel();
                    MediaActionContext.getInstance().getCallback().onEvent(16, null, "rolling_edit_style");
                }
            }
        });
    }


    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public boolean onTouched(@NonNull MotionEvent event) {
        // Touches go only to the edit delegate; without one the event is reported as unhandled.
        // The super method is not called.
        return editDelegate != null && editDelegate.onTouchEvent(event);
    }

    /**
     * Does nothing when initArgs did not create the play delegate.
     */
    private void startPlayback() {
        if (corePlayDelegate != null) {
            corePlayDelegate.resetPlayback();
        }
    }

    @Override
    protected int[] onBindClickListener(@NonNull View rootView) {
        // No ids are registered through the base class; edit and setup clicks come through the
        // play delegate's listener.
        return new int[0];
    }

    private void composeSubtitleVideo() {
        // Saved first, so the next load of the cache returns the settings used for this export.
        if (subtitleInfo != null) {
            SubtitleInfoCache.save(getActivity(), subtitleInfo);
        }

        if (corePlayDelegate != null) {
            // Rendering is paused for the export and resumed on status 4, on status 8 and in
            // onError.
            corePlayDelegate.getVideoPlay().getRender().setRenderPaused(true);
            // One dialog instance is taken here and shared by every callback of this export.
            InternalProgressDialog progressDialog = MediaActionContext.getInstance().getProgressDialog();
            corePlayDelegate.exportSubtitle(new MediaMakerCallback() {
                @Override
                public void onStatus(int status, final float progress, final String outPath) {
                    // Status 1 opens the dialog at 0 progress, 2 updates it, and 4 passes outPath
                    // on to the release module. Status 8 restores rendering and closes the dialogs
                    // without output, and any other status is ignored.
                    switch (status) {
                        case 1: //开始合成
                            progressDialog.setHint("合成中...");
                            progressDialog.setProgress(0.0F);
                            progressDialog.performShow();
                            break;
                        case 2://合成进度
                            progressDialog.setProgress(progress);
                            break;
                        case 4://合成完成
                            corePlayDelegate.getVideoPlay().getRender().setRenderPaused(false);
                            progressDialog.dismissSafely();
                            // Stored here and then replaced by the result of buildDefaultMediaPath
                            // in openReleaseModule.
                            mediaOutput.filePath = outPath;
                            openReleaseModule();
                            break;
                        case 8:
                            corePlayDelegate.getVideoPlay().getRender().setRenderPaused(false);
                            progressDialog.dismissSafely();
                            hideLoading();
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The render and the dialog are restored even if the fragment is gone; the
                    // loading view and the toast are touched only while it is available.
                    corePlayDelegate.getVideoPlay().getRender().setRenderPaused(false);
                    progressDialog.dismissSafely();
                    if (isAvailable()) {
                        hideLoading();
                        showToast("合并失败！");
                    }
                }
            });
        }
    }

    private void openReleaseModule() {
        // The loading view is hidden before the availability check, so it is hidden even when no
        // module is opened.
        hideLoading();
        if (isAvailable()) {
            lock();
            WrapperArrayMap extra = obtainExtra(true);
            // The export path goes through buildDefaultMediaPath before the release module is
            // opened with type 1 and the GIF flag set.
            mediaOutput.filePath = PathUtils.buildDefaultMediaPath(getTheActivity(), mediaOutput.filePath);
            extra.put("is_show_gif_key", Boolean.TRUE);
            openModule(MediaReleaseHelper.putTypeExtra(getMediaContract(), 1, extra), extra);
        }
    }
}
