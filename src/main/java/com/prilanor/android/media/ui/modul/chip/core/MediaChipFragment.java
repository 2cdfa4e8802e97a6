/*
 * Runs the media puzzle editing screen. initArgs reads the picked media from the injected extras
 * and builds a player delegate, plus an edit delegate that wraps it. It also wires a listener so
 * style changes update the edit delegate's scaling flag and grid taps open its play controls.
 * onViewInited styles the action bar and hands the view to both delegates. It therefore depends on
 * initArgs having created them. Pressing next starts encoding through the player delegate. Status
 * callbacks drive a progress dialog and then open a result module. Results from the album or clip
 * screens replace the media of the pending grid.
 */
package com.prilanor.android.media.ui.modul.chip.core;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.dispatch.MediaContract;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.media.ui.modul.album.MediaAlbumFragment;
import com.prilanor.android.media.ui.modul.chip.clip.MediaChipClipFragment;
import com.prilanor.android.media.ui.modul.chip.core.delegate.MediaChipCorePlayerDelegate;
import com.prilanor.android.media.ui.modul.chip.core.delegate.MediaChipEditDelegate;
import com.prilanor.android.media.ui.modul.chip.core.entity.MaskLayoutInfoEntity;
import com.prilanor.android.media.ui.modul.chip.core.entity.WrapperGrid;
import com.prilanor.android.media.ui.modul.release.helper.MediaReleaseHelper;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetExtKt;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.PagerFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.R;

import java.util.List;

public class MediaChipFragment extends MediaFragment {

    private LinearLayout bottomNavLayout;

    /**
     * Both delegates are created only in initArgs, and only when an injected extra exists.
     */
    private MediaChipCorePlayerDelegate playerDelegate;
    private MediaChipEditDelegate editDelegate;
    private InternalProgressDialog progressDialog;

    /**
     * Returns CONSUMED whatever insets are passed in, so the bottom navigation reports the insets
     * as fully used.
     */
    private static WindowInsetsCompat consumeWindowInsets(View view, WindowInsetsCompat insets) {
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    protected int bindLayout() {
        // The superclass result is discarded; this fragment's own layout id is returned.
        super.bindLayout();
        return R.layout.media_fragment_media_chip_layout;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(71, "jigsawPuzzle");
    }

    @Override
    protected int[] onBindClickListener(@NonNull View stateView) {
        // An empty array registers no view ids for click handling on the state view.
        return new int[]{};
    }

    /**
     * 处理Activity传递过来的参数
     */
    @Override
    public void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // The thumbnail is cleared before the extra check, so it stays empty even when no album
        // result arrived.
        getMediaOutput().thumbnail = "";
        if (getInjectExtra() == null) {
            return;
        }
        // The cast is unchecked, so a list holding other element types fails only when its files
        // are used.
        List<MediaFile> files = (List<MediaFile>) getInjectExtra().get("album_result");
        playerDelegate = new MediaChipCorePlayerDelegate(this, files);
        // The edit delegate receives the player delegate, so the player delegate must be built
        // first.
        editDelegate = new MediaChipEditDelegate(this, playerDelegate);
        playerDelegate.setListener(new MediaChipCorePlayerDelegate.OnCorePlayDelegateListener() {
            @Override
            public void onStyleChanged() {
                // getMaskModel returns null until the player has a maker, and then the scaling
                // flag is left unchanged.
                if (playerDelegate.getMaskModel() != null) {
                    editDelegate.setScaleable(playerDelegate.getMaskModel().scaleable);
                }
            }

            @Override
            public void onGridSelected(WrapperGrid grid) {
                editDelegate.showPlayControl(grid);
            }
        });
    }

    /**
     * 返回时的确认弹窗
     */
    @Override
    public boolean onBackPressed(boolean isMenuBackFrom, boolean isDoubleTap) {
        if (isMenuBackFrom) {
            // The dialog appears only when the edit delegate reports that it did not consume the
            // back press itself.
            if (!editDelegate.handleBackPress()) {
                CommonAlertDialog.create(MediaActionContext.getCurrentActivity(), "\u786e\u5b9a\u4e0d\u4fdd\u5b58\u5e76\u8fd4\u56de\u5417", "", null, getString(R.string.media_dialog_ok), getString(R.string.media_dialog_cancel)).setActionListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase alertDialog) {
                        // Only the cancel callback is overridden; it dismisses the dialog and
                        // finishes the fragment.
                        super.onCancel(alertDialog);
                        alertDialog.dismissSafely();
                        finishFragment();
                    }
                }).performShow();
            }
        }
        // The back event is posted on every call, whether or not a dialog was shown.
        postEvent(16, null, "coalesce_edit_back");
        // Returning the flag reports the press as handled only when it came from the menu back
        // action.
        return isMenuBackFrom;
    }

    /**
     * 开启界面回调
     */
    @Override
    public void onFragmentResult(Class<? extends PagerFragment> fragment, @Nullable WrapperArrayMap result) {
        super.onFragmentResult(fragment, result);
        // Selection is cleared first on every result, including a null one.
        playerDelegate.clearSelection();
        if (result == null) {
            // With no result, the current edit is committed by reapplying the play mode, and no
            // media is replaced.
            playerDelegate.commitEdit();
            return;
        }
        MediaFile removeFile = null;
        if (MediaAlbumFragment.class.equals(fragment)) {
            List<MediaFile> files = (List<MediaFile>) result.get("album_result");
            if (!CheckNullHelper.isCollectionEmpty(files)) {
                // Only the first returned file is used, even when the album returns several.
                removeFile = files.get(0);
            }
        } else if (MediaChipClipFragment.class.equals(fragment)) {
            String filePath = result.getString("clip_result");
            // The clip screen returns a path, which is wrapped into a MediaFile.
            removeFile = new MediaFile(filePath);
        }
        if (removeFile != null) {
            // replaceGridMedia only acts when a pending grid was set beforehand.
            playerDelegate.replaceGridMedia(removeFile);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, boolean isRecreate) {
        super.onViewCreated(view, isRecreate);
    }

    @Override
    public void onViewInited(@NonNull View stateView, boolean isRecreate) {
        super.onViewInited(stateView, isRecreate);

        ViewFitWindowInsetsDelegate viewFitDelegate = new ViewFitWindowInsetsDelegate();
        WindowInsetsViewFitConfig viewFitCfg = new WindowInsetsViewFitConfig()
                .addStatusBarFit(findView(stateView, R.id.media_action_bar, View.class), true);
        // Attaching to the lifecycle pads the action bar for the status bar for as long as the
        // fragment lives.
        viewFitDelegate.attach(getLifecycle(), stateView, viewFitCfg);

        bottomNavLayout = stateView.findViewById(R.id.ll_chip_bottom_nav);
        // The bottom navigation fits the insets and then consumes them through
        // consumeWindowInsets.
        ViewFitWindowInsetExtKt.fitWindowInsets(bottomNavLayout, true, (view, insets) -> consumeWindowInsets(view, insets));

        btnActionBarTitle.setText(getAppString(R.string.chip_title));
        btnActionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        btnActionBarTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        btnActionBarNext.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        btnActionBarNext.setBackgroundResource(R.drawable.media_chip_action_bar_next_round_6dp);
        btnActionBarNext.setTextColor(getAppColor(R.color.white));

        // The dialog is created once here and reused by every startMaking callback.
        progressDialog = InternalProgressDialog.create(getTheActivity());

        // The delegates bind to the view only after the superclass has initialised it.
        playerDelegate.setView(stateView);
        editDelegate.setView(stateView);
    }

    private void openResultModule(String resultFile, boolean isUIThread) {
        // Nothing happens when the fragment is no longer available, for example when encoding
        // finishes after it has left.
        if (isAvailable()) {
            lock();
            // State 2 tells the surface callback to reset the state to 0 and reapply the ratio
            // when the surface next becomes available.
            playerDelegate.setSurfaceState(2);
            WrapperArrayMap result = obtainExtra(true);
            // On the progress-dialog path the result is passed as a URI to module 68. Otherwise
            // the output path is set and the release helper chooses the module code.
            if (isUIThread) {
                result.put("effect_uri", resultFile);
                openModule(68, result);
            } else {
                mediaOutput.filePath = resultFile;
                // The raw result path is stored first, and then replaced by the default media path
                // that PathUtils builds from it.
                mediaOutput.filePath = PathUtils.buildDefaultMediaPathOfType(getTheActivity(), mediaOutput.filePath, false);
                int code = MediaReleaseHelper.putTypeExtra((MediaContract) getTheActivity(), 2, result);
                openModule(code, result);
            }
        }
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    private void startMaking(final boolean isUIThread) {
        // State 1 stops the surface callbacks from resuming or pausing the player while the
        // encoder uses it.
        playerDelegate.setSurfaceState(1);
        playerDelegate.startMaking(isUIThread, new MediaMakerCallback() {
            @Override
            public void onStatus(int status, float ratio, String resultPath) {
                // Status 1 starts, 2 reports progress, 4 finishes with a result path and 8 ends
                // without one; other values are ignored. The dialog is touched only on the
                // isUIThread path.
                switch (status) {
                    case 1:
                        if (isUIThread) {
                            progressDialog.performShow();
                            progressDialog.setHint("\u5408\u6210\u4e2d...");
                            progressDialog.setProgress(0f);
                        }
                        break;
                    case 2:
                        // Ratios above 1 are dropped, so the bar never passes full.
                        if (isUIThread && ratio <= 1f) {
                            progressDialog.setProgress(ratio);
                        }
                        break;
                    case 4:
                        if (isUIThread) {
                            progressDialog.dismissSafely();
                        }
                        // The result module opens on both paths; only the dialog handling depends
                        // on the flag.
                        openResultModule(resultPath, isUIThread);
                        break;
                    case 8:
                        if (isUIThread) {
                            progressDialog.dismissSafely();
                        }
                        break;
                }
            }

            @Override
            public void onError(Throwable error) {
                if (isAvailable()) {
                    if (isUIThread) {
                        progressDialog.dismissSafely();
                    }
                    // State 3 is neither 1 nor 2, so the next surface callback resumes the player
                    // without reapplying the ratio.
                    playerDelegate.setSurfaceState(3);
                    showToast("\u5408\u5e76\u5931\u8d25\uff01");
                }
            }
        });
    }

    @Override
    public boolean onNextPressed() {
        // When the edit delegate consumes the press, no encoding starts, but the event below is
        // still posted.
        if (!editDelegate.handleBackPress()) {
            // isProcessing is true when any grid holds video. Video puzzles take the
            // progress-dialog path; photo-only puzzles take the release-helper path.
            startMaking(playerDelegate.isProcessing());
        }
        postEvent(16, null, "coalesce_edit_nextstep");

        // Layout info stays null until loadLayoutInfo runs, and the style is logged only when its
        // id is non-empty.
        MaskLayoutInfoEntity maskLayout = playerDelegate.getMaskLayoutInfo();
        if (maskLayout != null && !TextUtils.isEmpty(maskLayout.getId())) {
            getMediaCallback().logEvent("border_style_make", maskLayout.getId());
        }

        // Always returns false, whether or not encoding started.
        return false;
    }


}
