/*
 * Wraps a JigsawPuzzleMaker render engine together with a JigsawConfig and a MaskGridManager, and
 * maps the engine's PhotoGrid hits to the manager's WrapperGrid objects by grid id. The first
 * applyStyle call loads the template and prepares the maker with the manager's grid models and the
 * config. resumeOnSurface only refreshes and starts playback once that preparation has finished
 * and the player is not frozen. The config setters write to both the config and the maker, so the
 * two stay in step.
 */
package com.prilanor.android.media.ui.modul.chip.core.player;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.modul.chip.core.entity.WrapperGrid;
import com.prilanor.android.media.ui.modul.chip.core.manager.MaskGridManager;
import com.selnelio.tools.content.MediaFile;

import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.vision.PhotoGrid;
import selnelio.venus.vision.jigsaw.JigsawConfig;
import selnelio.venus.vision.jigsaw.JigsawPuzzleMaker;
import selnelio.venus.vision.jigsaw.MaskModel;

import java.util.List;

/**
 * 拼图渲染播放
 */
public class JigsawPuzzlePlayer {

    /**
     * 是否冻结播放
     */
    private boolean frozen = false;

    /**
     * 是否加载过数据
     */
    private boolean loaded = false;

    /**
     * 设置的引擎的宽高
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * 拼图生成引擎
     */
    private JigsawPuzzleMaker maker;

    /**
     * 配置
     */
    private JigsawConfig config;

    /**
     * 格子管理者
     */
    private MaskGridManager gridManager;

    public JigsawPuzzlePlayer(Context ctx, MaskGridManager gridManager,
                              JigsawPuzzleMaker.JigsawCallbackListener callbackListener) {
        this.gridManager = gridManager;
        this.maker = new JigsawPuzzleMaker();
        this.maker.setJigsawCallbackListener(callbackListener);
        this.config = new JigsawConfig(15, 0, 1, 1);
    }

    /**
     * 解冻
     */
    public void unfreeze() {
        this.frozen = false;
    }

    public Size2i getContentSize() {
        return maker.getMiddleRectSize();
    }

    /**
     * 根据坐标位置查找格子
     */
    public WrapperGrid findGridAt(float x, float y) {
        PhotoGrid photoGrid = maker.findGrid(x, y);
        // Returns null when no grid is under the point; otherwise returns the manager's wrapper
        // with the same id.
        return null == photoGrid ? null : gridManager.getGrid(photoGrid.id);
    }

    public JigsawPuzzleMaker getMaker() {
        return maker;
    }

    /**
     * 根据偏移向量 需加在gridRect上的偏移向量
     */
    public Vec2f getOffset() {
        Size2i size2i = maker.getMiddleRectSize();
        // Half of the unused space on each axis centres the content, e.g. a 1080x1920 view with
        // 1000x1000 content gives (40, 460). Before resumeOnSurface the view size is 0, so both
        // values are minus half the content size.
        float xOffset = (1f * viewWidth - size2i.width) / 2f;
        float yOffset = (1f * viewHeight - size2i.height) / 2f;
        return new Vec2f(xOffset, yOffset);
    }

    /**
     * 返回手指区域的格子对象
     */
    public WrapperGrid findFingerGrid(PhotoGrid pressGrid, float x, float y) {
        PhotoGrid photoGrid = maker.computeFingerGird(pressGrid, x, y);
        return null == photoGrid ? null : gridManager.getGrid(photoGrid.id);
    }

    /**
     * 获取拼图格子序列
     */
    public List<PhotoGrid> getPhotoGrids() {
        return maker.getPhotoGridList();
    }

    public int getMode() {
        return config.mode;
    }

    /**
     * 加载模板
     */
    public void applyStyle(String jsonStyle) {
        // On the first call the mask model's ratio overwrites any earlier config.ratio before
        // prepare. Later calls reset every grid in the manager before switching the style.
        if (!loaded) {
            loaded = true;
            maker.loadJson(jsonStyle);
            MaskModel maskModel = maker.getMaskModel();
            config.ratio = maskModel.getRatio();
            maker.prepare(gridManager.getGridModels(), config);
            maker.refresh();
        } else {
            gridManager.resetAll();
            maker.changeStyle(jsonStyle);
        }

    }

    /**
     * 冻结播放
     */
    public void freeze() {
        this.frozen = true;
    }

    /**
     * 设置播放格子
     */
    public void setPlayGrid(PhotoGrid photoGrid) {
        maker.setPlayGrid(photoGrid);
    }

    public void scaleGrid(WrapperGrid grid, float rawScaleFactor) {
        // Video grids are left untouched; for other grids the change goes through the grid's
        // rotateBy, and refresh redraws it.
        if (!grid.isVideo()) {
            grid.rotateBy(rawScaleFactor);
            maker.refresh();
        }
    }

    public void translateGrid(WrapperGrid grid, float distance, float distanceY) {
        // The grid is changed first and refresh then redraws it; shiftGrid below follows the same
        // order.
        grid.scaleBy(distance, distanceY);
        maker.refresh();
    }

    public void shiftGrid(WrapperGrid grid, float distanceX, float distanceY) {
        grid.translateBy(distanceX, distanceY);
        maker.refresh();
    }

    public void release() {
        if (null != maker)
            maker.release();
    }

    /**
     * 设置切换比例
     */
    public void applyRatio() {
        maker.setRatio(config.ratio);
    }

    /**
     * 设置播放模式
     */
    public void applyPlayMode() {
        if (frozen) return;
        // Play mode is sent only when the player is not frozen and the manager holds at least one
        // video.
        if (!gridManager.hasVideo()) return;
        maker.setPlayModel(config.mode);
    }

    public void resumeOnSurface(@NonNull Surface surface, int viewWidth, int viewHeight) {
        // The view size is stored for getOffset. A surface attached before preparation has
        // finished, or while frozen, does not start playback.
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        maker.resume(surface, true);
        maker.setBackgroundColor(0xffffffff);
        maker.setWinBackgroundColor(0xff252529);
        if (maker.isPrepareFinish() && !frozen) {
            maker.refresh();
            maker.startAll();
        }
    }

    /**
     * 设置格子素材
     */
    public void setGridMedia(WrapperGrid grid, MediaFile selectFile) {
        if (null != grid && null != selectFile) {
            // The manager records the file first, then the maker gets its uri and whether it is a
            // video; a null grid or null file does nothing.
            gridManager.assignFile(grid, selectFile);
            maker.setMediaPath(grid.getPhotoGrid(),
                    selectFile.getUri(), selectFile.isVideoType());
        }
    }

    /**
     * 设置格子的静音状态
     *
     * @param grid 格子
     * @param mute 静音状态
     */
    public void setGridSelected(WrapperGrid grid, boolean mute) {
        // Only the wrapper's muted flag changes; the maker is not called.
        grid.setMuted(mute);
    }

    public void setPadding(int padding) {
        config.padding = padding;
        maker.setPadding(padding);
    }

    public void setMode(int mode) {
        config.mode = mode;
        maker.setPlayModel(config.mode);
    }

    public void setRadius(int radius) {
        config.radius = radius;
        maker.setRadius(radius);
    }

    public void setRatio(float ratio) {
        config.ratio = ratio;
        maker.setRatio(ratio);
    }

    public void stop() {
        if (null != maker)
            maker.stopAll();
    }

    public void pause() {
        // Pauses every grid before suspending the maker; resumeOnSurface is what restarts it.
        maker.pauseAll();
        maker.suspend();
    }

    public void swapGrids(WrapperGrid grid, WrapperGrid subject) {
        if (null == grid || null == subject) return;
        // Both sides swap, so the manager's records and the maker's layout keep matching; a null
        // grid does nothing.
        gridManager.swapGrids(grid, subject);
        maker.swapGrid(grid.getPhotoGrid(), subject.getPhotoGrid());
    }
}
