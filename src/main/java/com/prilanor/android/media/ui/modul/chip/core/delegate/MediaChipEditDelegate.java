/*
 * Runs the bottom editing bar of the chip screen. Two nav tabs show or hide a layout panel and a
 * ratio panel. Callbacks from those panels and from the play-control popup go to the player
 * delegate, and most user choices post an event through the fragment with id 16 and a string key.
 * onViewBound reads the mask count, the processing flag and the mask's scaleability from the
 * player delegate and builds the layout sub-delegate from them, so the player delegate must hold
 * those values by the time views are bound. Replace and clip both mark the grid as pending on the
 * player delegate before opening the album or clip fragment.
 */
package com.prilanor.android.media.ui.modul.chip.core.delegate;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;

import com.prilanor.android.media.ui.basic.BaseMediaDelegate;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.modul.album.MediaAlbumFragment;
import com.prilanor.android.media.ui.modul.album.data.AlbumNextActionConfig;
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams;
import com.prilanor.android.media.ui.modul.album.data.AlbumUIStyleConfig;
import com.prilanor.android.media.ui.modul.chip.clip.MediaChipClipFragment;
import com.prilanor.android.media.ui.modul.chip.core.entity.MaskLayoutInfoEntity;
import com.prilanor.android.media.ui.modul.chip.core.entity.WrapperGrid;
import com.prilanor.android.media.ui.modul.chip.core.widget.dialog.PlayControlPopWindow;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.prilanor.android.ui.custom.container.RCRelativeLayout;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.data.KeyValuePair;

import selnelio.medialib.R;
import selnelio.medialib.media.clip.ClipConfig;
import selnelio.venus.helper.Size2i;
import selnelio.venus.vision.jigsaw.MaskModel;

import inject.LifecycleInjector;

public class MediaChipEditDelegate extends BaseMediaDelegate implements
        MediaChipEditLayoutDelegate.OnLayoutTabListener,
        MediaChipEditLayoutDelegate.OnMarginTabListener,
        MediaChipEditRatioDelegate.OnRatioSwitchListener,
        PlayControlPopWindow.OnPlayControlListener {

    @BindView(R.id.ll_chip_bottom_nav)
    LinearLayout llChipBottomNav;
    @BindView(R.id.tv_nav_layout)
    TextView tvNavLayout;
    @BindView(R.id.tv_nav_ratio)
    TextView tvNavRatio;

    @BindView(R.id.rl_layout_view)
    RCRelativeLayout rlLayoutView;
    @BindView(R.id.rl_ratio_view)
    RCRelativeLayout rlRatioView;
    private MediaChipEditLayoutDelegate layoutDelegate;
    private MediaChipEditRatioDelegate ratioDelegate;
    /**
     * Mask count from the player delegate, kept at 1 or more, and passed to the layout
     * sub-delegate.
     */
    private int chipCount;
    /**
     * Taken from the player delegate's processing flag and passed to the layout sub-delegate as
     * its mask option.
     */
    private boolean showMask;
    private MediaChipCorePlayerDelegate playerDelegate;
    private PlayControlPopWindow playControlWindow;
    /**
     * Starts true, and onViewBound can only lower it to false. A false set through setScaleable
     * before binding therefore survives. A change made after the layout sub-delegate exists does
     * not reach it.
     */
    private boolean scaleable = true;

    /**
     * One listener serves both tabs; onNavTabSelected tells them apart by view id.
     */
    private View.OnClickListener clickListener = this::onNavClick;

    public MediaChipEditDelegate(@NonNull MediaFragment fragment, @NonNull MediaChipCorePlayerDelegate playerDelegate) {
        super(fragment);
        this.playerDelegate = playerDelegate;
    }

    private void onNavClick(View view) {
        onNavTabSelected(view.getId());
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }

    @Override
    public void onViewBound() {
        super.onViewBound();
        tvNavLayout.setOnClickListener(clickListener);
        tvNavRatio.setOnClickListener(clickListener);

        // Math.max keeps the count positive, so a mask count of 0 becomes 1.
        chipCount = Math.max(playerDelegate.getMaskCount(), 1);
        showMask = playerDelegate.isProcessing();
        MaskModel maskModel = playerDelegate.getMaskModel();
        if (null != maskModel) {
            if (!maskModel.scaleable) {
                scaleable = false;
            }
        }
        // Built here once. onNavTabSelected creates it only if it is still null at that point.
        if (null == layoutDelegate) {
            layoutDelegate = new MediaChipEditLayoutDelegate(getFragment(), chipCount, scaleable,
                    showMask, this, this);
            layoutDelegate.loadLayouts();
        }
    }

    public void setScaleable(boolean scaleable) {
        this.scaleable = scaleable;
    }

    /**
     * Closes one thing per back press, in fixed order: the layout panel, then the ratio panel,
     * then the play-control popup. It returns true when something was closed, and false so the
     * caller can handle the press.
     */
    public boolean handleBackPress() {
        if (rlLayoutView.getVisibility() == View.VISIBLE) {
            rlLayoutView.setVisibility(View.GONE);
            tvNavLayout.setSelected(false);
            return true;
        }
        if (rlRatioView.getVisibility() == View.VISIBLE) {
            rlRatioView.setVisibility(View.GONE);
            tvNavRatio.setSelected(false);
            return true;
        }
        if (null != playControlWindow && playControlWindow.isShowing()) {
            playControlWindow.dismiss();
            return true;
        }
        return false;
    }

    private void onNavTabSelected(int layoutViewId) {
        if (layoutViewId == R.id.tv_nav_layout) {
            // Tapping an already selected tab deselects it, which closes its panel. Selecting
            // either tab always clears the other, so at most one panel is visible. Example: with
            // the layout panel open, tapping ratio selects ratio, clears layout, and leaves only
            // the ratio panel shown.
            tvNavLayout.setSelected(!tvNavLayout.isSelected());
            tvNavRatio.setSelected(false);
            getFragment().postEvent(16, null, "coalesce_format");
        } else if (layoutViewId == R.id.tv_nav_ratio) {
            tvNavRatio.setSelected(!tvNavRatio.isSelected());
            tvNavLayout.setSelected(false);
            // The ratio tab posts two events on every tap, whether it is opening or closing.
            getFragment().postEvent(16, null, "coalesce_scale");
            getFragment().postEvent(16, null, "coalesce_format_frame");

        }

        // typeface follows the tab selection, which the panel visibility below also follows
        tvNavLayout.setTypeface(tvNavLayout.isSelected() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        // An id that matches neither tab changes no selection, but these lines still resync both
        // typefaces and both panels.
        rlLayoutView.setVisibility(tvNavLayout.isSelected() ? View.VISIBLE : View.GONE);
        tvNavRatio.setTypeface(tvNavRatio.isSelected() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        rlRatioView.setVisibility(tvNavRatio.isSelected() ? View.VISIBLE : View.GONE);

        if (rlLayoutView.getVisibility() == View.VISIBLE) {
            if (null == layoutDelegate) {
                layoutDelegate = new MediaChipEditLayoutDelegate(getFragment(), chipCount, scaleable,
                        showMask, this, this);
                layoutDelegate.loadLayouts();
            }
        } else if (rlRatioView.getVisibility() == View.VISIBLE) {
            // The ratio sub-delegate is created only the first time its panel becomes visible.
            if (null == ratioDelegate) {
                ratioDelegate = new MediaChipEditRatioDelegate(getFragment(), this);
            }
        }
    }

    @Override
    public void onLayoutSelected(MaskLayoutInfoEntity deepData) {
        // The load is handed to the fragment's postViewCreatedTrigger rather than run inline.
        getFragment().postViewCreatedTrigger(() -> loadMaskLayout(deepData));
    }

    /**
     * Loading is shown and the player paused only after the path check. On an empty JSON path only the
     * error toast follows: no mask is applied and no event is posted.
     */
    private void loadMaskLayout(MaskLayoutInfoEntity deepData) {
        if (TextUtils.isEmpty(deepData.getJsonPath())) {
            ToastHelper.showAppToast("资源加载失败,请重试!");
        } else {
            getFragment().showLoading("");
            playerDelegate.pausePlayer();

            // The task-pool step only posts applyMaskEntity back through ThreadHelper.post. The
            // select event is posted at once, without waiting for the mask to load.
            ThreadHelper.runOnTaskPool(() -> applyMaskInBackground(deepData));
            getFragment().postEvent(16, null, "coalesce_format_select");
        }
    }

    private void applyMaskInBackground(MaskLayoutInfoEntity maskInfo) {
        ThreadHelper.post(() -> applyMaskEntity(maskInfo));
    }

    private void applyMaskEntity(MaskLayoutInfoEntity maskInfo) {
        playerDelegate.loadLayoutInfo(maskInfo);
    }

    @Override
    public void onFrameMarginChanged(int margin) {
        if (null != playerDelegate) playerDelegate.setPlayerMode(margin);
    }

    @Override
    public void onRadiusChanged(int radius) {
        if (null != playerDelegate) playerDelegate.setPlayerSpeed(radius);
    }

    @Override
    public void onRatioSelected(@Nullable KeyValuePair<Float, Float> selected) {
        if (null != playerDelegate) playerDelegate.setPlayerAlpha(selected.key / selected.value);
        getFragment().postEvent(16, null, "coalesce_scale_select");
    }

    @Override
    public void onPlayModeChanged(int mode) {
        // Shows loading, switches the player layer to the mode and refreshes the shown duration.
        // Mode 1 posts the simultaneous-play event, and any other value posts the queue event.
        getFragment().showLoading("");
        playerDelegate.setPlayerLayer(mode);
        playerDelegate.showDuration();
        if (mode == 1) {
            getFragment().postEvent(16, null, "coalesce_play_simultaneously");
        } else {
            getFragment().postEvent(16, null, "coalesce_play_queue");
        }
    }

    @Override
    public void onSoundToggled(@NonNull WrapperGrid grid, boolean flipped) {
        playerDelegate.setGridFlipped(grid, flipped);
    }

    @Override
    public void onZoom(@NonNull WrapperGrid grid, float scale) {
        playerDelegate.scaleGridUniform(grid, scale);
    }

    @Override
    public void onRotate(@NonNull WrapperGrid grid, float degree) {
        playerDelegate.rotateGrid(grid, degree);
    }

    @Override
    public void onReplace(@NonNull WrapperGrid grid) {
        // The player is reset and the grid recorded as pending before the album fragment starts.
        playerDelegate.resetPlayer();
        playerDelegate.setPendingGrid(grid);

        final int maskCount = playerDelegate.getMaskCount();
        final int currSelectIndex = playerDelegate.getSelectedIndex();
        final WrapperArrayMap args = new WrapperArrayMap();
        args.put("PARAMS_OPTION", new AlbumOpenParams()
                .setSelectMode(AlbumUIStyleConfig.SelectModel.SINGLE) // 选择模式
                .setMaxImageCount(9) // 最大可选图片数量
                .setMaxVideoCount(Math.min(maskCount, 4)) // 最大可选视频数量
                .setCurrSelectedVideoCount(grid.isVideo() ? currSelectIndex - 1 : currSelectIndex) // 当前已选视频数量
                .setCurrSelectedImageCount((grid.isVideo() ? maskCount : (maskCount - 1)) - currSelectIndex) // 当前已选照片数量
                .setMaxSelectCount(9) // 最大可选资源数量
                .setNextCallBackAction(AlbumNextActionConfig.NextAction.CALLBACK_FRAGMENT) // 完成选择后执行的action
        );
        getFragment().startFragment(new MediaAlbumFragment(), args);
    }

    @Override
    public void onClip(@NonNull WrapperGrid grid) {
        // Same reset-and-pending step as onReplace, done before the clip fragment opens.
        playerDelegate.resetPlayer();
        playerDelegate.setPendingGrid(grid);
        MediaFile file = grid.getMediaFile();
        // The clip size comes from the media file's own width and height.
        Size2i size2i = new Size2i(file.getWidth(), file.getHeight());
        ClipConfig clipConfig = new ClipConfig(false, size2i, 1000L, 300000L);
        final WrapperArrayMap args = new WrapperArrayMap();
        args.put("media_file", file);
        args.put("clip_config", clipConfig);
        getFragment().startFragment(new MediaChipClipFragment(), args);
    }

    public void showPlayControl(WrapperGrid grid) {
        // The popup is created once, and its dismiss and control listeners are attached only at
        // creation.
        if (null == playControlWindow) {
            playControlWindow = new PlayControlPopWindow(getTheActivity());
            playControlWindow.setOnDismissListener(this::restorePlayer);
            playControlWindow.setPlayControlListener(this);
        }
        // Any open panel is closed and its tab deselected before the popup is shown above the
        // bottom nav.
        if (rlLayoutView.getVisibility() == View.VISIBLE) {
            rlLayoutView.setVisibility(View.GONE);
            tvNavLayout.setSelected(false);
        }
        if (rlRatioView.getVisibility() == View.VISIBLE) {
            rlRatioView.setVisibility(View.GONE);
            tvNavRatio.setSelected(false);
        }
        playControlWindow.showFor(llChipBottomNav, grid);
    }

    private void restorePlayer() {
        // On popup dismiss, the player first releases touch and border and then commits the edit.
        playerDelegate.releaseTouchAndBorder();
        playerDelegate.commitEdit();
    }

}
