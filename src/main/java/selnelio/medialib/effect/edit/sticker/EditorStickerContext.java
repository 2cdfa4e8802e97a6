/*
 * Editor-page subclass of StickerContext that maps each sticker to an editor layer through the
 * EditorManager singleton. Watermark, QR code and cover stickers get a layer type of their own.
 * When one of them is replaced, a hook on the bound MediaEditorPlayer runs first. Other stickers
 * get type 1 and are replaced relative to the current sticker's layer. Transform, range and layer
 * changes are all routed to onChanged.
 */
package selnelio.medialib.effect.edit.sticker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.core.player.MediaEditorPlayer;

import selnelio.medialib.effect.edit.EditorManager;

/**
 * 视频编辑页贴纸 / 文字 / 水印 / 二维码 逻辑
 */
public final class EditorStickerContext extends StickerContext {

    /**
     * Passed to EditorManager's onPlayerStart, onPlayerBound or onPlayerDetach hook when a QR
     * code, cover or watermark layer is replaced.
     */
    private final MediaEditorPlayer player;
    /**
     * Kept apart from the inherited current field; only setSelected changes it, and nothing in
     * this class reads it.
     */
    private StickerInfo selected;

    public EditorStickerContext(@NonNull Context context, @NonNull StickerCallback callback, @NonNull MediaEditorPlayer player) {
        super(context, callback);
        this.player = player;
    }

    /**
     * 回调当前贴纸信息变化
     */
    @Override
    protected void onTransform(int ce, @NonNull StickerInfo with, @NonNull float[] matrix) {
        // The change code and matrix are not used; only the sticker is forwarded, and onChanged
        // has an empty body in this class.
        onChanged(with);
    }

    @Override
    protected void onChanged(@NonNull StickerInfo with) {
    }

    @Override
    protected void onBeforeRemove(@NonNull StickerInfo current) {
    }

    @Override
    protected boolean isAspectLocked() {
        // StickerContext passes this value to vertexBox.bind every time it binds a sticker.
        return false;
    }

    /**
     * 应用图层数据
     */
    public synchronized String applyLayer(@NonNull StickerInfo with) {
        logger.error("EditorStickerContext", "applyLayer");
        // Its result is the layer argument of updateLayer in insert and replaceLayer.
        return "";
    }

    public void onLayerUpdate(int layerType, String layerId, int ox, String title) {

    }

    /**
     * 该方法用于响应实际控件位置
     */
    @Override
    protected String layerIdAt(float x, float y) {
        // findByLayerId returns null for an empty id, so with this subclass a touch never resolves
        // to a sticker, and handleTouch never selects or switches stickers by position.
        return "";
    }

    /**
     * 当前贴纸呈现的颜色
     */
    public int currentColor() {
        StickerInfo info = null;
        // current is checked directly and then read again through getCurrent, so both must be
        // non-null to use the sticker's colour.
        if (null != current && null != (info = getCurrent())) {
            return info.getColor();
        }
        // Fallback returned when no sticker is current.
        return 0xFFFFFF;
    }

    public StickerInfo getSelected() {
        return selected;
    }

    public void setSelected(StickerInfo selected) {
        this.selected = selected;
    }

    /**
     * 更新贴纸的偏移与长度
     */
    public void updateRange(@NonNull StickerInfo sticker, int offset, int length) {
        // Both values are written with no range check before onChanged is called.
        sticker.offset = offset;
        sticker.length = length;
        onChanged(sticker);
    }

    /**
     * 该方法用于确定图层类型
     */
    public int layerType(StickerInfo sticker) {
        // Checks run in this order, so a sticker flagged as both watermark and QR code maps to 32;
        // a sticker with none of the three flags maps to 1.
        if (sticker.isWater()) {
            return 32;
        } else if (sticker.isQRCode) {
            return 64;
        } else if (sticker.isCover) {
            return 128;
        }

        return 1;
    }


    /**
     * 该方法用于将图层增加到合适的位置
     */
    @Override
    protected StickerInfo insert(@NonNull StickerInfo info) {
        logger.error("EditorStickerContext", "addImpl");
        // Special stickers have their layer applied at (0, 0) with their own width and height
        // before addLayer, which then reads info.layerId.
        if (info.isQRCode || info.isWater() || info.isCover) {
            info.updateLayer(applyLayer(info), 0, 0, info.width, info.height);
            EditorManager.getInstance().addLayer(info.layerId, null, layerType(info));

            onChanged(info);
            return info;
        } else {
            // 查询图层，结果未使用
            EditorManager.getInstance().getLayer(4, 16);
            TextUtils.isEmpty(EditorManager.getInstance().getLayer(2, 16));

            EditorManager.getInstance().addLayer(info.layerId, null, layerType(info));

            onChanged(info);
            return info;
        }
    }

    /**
     * 移除贴纸对应的图层
     */
    @Override
    public void deleteLayer(@NonNull StickerInfo sticker) {
        EditorManager.getInstance().removeLayer(sticker.layerId, layerType(sticker));
        onChanged(sticker);
    }

    /**
     * 替换贴纸对应的图层
     */
    @Override
    protected StickerInfo replaceLayer(@NonNull StickerInfo sticker) {
        if (sticker.isQRCode || sticker.isWater() || sticker.isCover) {
            sticker.updateLayer(applyLayer(sticker), 0, 0, sticker.width, sticker.height);
            if (sticker.isQRCode) {
                EditorManager.getInstance().onPlayerStart(player);
                EditorManager.getInstance().replaceLayer(sticker.layerId, null, layerType(sticker));
            } else if (sticker.isCover) {
                EditorManager.getInstance().onPlayerBound(player);
                // The literals 128 and 32 match what layerType returns for a cover and a
                // watermark.
                EditorManager.getInstance().replaceLayer(sticker.layerId, null, 128);
            } else {
                EditorManager.getInstance().onPlayerDetach(player);
                EditorManager.getInstance().replaceLayer(sticker.layerId, null, 32);
            }
            onChanged(sticker);
        } else {
            // Needs a non-null current, whose layer id is passed along with the new one; apply
            // only reaches this path for plain stickers while a current sticker exists.
            EditorManager.getInstance().replaceLayer(sticker.layerId, current.layerId, layerType(sticker));
            onChanged(sticker);
        }

        return sticker;
    }

}
