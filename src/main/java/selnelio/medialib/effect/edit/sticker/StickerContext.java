/*
 * Shared selection and touch logic for stickers drawn over an editor view. It takes a sticker list
 * from EditorManager, or from PosterEditorManager for posters, and tracks one current sticker.
 * That sticker is bound to a VertexBox, which draws the handles and reports edits back through
 * onUpdate. onTouch picks, switches or closes the current sticker before passing the event to the
 * box, and apply adds or replaces stickers while keeping a single watermark, QR code and cover.
 * Subclasses do the layer work through the abstract hooks, and each change is reported to
 * StickerCallback as an integer code.
 */
package selnelio.medialib.effect.edit.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.modul.edit.poster.config.PosterEditorManager;
import com.selnelio.tools.motion.PointUtils;

import selnelio.medialib.effect.edit.EditorManager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public abstract class StickerContext implements VertexBox.VertexBoxCallback {
    protected final Logcat logger = Logcat.forObject(this);

    /**
     * Set only by the three-argument constructor. It chooses the poster manager's list and, in
     * apply, makes a replacement watermark call prepare(true, 0.6f) first.
     */
    private boolean poster;
    protected final StickerCallback callback;
    private VertexBox vertexBox;
    public StickerInfo current;
    /**
     * Reference taken once from the manager's getStickers; every add, set and remove in this class
     * acts on that list.
     */
    public List<StickerInfo> stickers;
    /**
     * Last vertexBox.hitTest result of the current gesture. Value 1 allows closing or switching,
     * value 4 marks a tap at the up event, and every up resets it to 1.
     */
    private int touchArea = 1;
    /**
     * Last state code sent by this class; on a tap it decides between sending code 1 and code 32.
     */
    private int lastOp = 0;
    /**
     * pressed spans one gesture, and dragged is set once the pointer moves more than 30 pixels
     * from downPoint. locked is set by tryRemove and cleared by unlock; while set, it blocks
     * touches and box visibility changes.
     */
    private boolean pressed, dragged, locked;
    private PointF downPoint = new PointF();
    private PointF movePoint = new PointF();

    public StickerContext(@NonNull Context context, @NonNull StickerCallback callback) {
        this.callback = callback;
        stickers = EditorManager.getInstance().getStickers();

        vertexBox = new VertexBox(context, this);
    }

    public StickerContext(@NonNull Context context, @NonNull StickerCallback callback, boolean poster) {
        this.callback = callback;
        this.poster = poster;
        if (poster) {
            stickers = PosterEditorManager.getInstance().getStickers();
        } else {
            stickers = EditorManager.getInstance().getStickers();
        }

        vertexBox = new VertexBox(context, this);
    }

    /**
     * 当前贴纸信息变化
     */
    protected abstract void onTransform(int ce, @NonNull StickerInfo with, @NonNull float[] matrix);

    /**
     * 应用贴纸图层改变
     */
    protected abstract void onChanged(@NonNull StickerInfo current);

    protected abstract StickerInfo insert(@NonNull StickerInfo sticker);

    protected abstract void deleteLayer(@NonNull StickerInfo sticker);

    protected abstract StickerInfo replaceLayer(@NonNull StickerInfo sticker);

    /**
     * 该方法删除贴纸前进行处理，比如取消焦点
     *
     * @param current 当前有效贴纸
     */
    protected abstract void onBeforeRemove(@NonNull StickerInfo current);

    /**
     * 决定贴纸是否等比例拖动
     */
    protected abstract boolean isAspectLocked();

    /**
     * 该方法用于响应实际控件位置
     */
    protected abstract String layerIdAt(float x, float y);

    private void addSticker(@NonNull StickerInfo sticker) {
        logger.error("StickerContext", "applyAdd");
        // The caller's object is cloned, so later changes to it do not reach the stored sticker.
        final StickerInfo now = insert(sticker.clone());
        stickers.add(now);
        vertexBox.bind(now, isAspectLocked());
        current = now;

        callback.onStateChanged(8, now);
        lastOp = 8;
        // Adding counts as a finished operation, so any lock taken by tryRemove is released.
        unlock();
    }

    /**
     * 通过图层ID查找贴纸
     */
    private StickerInfo findByLayerId(String layerId) {
        // A null or empty id returns null without scanning; otherwise the first sticker in list
        // order with an equal layerId is returned.
        if (!TextUtils.isEmpty(layerId)) {
            for (StickerInfo sticker : stickers) {
                if (sticker.layerId.equals(layerId)) {
                    return sticker;
                }
            }
        }

        return null;
    }

    /**
     * 处理多贴纸的顺序调整和操作指令分发
     * 这个逻辑有点复杂，但是抽出实在不好处理
     */
    private boolean handleTouch(@NonNull MotionEvent event) {
        final float xv = event.getX();
        final float yv = event.getY();
        // down is 1 only for ACTION_MOVE, and up is 1 for ACTION_UP or ACTION_CANCEL; ACTION_DOWN
        // sets neither.
        final int down = MotionEvent.ACTION_MOVE == event.getAction() ? 1 : 0;
        final int up = MotionEvent.ACTION_CANCEL == event.getAction() || MotionEvent.ACTION_UP == event.getAction() ? 1 : 0;
        movePoint.set(xv, yv);

        if (pressed && 1 == down) {
            //确认是拖动事件
            if (30.0 < PointUtils.distance(downPoint.x, downPoint.y, movePoint.x, movePoint.y)) {
                dragged = true;
            }
        }

        // Once pressed, every event before the up returns here, so the selection logic below runs
        // only for the event that starts a gesture.
        if (pressed && 0 == up) {
            return null != current;
        }

//        封面图层不能处理任何手势
        if (null != current && current.isCover) {
            return false;
        }

        if (0 != up) {
            // A tap on area 4 alternates codes: if lastOp is 1, 8 or 4 it sends 32, otherwise it
            // sends 1. For example, selecting a sticker sets lastOp to 1, the next tap sends 32,
            // and the tap after that sends 1 again.
            if (!dragged && null != current && 4 == touchArea) {
                if (1 != lastOp && 8 != lastOp && 4 != lastOp) {
                    callback.onStateChanged(1, current);
                    lastOp = 1;
                } else {
                    callback.onStateChanged(32, current);
                    lastOp = 32;
                }
            }

            // Gesture state is reset on every up or cancel, whether or not a tap was reported.
            dragged = false;
            pressed = false;
            touchArea = 1;
            return null != current;
        }

        // Resolved before hit testing; target is null when no sticker's layer id is found at the
        // point.
        StickerInfo target = findByLayerId(layerIdAt(event.getX(), event.getY()));
        //先判断是否要关闭已存在的贴纸元素
        if (null != current) {
            // The hit test runs only when a sticker is already current. Otherwise touchArea stays
            // 1, and this gesture's up reports no tap.
            touchArea = vertexBox.hitTest(event.getX(), event.getY());
            if (1 == touchArea) {
                //如果没有选中贴纸
                if (null == target) {
                    if (canClose()) {
                        // The close is reported, and onBeforeRemove is called, while current still
                        // holds the sticker being closed.
                        callback.onStateChanged(64, current);
                        //关闭当前可编辑的贴纸
                        onBeforeRemove(current);
                        lastOp = 64;
                        current = null;
                    }

                    //如果点中的贴纸与当前的不同;前提是当前贴纸可关闭
                } else if (target != current && canClose()) {
                    // Switching reports 64 for the old sticker, then rebinds the box and reports 1
                    // for the new one.
                    callback.onStateChanged(64, current);
                    //关闭当前可编辑的贴纸
                    onBeforeRemove(current);
                    vertexBox.bind(target, isAspectLocked());
                    callback.onStateChanged(1, target);
                    lastOp = 1;
                    current = target;
                }
            }

        } else if (null != target) {
            //选中新贴纸
            vertexBox.bind(target, isAspectLocked());
            callback.onStateChanged(1, target);
            lastOp = 1;
            current = target;
        }

        // pressed and downPoint are set by the first DOWN or MOVE seen, so drag distance is
        // measured from that point.
        if (MotionEvent.ACTION_DOWN == event.getAction() || MotionEvent.ACTION_MOVE == event.getAction()) {
            if (!pressed) {
                pressed = true;
                downPoint.set(event.getX(), event.getY());
            }
        }

        // A true result tells onTouch to pass the event on to the VertexBox.
        return null != current;
    }

    /**
     * 覆盖封面
     */
    private void putCover(StickerInfo sticker) {
        if (null == sticker) {
            return;
        }

        // A null sticker is ignored. The first cover found is overwritten in place, so its list
        // position is kept; if there is no cover, the sticker is appended.
        int index = -1;
        for (int i = 0; i < stickers.size(); i++) {
            if (stickers.get(i).isCover) {
                index = i;
                break;
            }
        }

        if (-1 != index) {
            stickers.set(index, sticker);
        } else {
            stickers.add(sticker);
        }
    }

    /**
     * 覆盖二维码
     */
    public void putQRCode(StickerInfo sticker) {
        if (null == sticker) {
            return;
        }

        // Same replace-or-append rule as putCover, keyed on isQRCode.
        int index = -1;
        for (int i = 0; i < stickers.size(); i++) {
            if (stickers.get(i).isQRCode) {
                index = i;
                break;
            }
        }

        if (-1 != index) {
            stickers.set(index, sticker);
        } else {
            stickers.add(sticker);
        }
    }

    /**
     * 覆盖水印数据
     *
     * @param sticker 需要覆盖的水印元素
     */
    public void putWater(StickerInfo sticker) {
        if (null == sticker) {
            return;
        }

        // Same replace-or-append rule as putCover, keyed on isWater.
        int index = -1;
        for (int i = 0; i < stickers.size(); i++) {
            if (stickers.get(i).isWater()) {
                index = i;
                break;
            }
        }

        if (-1 != index) {
            stickers.set(index, sticker);
        } else {
            stickers.add(sticker);
        }
    }


    @Override
    public void onUpdate(int vcc, float[] matrix) {
        // VertexBox callback; it does nothing when no sticker is current or the current one is a
        // cover.
        if (null == getCurrent()) {
            return;
        }
        StickerInfo current = getCurrent();
        if (current.isCover) {
            return;
        }

        // Codes other than 1, 2, 4, 8 and 16 are ignored.
        switch (vcc) {
            case 1:
                onChanged(current);
                break;

            case 4:
            case 8:
            case 16:
                // Codes 4, 8 and 16 all go to onTransform and are reported as code 128.
                onTransform(vcc, current, matrix);
                callback.onStateChanged(128, current);
                break;

            case 2:
                // 删除当前贴纸
                Log.e("StickerContext", "onBoxChanged: VertexBox.VERTEX_DELETE");
                // The layer is removed first, then the list entry, and the callback gets the
                // removed sticker before the field is cleared. The local current shadows the
                // field, hence this.current below.
                deleteLayer(current);
                stickers.remove(current);
                callback.onStateChanged(2, current);
                this.current = null;
                break;
        }
    }

    public void setBoxVisible(boolean visible) {
        // Ignored while locked.
        if (!locked) {
            vertexBox.setVisible(visible);
        }
    }

    public void apply(@NonNull StickerInfo with) {
        logger.error("StickerContext", "apply");
        // This path is taken only when a sticker is current and neither it nor the incoming one is
        // a watermark, QR code or cover; every other case goes to the else branch.
        if (null != current && !current.isWater() && !with.isWater() && !with.isQRCode && !current.isQRCode && !with.isCover && !current.isCover) {
            // An equal id changes nothing apart from the updateVertex call at the end.
            if (!with.id.equals(current.id)) {
                StickerInfo previous = current;
                // The new sticker is cloned from with using previous, and its layer then replaces
                // the previous one.
                StickerInfo now = replaceLayer(with.clone(previous));

//                该元素可编辑而且已修改过内容
                if (previous.editable() && now.editable() && previous.modified()) {
                    // Only the first text entry carries over.
                    now.setContent(0, previous.getText()[0]);
                }

                //            只复制非全局的顶点数据
                if (!now.getConfig().isGlobal() && !previous.getConfig().isGlobal()) {
                    now.vertex.copyStates(previous.vertex);
                }

                // Relies on current being an element of stickers; the new sticker takes over its
                // list slot.
                stickers.set(stickers.indexOf(current), now);
                vertexBox.bind(now, isAspectLocked());
                current = now;

                callback.onStateChanged(4, now);
                lastOp = 4;
                if (now.editable()) {
                    // An editable result also triggers the text input callback.
                    callback.onEditableSelected(now);
                }
            }
        } else {
            if (with.isQRCode) {
                // Only one QR code is kept. A new one is added when none exists. Otherwise the
                // existing one is made current and reported with 256, then swapped out in its list
                // slot, with its vertex state copied to the new sticker.
                StickerInfo exists = findQRCode();
                if (exists == null) {
//                    新建二维码
                    addSticker(with);
                } else {
                    current = exists;
                    callback.onStateChanged(256, current);
//                    创建新的
                    StickerInfo info = replaceLayer(with.clone());
                    info.vertex.copyStates(current.vertex);
                    putQRCode(info);
                    current = info;
                    callback.onStateChanged(8, current);
                    vertexBox.bind(info, isAspectLocked());
                    lastOp = 8;
                }
            } else if (with.isCover) {
                StickerInfo exists = findCover();
                if (exists == null) {
//                    新建封面
                    addSticker(with);
                } else {
                    current = exists;
                    callback.onStateChanged(256, current);
//                    创建新的
                    StickerInfo info = replaceLayer(with.clone());
                    info.vertex.copyStates(current.vertex);
//                  覆盖封面
                    putCover(info);
                    current = info;
                    callback.onStateChanged(8, current);
                    vertexBox.bind(info, isAspectLocked());
                    lastOp = 8;
                }
            } else if (with.isWater()) {
                StickerInfo exists = findWater();
                if (exists == null) {
//                    新建水印
                    addSticker(with);
                } else {
                    current = exists;
                    callback.onStateChanged(256, current);
                    if (poster) {
                        // In poster mode, prepare is called on the caller's own object before it
                        // is cloned.
                        with.prepare(true, 0.6f);
                    }
//                    创建新的
                    StickerInfo info = replaceLayer(with.clone());
                    info.vertex.copyStates(current.vertex);
//                  覆盖水印
                    putWater(info);
                    current = info;
                    callback.onStateChanged(8, current);
                    vertexBox.bind(info, isAspectLocked());
                    lastOp = 8;

                    // Releases any tryRemove lock, as addSticker does.
                    unlock();
                }
            } else {
//            直接添加新元素
                addSticker(with);
            }
        }
        // Runs on every path, including the no-op case of an equal id.
        updateVertex();
    }

    /**
     * Deselects the sticker without removing it from stickers or calling deleteLayer. Returns true
     * whenever a sticker was current, even one that cannot be closed and stays current; returns
     * false only when nothing was current.
     */
    public boolean removeCurrent() {
        if (null != current) {
            if (!canClose()) {
                return true;
            }
            onBeforeRemove(getCurrent());
            callback.onStateChanged(64, getCurrent());
            current = null;
            return true;
        }

        return false;
    }

    public boolean canClose() {
        // True when nothing is current, since there is nothing to block.
        return current == null || (null != getCurrent() && getCurrent().closable());
    }

    /**
     * Returns the first cover in list order, or null when there is none.
     */
    public StickerInfo findCover() {
        for (int index = 0; index < stickers.size(); index++) {
            if (stickers.get(index).isCover) {
                return stickers.get(index);
            }
        }

        return null;
    }

    protected StickerInfo getCurrent() {
        return current;
    }

    public StickerInfo findQRCode() {
        for (int index = 0; index < stickers.size(); index++) {
            if (stickers.get(index).isQRCode) {
                return stickers.get(index);
            }
        }

        return null;
    }

    public StickerInfo findWater() {
        for (int index = 0; index < stickers.size(); index++) {
            if (stickers.get(index).isWater()) {
                return stickers.get(index);
            }
        }

        return null;
    }

    public void updateVertex() {
        vertexBox.notifyChanged();
    }

    public boolean hasCurrent() {
        return null != getCurrent();
    }

    public boolean tryRemove() {
        // A second call before unlock returns false and removes nothing. The lock stays until
        // unlock, blocking onTouch and setBoxVisible.
        if (locked) return false;
        locked = true;
        removeCurrent();
        return true;
    }

    /**
     * 单次删除贴纸完毕、或者应用贴纸操作完毕后调用
     */
    public void unlock() {
        locked = false;
    }

    @CallSuper
    public void draw(@NonNull Canvas canvas) {
        // No box is drawn for a cover or when nothing is current.
        if (null != current && !current.isCover) {
            vertexBox.draw(canvas);
        }
    }

    @CallSuper
    public void onSizeChanged(int width, int height) {
        vertexBox.setBounds(width, height);
    }

    public boolean onTouch(@NonNull MotionEvent event) {
        // While locked, every event is refused and the VertexBox gets none.
        if (locked) {
            return false;
        }

        boolean res = handleTouch(event);

        //只把这个事件交给当前选中贴纸
        if (res) {
            vertexBox.onTouchEvent(event);
        }

        return res;
    }

    /**
     * Source-retained marker for the int state codes; it has no members and checks nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface ActionMode {
    }

    /**
     * Codes sent from this class are 1 on select or tap, 2 on delete, 4 on replace, 8 on add, 32
     * on a repeat tap, 64 on close, 128 on transform, and 256 for an existing special sticker just
     * before it is replaced.
     */
    public interface StickerCallback {
        /**
         * 编辑区打开输入
         *
         * @param with 可编辑的贴纸
         */
        void onEditableSelected(StickerInfo with);

        /**
         * 用户对贴纸的操作变化
         *
         * @param what 操作
         * @param with 当前贴纸
         */
        @UiThread
        void onStateChanged(@ActionMode int what, StickerInfo with);
    }
}
