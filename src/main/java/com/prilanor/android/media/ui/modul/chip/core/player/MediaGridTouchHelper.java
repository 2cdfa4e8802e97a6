/*
 * Turns raw touch events on the collage into grid-level callbacks on OnMediaChipTouchListener.
 * Every event goes to MotionKits, which calls back onClick, onFinish and the rotate, scale and
 * translate hooks. onTouchEvent itself tracks the grid pressed at down and the grid under the
 * finger while dragging. The mirrored flag, set by setPressedGrid after a tap, locks the pressed
 * grid: down, move and up handling then return early, so that grid takes transforms instead of
 * being dragged onto another and swapped.
 */
package com.prilanor.android.media.ui.modul.chip.core.player;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.modul.chip.core.entity.WrapperGrid;
import com.selnelio.tools.motion.GestureListener;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.tools.motion.MotionListener;
import com.selnelio.tools.motion.TransformListener;

public class MediaGridTouchHelper implements GestureListener, MotionListener,
        TransformListener {


    private JigsawPuzzlePlayer player;

    private OnMediaChipTouchListener listener;

    /**
     * 当前按住的格子对象，和当前目标格子对象（当拖动按住格子到目标格子上时才有值）
     */
    private WrapperGrid pressedGrid = null;

    /**
     * Null whenever the finger is over no grid or over the pressed grid itself.
     */
    private WrapperGrid targetGrid = null;

    /**
     * 触摸引擎控制
     */
    private MotionKits motionKits;


    public MediaGridTouchHelper(Context context, JigsawPuzzlePlayer player) {
        this.player = player;
        motionKits = new MotionKits(context, this);
        motionKits.setMotionListener(this);
        motionKits.setTransformListener(this);
    }

    /**
     * 旋转格子
     */
    private void rotateGrid(float angle) {
        if (null != pressedGrid && null != listener) {
            listener.onGridRotated(pressedGrid, angle);
        }
    }

    /**
     * 缩放格子
     */
    private void scaleGrid(float distance, float distanceY) {
        if (null != pressedGrid && null != listener) {
            listener.onGridScaled(pressedGrid, distance, distanceY);
        }
    }

    /**
     * 交换两个格子
     *
     * @param pressedGrid 当前格子
     * @param target      目标格子
     */
    private void notifySwapped(WrapperGrid pressedGrid, WrapperGrid target) {
        if (null == pressedGrid || null == target) return;
        if (null != listener) {
            listener.onGridSwapped(pressedGrid, target);
        }
    }

    /**
     * 拖动格子
     */
    private void dragGrid(float distance, float distanceY) {
        if (null != pressedGrid && null != listener) {
            listener.onGridDragged(pressedGrid, distance, distanceY);
        }
    }

    /**
     * 设置当前被按住的格子对象
     */
    public void setPressedGrid(WrapperGrid grid) {
        // Passing null unmarks and drops the current grid. Otherwise the previous grid is unmarked
        // before the new one is marked, and selecting the same grid again leaves it marked.
        if (null == grid) {
            if (null != this.pressedGrid) this.pressedGrid.setMirrored(false);
            pressedGrid = null;
        } else {
            if (null != this.pressedGrid) this.pressedGrid.setMirrored(false);
            pressedGrid = grid;
            pressedGrid.setMirrored(true);
        }
    }


    public void setTouchListener(OnMediaChipTouchListener listener) {
        this.listener = listener;
    }

    /**
     * 事件分发
     */
    public void onTouchEvent(MotionEvent event) {
        // MotionKits sees the event first, so its callbacks such as onClick run before the state
        // below is updated.
        motionKits.processEvent(event, false, false);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A mirrored grid stays pressed across touches instead of being replaced by a new hit
            // test.
            if (this.pressedGrid != null && this.pressedGrid.isMirrored()) {
                return;
            }

            pressedGrid = player.findGridAt(event.getX(), event.getY());
            targetGrid = null;
        } else if (MotionEvent.ACTION_UP == event.getAction()
                || MotionEvent.ACTION_CANCEL == event.getAction()) {
            // Rotation is synced on release even for a mirrored grid. For any other grid, a swap
            // is reported only if a target was found, and then both fields are cleared.
            if (null != pressedGrid) pressedGrid.syncRotation();
            if (pressedGrid != null && pressedGrid.isMirrored()) {
                return;
            }

            notifySwapped(pressedGrid, targetGrid);
            pressedGrid = null;
            targetGrid = null;
        } else if (MotionEvent.ACTION_MOVE == event.getActionMasked()) {
            // Hover tracking runs only while a single finger is down.
            if (!motionKits.isPointerDown()) {
                if (pressedGrid != null && pressedGrid.isMirrored()) {
                    return;
                }

                if (null != pressedGrid) {
                    WrapperGrid fingerGrid
                            = player.findFingerGrid(pressedGrid.getPhotoGrid(),
                            event.getX(), event.getY());
                    // Hover reports null on every move over nothing or over the pressed grid, but
                    // reports a new target only once. For example, dragging A over B fires
                    // hover(B) once, then moving back over A fires hover(null) on each move.
                    if (null == fingerGrid || pressedGrid.equals(fingerGrid)) {
                        this.targetGrid = null;
                        if (null != this.listener) this.listener.onGridHovered(null);
                    } else if (!fingerGrid.equals(targetGrid)) {
                        targetGrid = fingerGrid;
                        if (null != this.listener) this.listener.onGridHovered(targetGrid);
                    }
                }
            }
        }
    }

    @Override
    public boolean onStart(@NonNull MotionEvent event) {
        return false;
    }

    @Override
    public boolean onClick(MotionEvent event, boolean isLongPress, boolean isScrolling) {
        // Scrolling gestures are ignored, and a tap on empty space returns without changing the
        // pressed grid.
        if (!isScrolling) {
            if (null != listener) {
                WrapperGrid grid = player.findGridAt(event.getX(), event.getY());
                if (null == grid) return false;
                if (null != listener) {
                    // selected is the mirrored state before this tap: false on a first tap and
                    // true when tapping an already marked grid, since setPressedGrid marks it
                    // afterwards.
                    listener.onGridClicked(grid, grid.isMirrored());
                    setPressedGrid(grid);
                }
            }
        }
        return false;
    }


    @Override
    public boolean onScroll(MotionEvent from, MotionEvent to, float dx, float dy) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent from, MotionEvent to, float dx, float dy) {
        return false;
    }


    @Override
    public boolean onFinish(@NonNull MotionEvent motionEvent) {
        // onTouchFinished fires whenever MotionKits reports the gesture finished, even if no grid
        // was pressed.
        if (null != listener)
            listener.onTouchFinished();
        return false;
    }

    @Override
    public void onRotated(float rotation, float x, float y) {
        Log.e("JigsawPuzzle", "onRotated " + rotation + " " + x + " " + y);
        rotateGrid(rotation);
    }


    @Override
    public void onScaled(float scale, float x, float y, float previousScale) {
        Log.e("JigsawPuzzle", "onScaled " + scale + " " + x + " " + y + " " + previousScale);
        scaleGrid(scale, x);
    }

    @Override
    public void onTranslated(MotionEvent first, float distance,
                             float distanceY) {
        Log.e("JigsawPuzzle", "onTranslated " + distance + " " + distanceY);
        dragGrid(distance, distanceY);
    }


    /**
     * The host implements these callbacks to apply gestures to the player; onGridHovered receives
     * null when the finger is over no other grid.
     */
    public interface OnMediaChipTouchListener {

        void onGridSwapped(@NonNull WrapperGrid pressedGrid, @NonNull WrapperGrid target);

        void onGridClicked(@NonNull WrapperGrid grid, boolean selected);

        /**
         * 旋转格子
         *
         * @param rotate 需要旋转的角度
         */
        void onGridRotated(@NonNull WrapperGrid grid, float rotate);

        /**
         * 格子拖动
         *
         * @param tanslateX x 方向位移距离
         * @param transalteY 按住格子的位移距离
         */
        void onGridDragged(@NonNull WrapperGrid grid,  float tanslateX, float transalteY);

        /**
         * 缩放格子
         */
        void onGridScaled(@NonNull WrapperGrid grid, float deltaX, float deltaY);

        void onGridHovered(WrapperGrid grid);

        /**
         * 本次触摸事件分发结束
         */
        void onTouchFinished();
    }

}
