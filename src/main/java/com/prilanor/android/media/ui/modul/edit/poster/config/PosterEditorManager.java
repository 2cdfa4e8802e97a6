/*
 * Keeps poster-editing state in one process-wide instance: ordered lists of layer ids per layer
 * type, the sticker infos in use, and the source picture's path, size and scale. Callers edit the
 * layer lists with replaceLayer and insertLayer, read them with getLayers, and refill everything
 * from a saved draft with restoreDraft. The int layer type selects the list in each of those
 * methods. destroy() clears the shared instance so that the next getInstance() builds a fresh one.
 */
package com.prilanor.android.media.ui.modul.edit.poster.config;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.core.player.MediaEditorPlayer;
import com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData;
import com.prilanor.android.media.ui.modul.edit.cwatermark.context.WatermarkContext;

import selnelio.medialib.effect.edit.StickerState;
import selnelio.medialib.effect.edit.sticker.StickerInfo;
import selnelio.medialib.media.draft.PosterEditorWorkDraft;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 海报草稿数据构建类
 * 该类保存了海报编辑操作所需的数据，并负责从草稿恢复编辑数据
 */
public final class PosterEditorManager
{
    private final Logcat logger = Logcat.forObject(this);
    /**
     * Lazily created by getInstance() and reset to null by destroy().
     */
    private static PosterEditorManager instance;

    /**
     * Only restoreDraft changes this; until then it stays 1.
     */
    private float scale = 1;
    /**
     * Each list holds layer ids in drawing order, where a lower index comes earlier.
     */
    private ArrayList<String> stickerLayers = new ArrayList<>();
    private ArrayList<String> lrcLayers = new ArrayList<>(1);
    private ArrayList<String> watermarkLayers = new ArrayList<>(2);
    private ArrayList<String> waterMDLayers = new ArrayList<>();
    private ArrayList<String> qrCodeLayers = new ArrayList<>();

    /**
     * Public so callers may read or write them directly; setPicInfo and restoreDraft also write
     * them.
     */
    public String path;
    public int picWidth;
    public int picHeight;

    private final ArrayList<StickerInfo> stickers = new ArrayList<>();

    private PosterEditorManager() {
    }

    /**
     * Synchronized so two threads calling this at once cannot each create an instance.
     */
    public static synchronized PosterEditorManager getInstance() {
        if (instance == null) {
            instance = new PosterEditorManager();
        }
        return instance;
    }

    /**
     * Source-only marker with no members; in this class it tags the int type argument, whose
     * handled values are 1, 2, 4, 32 and 64.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface LayerType {
    }

    /**
     * Source-only marker with no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface LayerLocation {
    }

    /**
     * 清理水印图
     */
    public void clearWaterMDLayers() {
        // An empty or null list returns early; otherwise every water md layer id is dropped.
        if(waterMDLayers == null || waterMDLayers.isEmpty()){
            return;
        }

        waterMDLayers.clear();
    }

    /**
     * Behaves exactly like clearWaterMDLayers.
     */
    public void resetWaterMDLayers() {
        if(waterMDLayers == null || waterMDLayers.isEmpty()){
            return;
        }

        waterMDLayers.clear();
    }

    /**
     * 销毁manager的方法
     */
    public void destroy() {
        // Acts on the static instance rather than on this object, and passes a null player, so no
        // watermark context is released here.
        if (instance != null) {
            instance.logger.error("destroy()...");
            instance.clearAll(null);
            instance = null;
        }
    }

    /**
     * 清除所有图层和贴纸
     * @param player 媒体播放器
     */
    public void clearAll(MediaEditorPlayer player) {
        // Empties the sticker, water md, watermark and lyric lists and the sticker infos;
        // qrCodeLayers is not touched here.
        stickerLayers.clear();
        waterMDLayers.clear();
        stickers.clear();
        watermarkLayers.clear();
        lrcLayers.clear();

        // The watermark context is released only when a player is given.
        if (null != player) {
            WatermarkContext.getInstance().release(player);
        }
    }

    /**
     * With clone true the caller gets a shallow copy it may change freely; with false it gets the
     * live list, and changes to it change this manager.
     */
    public ArrayList<String> getLayers(@LayerType int type, boolean clone) {
        switch (type) {
            case 1: // sticker
                return clone ? (ArrayList<String>) stickerLayers.clone() : stickerLayers;
            case 4: // watermark
                return clone ? (ArrayList<String>) watermarkLayers.clone() : watermarkLayers;
            case 32: // water md
                return clone ? (ArrayList<String>) waterMDLayers.clone() : waterMDLayers;
            case 64: // qrcode
                return clone ? (ArrayList<String>) qrCodeLayers.clone() : qrCodeLayers;
        }
        // Any type not matched above, 2 included, falls through to the lyric list, so getLayers(7,
        // false) also returns lrcLayers.
        return clone ? (ArrayList<String>) lrcLayers.clone() : lrcLayers;
    }

    public float getScale() {
        return scale;
    }

    public float getAspectRatio() {
        try {
            // picWidth 1080 and picHeight 1920 give 0.5625; a zero height gives the 9/15 default,
            // 0.6.
            return picHeight == 0 ? 9f / 15f : (1f * picWidth) / picHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 9f / 15f;
    }

    /**
     * 获取已添加的所有特效信息
     */
    public List<StickerInfo> getStickers() {
        // Returns the live list, not a copy.
        return stickers;
    }

    /**
     * 设置图片路径和大小
     */
    public void setPicInfo(String path, int w, int h) {
        this.path = path;
        this.picWidth = w;
        this.picHeight = h;
    }

    /**
     * 替换贴图图层：用 src 替换 dest，dest 不存在时插入 src
     */
    public void replaceLayer(String src, String dest, @LayerType int type) {
        // Types other than 1, 2, 4, 32 and 64 change nothing.
        switch (type) {
            case 1: // sticker
                // The first occurrence of dest is overwritten in place; for example [a, b] with
                // replaceLayer("c", "b", 1) becomes [a, c].
                if (stickerLayers.contains(dest)) {
                    stickerLayers.set(stickerLayers.indexOf(dest), src);
                } else {
                    // When dest is absent, insertLayer appends src, so [a, b] with dest "x"
                    // becomes [a, b, c].
                    insertLayer(src, dest, type);
                }
                break;
            case 2: // lyric
                if (lrcLayers.contains(dest)) {
                    lrcLayers.set(lrcLayers.indexOf(dest), src);
                } else {
                    insertLayer(src, dest, type);
                }
                break;
            case 4: // watermark
                if (watermarkLayers.contains(dest)) {
                    watermarkLayers.set(watermarkLayers.indexOf(dest), src);
                } else {
                    insertLayer(src, dest, type);
                }
                break;
            case 32: // water md
                if (waterMDLayers.contains(dest)) {
                    waterMDLayers.set(waterMDLayers.indexOf(dest), src);
                } else {
                    insertLayer(src, dest, type);
                }
                break;
            case 64: // qrcode
                if (qrCodeLayers.contains(dest)) {
                    qrCodeLayers.set(qrCodeLayers.indexOf(dest), src);
                } else {
                    insertLayer(src, dest, type);
                }
                break;
        }
    }

    /**
     * 在 destLayer 的位置插入 srcLayer，destLayer 不存在时追加到末尾
     */
    public void insertLayer(String srcLayer, String destLayer, @LayerType int type) {
        switch (type) {
            case 1: // sticker
                // src goes in at dest's index and shifts dest back by one, so inserting "c" at "b"
                // in [a, b] yields [a, c, b]; an absent dest appends.
                stickerLayers.add(stickerLayers.contains(destLayer) ? stickerLayers.indexOf(destLayer) : stickerLayers.size(), srcLayer);
                break;
            case 2: // lyric
                lrcLayers.add(lrcLayers.contains(destLayer) ? lrcLayers.indexOf(destLayer) : lrcLayers.size(), srcLayer);
                break;
            case 4: // watermark
                watermarkLayers.add(watermarkLayers.contains(destLayer) ? watermarkLayers.indexOf(destLayer) : watermarkLayers.size(), srcLayer);
                break;
            case 32: // water md
                waterMDLayers.add(waterMDLayers.contains(destLayer) ? waterMDLayers.indexOf(destLayer) : waterMDLayers.size(), srcLayer);
                break;
            case 64: // qrcode
                qrCodeLayers.add(qrCodeLayers.contains(destLayer) ? qrCodeLayers.indexOf(destLayer) : qrCodeLayers.size(), srcLayer);
                break;
        }
    }

    /**
     * 草稿数据重构方法，该方法的实现影响到草稿编辑界面的数据是否完整和准确
     */
    public void restoreDraft(PosterEditorWorkDraft draft, Map<String, StickerInfo> localMap, Map<String, WaterMDData> serverMd, Map<String, StickerInfo> stickerInfoHashMap) {
        // A null draft returns at once and leaves every field unchanged.
        if (draft != null) {
            scale = draft.scale;
            // The draft's own list objects are adopted, so later layer edits through this manager
            // also change those lists in the draft.
            stickerLayers = draft.stickerLayers;
            watermarkLayers = draft.watermarkLayers;
            lrcLayers = draft.lrcLayers;
            path = draft.path;
            picWidth = draft.picWidth;
            picHeight = draft.picHeight;
            // A null water md or qrcode list in the draft keeps the list this manager already had.
            if (draft.waterMDLayers != null) {
                waterMDLayers = draft.waterMDLayers;
            }
            if (draft.qrCodeLayers != null) {
                qrCodeLayers = draft.qrCodeLayers;
            }
        } else {
            return;
        }

        // Rebuilt from draft.stickers; infos from an earlier session are dropped first.
        stickers.clear();

        //根据 sticker ID 来加载恢复操作
        for (StickerState state : draft.stickers) {
            // Lookup priority per sticker id: a prepared entry in localMap, then serverMd, then
            // stickerInfoHashMap. localMap must be non-null, and each later map must be non-null
            // whenever an earlier one misses.
            if (localMap.get(state.id) != null && localMap.get(state.id).isPrepared()) {
                StickerInfo copy = localMap.get(state.id).clone();
                stickers.add(copy);
                copy.restorePoster(state);

            } else if (serverMd.containsKey(state.id)) {

                // The new info is added to stickers before restorePoster applies the saved state,
                // so it appears in the list in draft order.
                StickerInfo copy = new StickerInfo(serverMd.get(state.id));
                stickers.add(copy);
                copy.restorePoster(state);

            } else if (stickerInfoHashMap.containsKey(state.id)) {

                // A clone() of the map entry is taken, not the entry itself, before the saved
                // state is applied.
                StickerInfo copy = stickerInfoHashMap.get(state.id).clone();
                stickers.add(copy);
                copy.restorePoster(state);
            } else {
                // A sticker found in none of the maps has its layer id removed from the adopted
                // sticker layer list, so that layer disappears from the restored draft.
                stickerLayers.remove(state.layerId);
            }
        }
    }
}
