/*
 * Owns the puzzle player, its grid manager, the encoder, the touch helper and the border renderer,
 * and connects them to the surface container of the view. The touch helper reports gestures back
 * to this delegate. The delegate forwards them to the player, highlights grids through the border
 * renderer, which the panel draws, and posts one interaction event per touch sequence.
 * surfaceState coordinates who owns the surface: while encoding the player is not resumed or
 * paused, and after the result module opens the ratio is reapplied on the next surface. An inner
 * callback reacts to player events by finishing the fragment on errors, loading grids once
 * prepared and notifying the listener after style changes. onViewBound must run before the methods
 * that use the views.
 */
package com.prilanor.android.media.ui.modul.chip.core.delegate;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.media.ui.basic.BaseMediaDelegate;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.modul.chip.core.entity.MaskLayoutInfoEntity;
import com.prilanor.android.media.ui.modul.chip.core.entity.WrapperGrid;
import com.prilanor.android.media.ui.modul.chip.core.manager.MaskGridManager;
import com.prilanor.android.media.ui.modul.chip.core.player.JigsawPuzzlePlayer;
import com.prilanor.android.media.ui.modul.chip.core.player.MediaChipMaker;
import com.prilanor.android.media.ui.modul.chip.core.player.MediaGridBorderRender;
import com.prilanor.android.media.ui.modul.chip.core.player.MediaGridTouchHelper;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.R;
import selnelio.venus.helper.Size2i;
import selnelio.venus.vision.jigsaw.JigsawPuzzleMaker;
import selnelio.venus.vision.jigsaw.MaskModel;

import inject.LifecycleInjector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class MediaChipCorePlayerDelegate extends BaseMediaDelegate implements
        PanelView.PanelCallback, MediaGridTouchHelper.OnMediaChipTouchListener {

    /**
     * Source-retention marker only, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER})
    public @interface SaveState {
    }

    private SurfaceContainer surfaceContainer;
    private TextView durationView;

    // ========================================================================
    // 状态
    // ========================================================================

    /**
     * 渲染引擎
     */
    private JigsawPuzzlePlayer jigsawPlayer;

    /**
     * 九宫格管理器
     */
    private MaskGridManager maskGridManager;

    /**
     * 编码器
     */
    private MediaChipMaker chipMaker;

    // ========================================================================
    // 辅助
    // ========================================================================

    /**
     * 触摸事件辅助类
     */
    private MediaGridTouchHelper touchHelper;
    private MediaGridBorderRender borderRender;

    /**
     * 0 is normal, 1 means encoding holds the surface, 2 means a result module was opened and the
     * ratio must be reapplied, 3 follows a failed encode.
     */
    private @SaveState
    int surfaceState = 0;

    /**
     * May be null; every notification checks it first.
     */
    private OnCorePlayDelegateListener listener;

    // ========================================================================

    public MediaChipCorePlayerDelegate(MediaFragment fragment, List<MediaFile> files) {
        super(fragment);
        // The grid manager is built first because the player and, through the player, the touch
        // helper depend on it.
        maskGridManager = new MaskGridManager(files);
        jigsawPlayer = new JigsawPuzzlePlayer(getTheActivity(), maskGridManager, new InternalJigsawCallbackListener());
        chipMaker = new MediaChipMaker(getTheActivity(), getFragment().getMediaConfig().getVideoExtra());
        // ---------------------------------
        touchHelper = new MediaGridTouchHelper(getTheActivity(), jigsawPlayer);
        // Registering this delegate routes every recognised gesture to the onGrid callbacks below.
        touchHelper.setTouchListener(this);
        borderRender = new MediaGridBorderRender(getTheActivity());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Override
    public void onCrate() {
        // Runs when the lifecycle reaches ON_CREATE.
        LifecycleInjector.inject(this);
    }

    @Override
    public void onViewBound() {
        super.onViewBound();
        // These lookups happen here, so showDuration and updateDurationPosition need onViewBound
        // to have run.
        surfaceContainer = getView2().findViewById(R.id.media_chip_surface_container);
        durationView = getView2().findViewById(R.id.tv_media_duration);
        surfaceContainer.resetRatio(-1f);
        // Registers this delegate as the panel's PanelCallback, the source of the draw and touch
        // calls.
        surfaceContainer.getViewPanel().addCallback(this);
        surfaceContainer.setListener(new SurfaceContainer.SurfaceCallback() {
            @Override
            public void onSurfaceAvailable(@NonNull View surfaceView, @NonNull Surface surface, int width, int height) {
                // 状态1（合成中）时不接管surface
                if (1 != surfaceState) {
                    jigsawPlayer.resumeOnSurface(surface, width, height);
                    // In state 2 the state is reset to 0 before the ratio is reapplied, so this
                    // happens once per return from the result module.
                    if (2 == surfaceState) {
                        surfaceState = 0;
                        jigsawPlayer.applyRatio();
                    }
                }
            }

            @Override
            public boolean onSurfaceDestroyed(@NonNull View surfaceView, @NonNull Surface surface) {
                // During encoding the player is not paused when the surface goes away.
                if (1 != surfaceState) {
                    jigsawPlayer.pause();
                }
                return super.onSurfaceDestroyed(surfaceView, surface);
            }
        });

        // Border paths set later are drawn on the same panel that feeds touches.
        borderRender.attachView(surfaceContainer.getViewPanel());
    }

    public void releaseTouchAndBorder() {
        // Clearing the pressed grid together with the border removes both the touch state and its
        // highlight.
        touchHelper.setPressedGrid(null);
        borderRender.reset();
    }

    public void scheduleHideDuration() {
        // Removing any queued hide first keeps a single task, so each call restarts the full 2000
        // ms delay.
        handler.removeCallbacks(hideDurationTask);
        postDelayed(hideDurationTask, 2000);
    }

    private long computeDuration() {
        // Mode 1 uses the longest grid and mode 2 the sum; for grids of 3 and 5 that gives 5 and
        // 8. Any other mode gives 0.
        if (jigsawPlayer.getMode() == 1) {
            return maskGridManager.getMaxDuration();
        }

        if (jigsawPlayer.getMode() == 2) {
            return maskGridManager.getTotalDuration();
        }

        return 0;
    }

    private Runnable hideDurationTask = new Runnable() {
        @Override
        public void run() {
            // Skips the view change once the fragment is no longer available.
            if (getFragment().isAvailable()) {
                durationView.setVisibility(View.GONE);
            }
        }
    };

    public MaskLayoutInfoEntity getMaskLayoutInfo() {
        return maskLayoutInfo;
    }

    public MaskModel getMaskModel() {
        // Null when the player has no maker yet.
        if (jigsawPlayer != null && jigsawPlayer.getMaker() != null) {
            return jigsawPlayer.getMaker().getMaskModel();
        }
        return null;
    }

    /**
     * 获取九宫格数量
     */
    public int getMaskCount() {
        return maskGridManager.getFileCount();
    }

    public int getSelectedIndex() {
        return maskGridManager.getVideoCount();
    }

    public boolean isProcessing() {
        // True when any grid holds video. The fragment uses it to choose the encoding path.
        return maskGridManager.hasVideo();
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // The player is released after the base teardown and is not recreated by this delegate.
        jigsawPlayer.release();
    }

    // ========================================================================

    private MaskLayoutInfoEntity maskLayoutInfo;

    /**
     * 加载布局json
     */
    public void loadLayoutInfo(MaskLayoutInfoEntity maskLayout) {
        // The entity is stored before its JSON is read, so getMaskLayoutInfo returns it even if
        // applying the style fails.
        this.maskLayoutInfo = maskLayout;
        String styleJson = FileUtils.readText(maskLayout.getJsonPath());
        jigsawPlayer.applyStyle(styleJson);
    }

    public void resetPlayer() {
        jigsawPlayer.freeze();
    }

    // ========================================================================

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Only the border highlight is drawn here; media frames go to the surface.
        borderRender.draw(canvas);
    }

    // ===========================================================================================

    public void rotateGrid(WrapperGrid grid, float degrees) {
        jigsawPlayer.scaleGrid(grid, degrees);
    }

    /**
     * Each flag limits its interaction event to one post per touch sequence; onTouchFinished
     * clears them.
     */
    private boolean rotateReported;
    private boolean dragReported;
    private boolean shrinkReported;

    public void commitEdit() {
        // Guarded, because this can be reached from the fragment result path.
        if (jigsawPlayer != null) {
            jigsawPlayer.applyPlayMode();
        }
    }

    /**
     * Set before opening the album or clip screen, and consumed and cleared by replaceGridMedia.
     */
    private WrapperGrid pendingGrid = null;

    public void startMaking(boolean isUIThread, MediaMakerCallback callback) {
        // Duration is computed at call time from the player's current mode.
        chipMaker.saveChip(isUIThread, computeDuration(), jigsawPlayer.getMaker(), callback);
    }

    public void scaleGridUniform(WrapperGrid grid, float radius) {
        jigsawPlayer.translateGrid(grid, radius, radius);
    }

    public interface OnCorePlayDelegateListener {
        public void onGridSelected(WrapperGrid grid);

        public void onStyleChanged();
    }

    @Override
    public void onGridSwapped(@NonNull WrapperGrid grid, @NonNull WrapperGrid toGrid) {
        // The border is reset before the swap because the old highlight path no longer matches the
        // grids.
        borderRender.reset();
        jigsawPlayer.swapGrids(grid, toGrid);
        // Loading is shown only when video is present; onDrawFirstFrame or onChangeStyleFinish
        // hides it.
        showLoadingIfNeeded();

        jigsawPlayer.applyPlayMode();
    }

    public void setPendingGrid(WrapperGrid pendingGrid) {
        this.pendingGrid = pendingGrid;
    }

    @Override
    public void onGridClicked(@NonNull WrapperGrid grid, boolean isLongPressed) {
        // Long presses are ignored here; only a plain tap selects a grid.
        if (!isLongPressed) {
            // The solid border path is built at the player's current offset so it lines up with
            // the drawn content.
            borderRender.setSolidPath(grid.getDrawPath(jigsawPlayer.getOffset()));
            jigsawPlayer.setPlayGrid(grid.getPhotoGrid());
            if (listener != null) {
                listener.onGridSelected(grid);
            }
            getFragment().postEvent(16, null, "coalesce_interaction_click");
        }
    }

    /**
     * 裁剪后替换文件资源
     */
    public void replaceGridMedia(MediaFile clipFile) {
        // Without a pending grid the file is ignored.
        if (pendingGrid != null) {
            jigsawPlayer.setGridMedia(pendingGrid, clipFile);
            showLoadingIfNeeded();
            jigsawPlayer.applyPlayMode();
            // Clearing the grid stops a later result from replacing the same grid again.
            pendingGrid = null;
        }
    }

    @Override
    public void onGridRotated(@NonNull WrapperGrid grid, float radius) {
        jigsawPlayer.scaleGrid(grid, radius);
        // The rotate event is posted only for grids that are neither mirrored nor video.
        if (!rotateReported && !grid.isMirrored() && !grid.isVideo()) {
            getFragment().postEvent(16, null, "coalesce_interaction_rotate");
            rotateReported = true;
        }
    }

    // ========================================================================

    public void setListener(OnCorePlayDelegateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (surfaceContainer != null) {
            // Dismissing the surface on pause triggers onSurfaceDestroyed, which pauses the player
            // unless encoding.
            surfaceContainer.dismissSurface();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (surfaceContainer != null) {
            // The surface is recreated only if it is not already available, and its availability
            // callback resumes the player.
            if (!surfaceContainer.isAvailable()) {
                surfaceContainer.recreateSurface();
            }
        }
    }

    @Override
    public void onMeasured(int viewWidth, int viewHeight) {
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        touchHelper.onTouchEvent(event);
        // Always returns true, so the panel treats every event as consumed.
        return true;
    }

    public void setGridFlipped(WrapperGrid grid, boolean selected) {
        jigsawPlayer.setGridSelected(grid, selected);
    }

    @Override
    public void onGridDragged(@NonNull WrapperGrid grid, float offsetX, float offsetY) {
        jigsawPlayer.shiftGrid(grid, offsetX, offsetY);
        // Drags on mirrored grids move the grid but are not reported.
        if (!dragReported && !grid.isMirrored()) {
            getFragment().postEvent(16, null, "coalesce_interaction_drag");
            dragReported = true;
        }
    }

    @Override
    public void onGridScaled(@NonNull WrapperGrid grid, float scaleX, float scaleY) {
        jigsawPlayer.translateGrid(grid, scaleX, scaleY);
        if (!shrinkReported && !grid.isMirrored()) {
            getFragment().postEvent(16, null, "coalesce_interaction_shrink");
            shrinkReported = true;
        }
    }

    public void setPlayerMode(int mode) {
        jigsawPlayer.setPadding(mode);
    }

    public void setPlayerLayer(int layer) {
        jigsawPlayer.setMode(layer);
    }

    public void setPlayerSpeed(int radius) {
        jigsawPlayer.setRadius(radius);
    }

    public void setPlayerAlpha(float ratio) {
        jigsawPlayer.setRatio(ratio);
    }

    public void setSurfaceState(int state) {
        // Set by the fragment around encoding; the surface callbacks read it.
        surfaceState = state;
    }

    private void resetInteractionFlags() {
        dragReported = false;
        rotateReported = false;
        shrinkReported = false;
    }

    @Override
    public void onGridHovered(WrapperGrid hoverGrid) {
        // A null hover grid clears the dashed outline.
        borderRender.setDashedPath(hoverGrid == null ? null : hoverGrid.getDrawPath(jigsawPlayer.getOffset()));
    }

    public void showDuration() {
        // Position is updated before the text is shown, so the label appears at the current
        // content height.
        updateDurationPosition();
        durationView.setText(TimeKits.formatMinuteSecond("mm:ss", computeDuration()));
        durationView.setVisibility(View.VISIBLE);
        scheduleHideDuration();
    }

    @Override
    public void onTouchFinished() {
        // Called when a gesture ends, so the next touch sequence can report each interaction once
        // more.
        resetInteractionFlags();
    }

    public void pausePlayer() {
        if (jigsawPlayer != null) {
            jigsawPlayer.stop();
        }
    }

    public void clearSelection() {
        jigsawPlayer.unfreeze();
    }

    public void updateDurationPosition() {
        Size2i size2i = jigsawPlayer.getContentSize();
        // For a container with top 100, height 1000 and content height 800, the offset is 100 +
        // 100 = 200, plus 10 dp in pixels.
        int bottomMargin = surfaceContainer.getTop() + (surfaceContainer.getHeight() - size2i.height) / 2;
        bottomMargin += ScreenUtils.dpToPx(getTheActivity(), 10f);
        durationView.setTranslationY(bottomMargin);
    }

    /**
     * Receives player events. Failures finish the fragment, and readiness events hide loading or
     * load grids.
     */
    private class InternalJigsawCallbackListener implements JigsawPuzzleMaker.JigsawCallbackListener {

        @Override
        public void onLoadJsonFailed() {
            // A toast is shown before finishing, so the user sees why the screen closed.
            ToastHelper.showContextResToast(getAppContext(), R.string.chip_load_layout_err);
            // 退出当前界面
            getFragment().finishFragment();
        }

        @Override
        public void onChangeRatioFinish() {
            // 改变surface宽高比时触发
            updateDurationPosition();
        }

        @Override
        public void onPlayError() {
            ToastHelper.showContextResToast(getAppContext(), R.string.chip_play_err);
            // 退出当前界面
            getFragment().finishFragment();
        }

        @Override
        public void onPrepareStart() {
        }

        @Override
        public void onPrepareFinish() {
            // Grids are loaded only while the manager is empty, so a later prepare keeps the
            // existing grids.
            if (maskGridManager.isEmpty()) {
                maskGridManager.loadGrids(jigsawPlayer.getPhotoGrids());
            }
        }

        private void notifyStyleChanged() {
            if (listener != null) {
                listener.onStyleChanged();
            }
        }

        @Override
        public void onChangeStyleFinish() {
            getFragment().hideLoading();
            // The listener is notified through postUI, while the loading view is hidden directly
            // on the calling thread.
            getFragment().postUI(() -> notifyStyleChanged());
        }

        @Override
        public void onChangeModeFinish() {

        }


        @Override
        public void onDrawFirstFrame() {
            // The first drawn frame ends any loading shown by showLoadingIfNeeded.
            getFragment().hideLoading();
        }
    }

    /**
     * 是否有视频，有视频显示loading
     */
    private void showLoadingIfNeeded() {
        // Photo-only puzzles skip the loading view.
        if (maskGridManager.hasVideo()) {
            getFragment().showLoading("");
        }
    }
}
