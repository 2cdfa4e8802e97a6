/*
 * Runs a video-shooting screen that records in slices. Button clicks go through onClick to a
 * MediaShootContext, which does the recording and reports back through the RecorderCallback
 * methods (duration, limit reached, file ready, errors, lock changes). Each of those callbacks
 * updates the record button, the timer and which action-bar buttons are visible. initArgs must
 * create shootContext before onViewInited binds the surface and progress bar to it. Stopping ends
 * in saveVideo, and its result arrives in onFileReady, which opens module 8 with the merged file's
 * path.
 */
package com.prilanor.android.media.ui.modul.shoot;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.modul.shoot.widget.DualCheckView;
import com.prilanor.android.media.ui.modul.shoot.widget.MediaDialogShootTour;
import com.prilanor.android.media.ui.modul.shoot.widget.RecorderProgressBar;
import com.prilanor.android.media.ui.modul.shoot.widget.ShotRoundButton;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.module.common.core.permission.PermissionManager;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.container.AspectRatio;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.PagerFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;
import com.selnelio.tools.media.MediaUtils;

import selnelio.medialib.R;
import selnelio.medialib.R2;
import selnelio.medialib.media.controller.MediaConfig;
import selnelio.medialib.media.meta.AlbumConfig;

/**
 * Description: 拍摄界面
 */
public final class FragmentShoot
        extends MediaFragment
        implements View.OnLayoutChangeListener,
        MediaShootContext.RecorderCallback,
        RecyclerView.OnChildAttachStateChangeListener, MediaDialogShootTour.TourStepListener {
    /**
     * The null check matters because onLockChanged can pass a button reference that its lookup did
     * not find.
     */
    private static void setButtonChecked(ShotRoundButton button, boolean checked) {
        if (button != null)
            button.setChecked(checked);
    }
    /**
     * These four fields are filled by the FragmentShoot_ViewBinding constructor and set back to
     * null in its unbind.
     */
    @BindView(R2.id.media_surface_render_area)
    SurfaceContainer surfaceContainer;
    @BindView(R2.id.media_srb_record_switch)
    ShotRoundButton recordBtn;
    @BindView(R2.id.media_shoot_tv_timer)
    TextView timerText;
    @BindView(R2.id.media_shoot_progress_bar)
    RecorderProgressBar recorderProgressBar;

    /**
     * onViewCreated posts this to the surface container's message queue as a method reference, so
     * the first layout switch runs after that call has returned.
     */
    private void toggleFullscreen() {
        switchSurfaceLayout();
    }

    /**
     * 拍摄结束
     */
    @Override
    public boolean onNextPressed() {
        // Returning true consumes the press; the recording continues into the save and merge,
        // whose outcome arrives in onFileReady.
        stopRecording();
        return true;
    }

    /**
     * 停录、合片
     */
    private void stopRecording() {
        // The screen is locked before the save starts so no further input is taken while slices
        // are merged.
        lock();
        shootContext.saveVideo();
    }

    /**
     * 停止录制
     */
    @Override
    public void onPaused() {
        // After the base pause, recording is stopped first and then suspended.
        super.onPaused();
        pauseRecording();
        if (shootContext != null)
            shootContext.suspendRecord();
    }

    /**
     * Returns true only when the preview is running and stopRecord succeeds. On failure the button
     * is re-synced to isRecordingNow and the action bar is refreshed; on success the caller
     * refreshes the bar.
     */
    private boolean pauseRecording() {
        if (!shootContext.isPreviewing()) return false;
        if (shootContext.stopRecord()) {
            recordBtn.setChecked(false);
            return true;
        }

        recordBtn.setChecked(shootContext.isRecordingNow());
        updateActionBar();
        return false;
    }

    /**
     * =================
     * button actions
     * =================
     */

    /**
     * 录制---暂停
     */
    private boolean toggleRecording() {
        // Returns true only when startRecord succeeds. Once the maximum duration is reached it
        // saves the video instead and returns false, so onClick unchecks the button.
        if (!shootContext.isMaxDurationReached()) {
            if (shootContext.startRecord(true))
                return true;
        } else {
            stopRecording();
        }
        return false;
    }

    /**
     * 闪光灯开关
     */
    private void toggleFlashLight() {
        // The view tag holds the current flash state, and a missing tag counts as true. Trace: tag
        // null gives lighting true, so the light_off icon is set and the tag becomes false; the
        // next call sets light_on and the tag true.
        boolean lighting = btnActionBar3.getTag() != null ? (boolean) btnActionBar3.getTag() : true;
        int res = lighting ? R.drawable.media_camera_light_off : R.drawable.media_camera_light_on;
        ViewKits.setCompoundDrawablesFromRes(btnActionBar3, res, 0, 0, 0);
        btnActionBar3.setTag(!lighting);
    }

    /**
     * 录制区域全屏和1:1切换
     */
    private boolean switchSurfaceLayout() {
        // Flash state is reset on every layout switch.
        resetFlashLight();
        // The tag must already hold a Boolean, which onViewInited sets from isVerticalMode. True
        // means this call moves to full-screen, and the icon then shows the square mode that the
        // next tap leads to.
        boolean fullscreen = (boolean) surfaceContainer.getTag();
        int icon = fullscreen ? R.drawable.media_shoot_1_1_icon : R.drawable.media_shoot_fullscreen_icon;
        btnActionBar2.setLeftDrawable(icon);

        /* 重新挂载 surfaceContainer */
        removeView(surfaceContainer);
        // Detaching from both containers leaves the view without a parent, which addView needs.
        removeView(R.id.media_fl_shoot_normal_container, surfaceContainer);
        removeView(R.id.media_fl_shoot_fs_container, surfaceContainer);
        if (fullscreen) {
            // Full-screen uses vertical mode and hides the action-bar background; square mode uses
            // the normal container and shows it.
            shootContext.setVerticalMode(true);
            addView(R.id.media_fl_shoot_fs_container, surfaceContainer);
            hideBackgroundSmooth(R.id.media_action_bar);
        } else {
            shootContext.setVerticalMode(false);
            addView(R.id.media_fl_shoot_normal_container, surfaceContainer);
            showBackgroundSmooth(R.id.media_action_bar);
        }

        /* update surface */
        surfaceContainer.recreateSurface();
        // Flipping the tag makes the next call switch the other way; the return value is the new
        // tag.
        surfaceContainer.setTag(!fullscreen);
        return !fullscreen;
    }

    /**
     * importFilter is declared before albumConfig, so field initializers, which run in textual
     * order, have already created it when albumConfig receives it.
     */
    private final ImportFilter importFilter = new ImportFilter();
    private final ImportSelector importSelector = new ImportSelector();

    /**
     * Created in initArgs; most methods use it without a null check, so they rely on initArgs
     * having run.
     */
    private MediaShootContext shootContext;

    private void importVideo() {
        // Import opens only when more than 2000 ms of recording time remain. Ratio is the 9:16
        // value in vertical mode and 1 otherwise.
        if (shootContext.getRemainingDuration() > 2 * 1000) {
            WrapperArrayMap extra = obtainExtra(true);
            extra.put("duration_used", shootContext.getTotalDuration());
            extra.put("duration_limit", shootContext.getMaxDuration());
            extra.put("album_meta", albumConfig);
            extra.put("album_token", 1);
            extra.put("ratio", shootContext.isVerticalMode() ? AspectRatio.Ratio_9x16.getRatio() : 1);
            openModule(6, extra);
        }
    }

    /**
     * 删除slice
     */
    private void toggleSliceDelete() {
        // With slices present, the result of deleteLastSlice(true) sets the delete view: false
        // checks it and true unchecks it. With no slices the view is cleared.
        if (!shootContext.isSlicesEmpty()) {
            boolean deleted = shootContext.deleteLastSlice(true);
            if (!deleted)
                dualCheckView.setChecked(true);
            else
                dualCheckView.setChecked(false);
        }
        else dualCheckView.clear();
    }

    /**
     * Looked up in onViewCreated.
     */
    private DualCheckView dualCheckView;

    /**
     * 按钮显隐
     */
    private void updateActionBar() {
        // The close icon is set again on every refresh.
        int close = R.id.media_ctv_action_bar_up;
        ViewKits.setCompoundDrawablesFromRes(findViewById(close, TextView.class), R.drawable.media_action_close, 0, 0, 0);
        // While the record button is checked, every control listed here is hidden, the
        // media_rv_show view included. Otherwise each is shown or hidden by the state checks
        // below.
        if (recordBtn.isChecked()) {
            hideViewSmooth(
                    R.id.media_ctv_action_bar_up,
                    R.id.media_ctv_action_bar_next,
                    R.id.media_ctv_slice_import,
                    R.id.media_dcv_slice_delete,
                    R.id.media_ctv_action_bar_btn_3,
                    R.id.media_ctv_action_bar_btn_2,
                    R.id.media_ctv_action_bar_btn_1,
                    R.id.media_ctv_action_bar_btn_4,
                    R.id.media_rv_show);
        }
        else {
            /* 视需求决定是否显示该按钮 */
            if (mediaConfig.isLongVideoAvailable()) {
                showViewSmooth(R.id.media_ctv_action_bar_btn_1);
            } else {
                hideViewSmooth(R.id.media_ctv_action_bar_btn_1);
            }

            // Uses the same 2000 ms threshold as importVideo, so the import button appears only
            // when an import could open.
            if (2 * 1000 < shootContext.getRemainingDuration()) {
                showViewSmooth(R.id.media_ctv_slice_import);
            } else {
                hideViewSmooth(R.id.media_ctv_slice_import);
            }

            // The flash button is shown only when isFrontCamera returns true; otherwise the flash
            // state is reset as the button is hidden.
            if (shootContext.isFrontCamera()) {
                showViewSmooth(R.id.media_ctv_action_bar_btn_3);
            } else {
                resetFlashLight();
                hideViewSmooth(R.id.media_ctv_action_bar_btn_3);
            }

            // The next button appears once hasMinDuration returns true.
            if (shootContext.hasMinDuration())
                showViewSmooth(R.id.media_ctv_action_bar_next);
            else hideViewSmooth(R.id.media_ctv_action_bar_next);

            if (shootContext.isSlicesEmpty()) {
                hideViewSmooth(R.id.media_dcv_slice_delete);
            } else {
                showViewSmooth(R.id.media_dcv_slice_delete);
            }

            // Close, the layout switch and the camera flip are always shown when not recording.
            showViewSmooth(close,
                           R.id.media_ctv_action_bar_btn_2,
                           R.id.media_ctv_action_bar_btn_4);
        }
    }

    /*==============
     * Interfaces
     ==============*/

    private final AlbumConfig albumConfig = new AlbumConfig(
            0,
            16,
            1,
            1,
            1,
            true,
            false,
            importFilter);

    @Override
    public void onFileReady(String mediaPath, boolean corruption) {
        Log.e("FragmentShoot", "onMerged:  ");
        // When the flag is true, the screen is locked and module 8 is opened with the file path,
        // the music entry removed and music enabled. When it is false, only a toast is shown.
        if (corruption) {
            lock();
            WrapperArrayMap extra = obtainExtra(true);
            extra.put("effect_uri", mediaPath);
            extra.remove("effect_music");
            extra.put("effect_music_enable", true);
            openModule(8, extra);
            postEvent(1,"record_next_step",null);
        } else {
            showToast("error merged");
        }
    }

    @Override
    public void initArgs(Bundle savedInstanceState) {
        // The context is initialised with its own maximum duration and this fragment as callback.
        // The tour dialog is created at most once.
        super.initArgs(savedInstanceState);
        shootContext = new MediaShootContext(getTheActivity());
        shootContext.init(shootContext.getMaxDuration(), this);
        albumConfig.setSelector(importSelector);
        if (shootTourDialog==null){
            shootTourDialog = new MediaDialogShootTour(getTheActivity());
        }
    }
    private MediaDialogShootTour shootTourDialog;
    @Override
    public void onStep(int step) {
        // The tour is reset on every step callback.
        shootTourDialog.resetTour();
    }

    @Override
    public void onDurationChanged(int durationMS) {
        // The timer shows the duration converted to seconds by TimeKits, with one decimal
        // argument, followed by "s".
        timerText.setText((TimeKits.millisToSeconds(durationMS, 1, false)) + "s");
    }

    @Override
    public void onDurationLimit(int durationLimitMS) {
        // At the limit, recording is stopped and suspended and the bar refreshed, then the slices
        // are saved.
        pauseRecording();
        shootContext.suspendRecord();
        updateActionBar();
        stopRecording();
    }

    /**
     * 拦截录制拍摄的返回事件
     */
    @Override
    public boolean onBackPressed(boolean isLast, boolean isFromAction) {
        // Only the last back press is intercepted; it pauses an active recording, requests exit
        // and consumes the event.
        if (isLast) {
            if (recordBtn.isChecked())
                pauseRecording();

            requestExit(null);
            return true;
        }

        return false;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(1, "shoot");
    }

    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onRecordReady() {
        // Readiness releases the lock set in onPerformStart or stopRecording and refreshes the
        // buttons.
        unlock();
        updateActionBar();
    }

    @Override
    public void onLockChanged(boolean locked) {
        // If the button is found, it is checked to match locked at once; otherwise the same
        // runnable, holding the same reference, is posted with a 500 ms delay.
        ShotRoundButton ref = findViewById(R.id.media_srb_record_switch, ShotRoundButton.class);
        Runnable checker = () -> setButtonChecked(ref, locked);

        if (ref != null) {
            checker.run();
        } else {
            internalPostDelay(checker, 500);
        }
    }

    @Override
    public void onError(int error, boolean isFatal) {
        // Every fatal error pauses recording. Only codes 0 and 1 also show the permission dialog
        // and delete all slices.
        if (isFatal) {
            if (error == 0 || 1 == error) {
                CommonAlertDialog.create(getTheActivity(),
                        getString(R.string.media_warning_required_permission),
                        getString(R.string.media_dialog_action_setting),
                        getString(R.string.media_dialog_exit))
                        .setActionListener(new AlertActionListener() {
                            // Showing the dialog exits this fragment and the action context at
                            // once; cancelling it opens the app settings and then exits.
                            @Override
                            public void onShow(@NonNull DialogBase dialog) {
                                super.onShow(dialog);
                                exit(null);
                                MediaActionContext.getInstance().exitWithResult(null, true);
                            }

                            @Override
                            public void onCancel(@NonNull DialogBase dialog) {
                                super.onCancel(dialog);
                                PermissionManager.openAppSettings();
                                exit(null, true);
                            }
                        })
                        .configureDialog(true, false, false, true)
                        .performShow();

                shootContext.deleteAllSlices();
            }

            pauseRecording();
        }
    }

    @Override
    protected int bindLayout() {
        // The base result is ignored; this layout is always used.
        super.bindLayout();
        return R.layout.media_frag_shoot;
    }


    @Override
    protected int[] onBindClickListener(@NonNull View root) {
        // Clicks on these ids are routed to onClick.
        return new int[]{
                R.id.media_ctv_action_bar_btn_1,
                R.id.media_ctv_action_bar_btn_2,
                R.id.media_ctv_action_bar_btn_3,
                R.id.media_ctv_action_bar_btn_4,
                R.id.media_ctv_slice_import,
                R.id.media_srb_record_switch,
                R.id.media_dcv_slice_delete};
    }

    @Override
    public void onClick(View v) {
        // Clicks on the record button are ignored while not previewing. Otherwise the button's
        // checked state picks start or pause, and the outcome sets it again. Every branch except
        // the dialog one ends in updateActionBar.
        int viewId = v.getId();

        /* ShotRoundButton */
        if (viewId == R.id.media_srb_record_switch) {
            if (shootContext.isPreviewing()) {
                if (recordBtn.isChecked()) {
                    if (toggleRecording()) {
                        /* 开始录制成功 */
                        recordBtn.setChecked(true);
                    } else {
                        /* 开始录制失败 */
                        recordBtn.setChecked(false);
                    }
                } else {
                    if (pauseRecording()) {
                        /* 暂停录制成功 */
                        recordBtn.setChecked(false);
                    } else {
                        /* 暂停录制失败 */
                        recordBtn.setChecked(true);
                    }
                }
            }
        }

        /* 导入视频 */
        else if (viewId == R.id.media_ctv_slice_import) {
            importVideo();
        }

        /* 删除分段 */
        else if (viewId == R.id.media_dcv_slice_delete) {
            toggleSliceDelete();
        }

        /* 开关闪光灯 */
        else if (viewId == R.id.media_ctv_action_bar_btn_3) {
            // Flash is toggled only during preview: the context switches the hardware flash,
            // toggleFlashLight updates the icon and tag, and an event is posted.
            if (shootContext.isPreviewing()) {
                shootContext.swapFlash();
                toggleFlashLight();

                postEvent(1, "record_open_flash_ligthing", null);
            }
        }

        /* 翻转相机 */
        else if (viewId == R.id.media_ctv_action_bar_btn_4) {
            if (shootContext.isPreviewing()) {
                // Switches to the opposite of the current facing.
                shootContext.swapCamera(!shootContext.isFrontCamera());
            } else {
                logcat.i("camera not opened");
            }
        }

        /* 切换时长 */
        else if (R.id.media_ctv_action_bar_btn_1 == viewId) {
            // Cycles the time limit and shows a hint.
            updateTimeLimitIcon(true, true);
        }

        /* 切换 方形
         * 清空 slice */
        else if (R.id.media_ctv_action_bar_btn_2 == viewId) {
            // With slices present, a dialog asks first, and the reset, clear and layout switch
            // happen in its onCancel callback. The early return skips the action-bar refresh.
            // Without slices the layout switches at once.
            if (!shootContext.isSlicesEmpty()) {
                CommonAlertDialog.create(getTheActivity(),
                        getString(R.string.media_dialog_sure_give_up_this_bloo_slice),
                        getString(R.string.media_dialog_ok),
                        getString(R.string.media_cancel))
                        .setActionListener(new AlertActionListener() {
                            @Override
                            public void onCancel(@NonNull DialogBase dialog) {
                                super.onCancel(dialog);
                                shootContext.resetSlices();
                                dualCheckView.clear();
                                switchSurfaceLayout();
                            }
                        })
                        .configureDialog(true, true, true, true)
                        .performShow();
                return;
            } else {
                switchSurfaceLayout();
            }
        }
        updateActionBar();
    }

    /**
     * Maps the text returned by chooseDuration to an icon, defaulting to 15. For a null text the
     * 60 icon is used when the total exceeds 9000 ms. Trace: null with 9500 ms gives 60; null with
     * 5000 ms keeps 15.
     */
    public void updateTimeLimitIcon(boolean shouldChangeTimeLimit, boolean withHint) {
        String durationText = shootContext.chooseDuration(shouldChangeTimeLimit, withHint);
        int res = R.drawable.media_shoot_switch_max_duration_15;
        if (durationText != null) {
            if (durationText.equals("15s")) {
                res = R.drawable.media_shoot_switch_max_duration_15;
            } else if (durationText.equals("30s")) {
                res = R.drawable.media_shoot_switch_max_duration_30;
            } else if (durationText.equals("60s")) {
                res = R.drawable.media_shoot_switch_max_duration_60;
            }
        } else {
            if (shootContext.getTotalDuration() > 1000 * 9) {
                res = R.drawable.media_shoot_switch_max_duration_60;
            }
        }
        ViewKits.setCompoundDrawablesFromRes(findViewById(R.id.media_ctv_action_bar_btn_1, TextView.class), res, 0, 0, 0);
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public void onDestroyed() {
        // The context is released after the base teardown and only if initArgs created it.
        super.onDestroyed();
        if (shootContext != null)
            shootContext.release();
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }

    /**
     * Stays false for the first size callback, so the tip appears on a later callback and only
     * while the dialog is not showing.
     */
    private boolean tourShown;
    @Override
    protected void onPerformStart() {
        super.onPerformStart();
        // The screen stays locked until onRecordReady or the unlock posted 3000 ms later.
        lock();
        if (shootContext != null) {
            shootContext.onResume();

            /* 显示拍摄引导 */
            if (!MediaConfig.isScriptTour() && shootTourDialog != null) {
                shootTourDialog.setStepListener(this);
                // The tip is placed at the button's horizontal centre and two heights below its
                // top, shown for 3000 ms, and then the tour is marked as seen so it does not
                // return.
                ViewKits.observeViewSize(findViewById(R.id.media_ctv_action_bar_btn_1), new ViewKits.OnViewLayoutListener() {
                    @Override
                    public void onSizeChanged(ViewKits.ViewSize size) {
                        if (tourShown && !shootTourDialog.isShowing()) {
                            shootTourDialog.positionUpPopup(
                                    size.x + size.width/2,
                                    size.y + size.height * 2,
                                    true
                            );
                            shootTourDialog.showTip(
                                    getString(R.string.media_shoot_tour_time),
                                    3000
                            );
                            MediaConfig.setScriptTour(true);
                        }
                        tourShown = true;
                    }
                });
            }
        }

        internalPostDelay(this::unlockScreen, 3000);
    }

    private void unlockScreen() {
        unlock();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    @Override
    public void onViewCreated(@NonNull View contentView, boolean context) {
        super.onViewCreated(contentView, context);
        // The first toggle starts with no tag, so it leaves the off icon and a false tag.
        // dualCheckView is looked up before the first action-bar refresh.
        toggleFlashLight();
        updateTimeLimitIcon(false, false);
        surfaceContainer.post(this::toggleFullscreen);
        updateTimeLimitIcon(false, false);
        dualCheckView = (DualCheckView) findViewById(R.id.media_dcv_slice_delete);
        updateActionBar();
    }

    @Override
    public void onViewInited(@NonNull View contentView, boolean viewCreated) {
        super.onViewInited(contentView, viewCreated);
        // The tag set here is the Boolean that switchSurfaceLayout reads. The surface and progress
        // bar are handed to the context to drive.
        surfaceContainer.setTag(shootContext.isVerticalMode());
        surfaceContainer.dismissSurface();
        shootContext.bindSurfaceContainer(surfaceContainer);
        shootContext.bindProgressBar(recorderProgressBar);


        btnActionBarBack.setLeftDrawable(R.drawable.media_action_close);
        btnActionBar4.setLeftDrawable(R.drawable.media_toggle_camera_facing);

    }

    /**
     * 处理其他界面传来的slice
     */
    @Override
    public void onFragmentResult(Class<? extends PagerFragment> result, @Nullable WrapperArrayMap children) {
        super.onFragmentResult(result, children);

        // A null or empty result map is ignored.
        if (CheckNullHelper.isMapEmpty(children)) return;

        // The value under "shoot_import_slice" is cast and added whatever it holds.
        MediaSlice slice = (MediaSlice) children.get("shoot_import_slice");
        shootContext.addSlice(slice);
    }

    /**
     * Resets to the same state as the first toggle: tag false with the off icon, so the next
     * toggle turns the icon on.
     */
    public void resetFlashLight() {
        btnActionBar3.setTag(false);
        btnActionBar3.setLeftDrawable(R.drawable.media_camera_light_off);
    }


    private final class ImportFilter implements MediaScanner.MediaFilter {
        @Override
        public boolean onFilter(@NonNull MediaFile file) {
            // Lists only files that pass the default MIME check for the supported types, have type
            // 2 and last more than 3000 ms.
            return file.defaultFilter(getMediaConfig().getSupportMediaMimeType())
                    && 2 == file.getType()
                    && file.getDuration() > 3000;
        }
    }

    /**
     * 相册导入选中视频
     * 验证时长是否满足合成要求
     */
    private final class ImportSelector extends AlbumConfig.AlbumSelector {
        @Override
        public boolean onSelect(MediaFile slice) {
            // A type-2 file is rejected with a toast when shorter than 2000 ms or when its URI has
            // no MIME type; every other file is accepted.
            if (2 == slice.getType()) {
                if (2000 /*最小时长*/ > slice.getDuration()) {
                    showToast(getString(R.string.media_album_duration_limit) + (TimeKits.millisToSeconds(2000, 1, false)) + getString(R.string.media_unit_second));
                    return false;
                }

                if (TextUtils.isEmpty(MediaUtils.getMimeType(slice.getUri()))) {
                    showToast(R.string.media_album_media_error);
                    return false;
                }
            }
            return true;
        }
    }
}
