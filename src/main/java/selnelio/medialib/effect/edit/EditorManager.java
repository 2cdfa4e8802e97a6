/*
 * Keeps the editor's single shared state: ordered pid lists for each layer kind, the sticker list,
 * dubbing slices, the watermark box and the editor config. Callers insert, replace and query pids
 * by an int layer kind through addLayer, replaceLayer, getLayer and getLayers.
 * updateWatermarkLayout turns the output size and the view size into a scale and a watermark
 * rectangle. createDraft snapshots this state into an EditorWorkDraft, and restoreDraft puts a
 * draft's lists back and rebuilds stickers from caches. release clears most layer lists and the
 * watermark context and drops the instance, so the next getInstance starts from defaults.
 */
package selnelio.medialib.effect.edit;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.core.player.MediaEditorPlayer;
import com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData;
import com.prilanor.android.media.ui.modul.edit.cwatermark.context.WatermarkContext;
import com.prilanor.android.media.ui.modul.edit.video.config.EditorConfig;
import com.prilanor.android.mediakits.entity.MetaData;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.media.MediaUtils;

import selnelio.medialib.effect.edit.dubbing.DubbingSlice;
import selnelio.medialib.effect.edit.sticker.StickerInfo;
import selnelio.medialib.effect.watermark.WatermarkConfig;
import selnelio.medialib.media.controller.MediaConfig;
import selnelio.medialib.media.controller.WatermakerKits;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description:  贴纸、文字相关管理器
 */
public final class EditorManager {

    /**
     * Created lazily by getInstance and set back to null by release.
     */
    private static EditorManager instance;
    private final Logcat  logger = Logcat.forObject(this);
    /**
     * Static, so one value serves every instance; it holds 480 until updateWatermarkLayout
     * overwrites it with the shorter side of the configured output.
     */
    private static float referenceSize = 480.0f; // 参考尺寸

    /**
     * Calls resetLayers with null, so no player-bound watermark context is released here; the
     * shared WatermarkContext is reset instead. Nulling the instance afterwards makes the next
     * getInstance build a fresh manager with default lists and scale.
     */
    public static void release() {
        if (null != instance) {
            instance.logger.i("destroy()...释放资源");
            instance.resetLayers(null);
            WatermarkContext.getInstance().reset();
            if (null != instance.config)
                instance.config.reset();
            instance = null;
        }
    }

    /**
     * The unsynchronized test skips the lock once the instance exists, and the second test inside
     * the lock stops two threads that both saw null from each creating a manager.
     */
    public static EditorManager getInstance() {
        if (instance == null) {
            synchronized (EditorManager.class) {
                if (instance == null)
                    instance = new EditorManager();
            }
        }
        return instance;
    }

    private EditorManager() {}

    /**
     * In this class it is only assigned by restoreDraft; updateWatermarkLayout dereferences it, so
     * it must be set before that call.
     */
    private EditorConfig config;

    public EditorConfig getConfig() {
        return config;
    }

    /**
     * Ratio of the output's shorter side to the view's shorter side as set by
     * updateWatermarkLayout, or the value restored from a draft; 1 before either runs.
     */
    public float getScale() {
        return scale;
    }

    /**贴纸比例*/
    private float scale = 1f;
    /**
     * Each layer list is ordered bottom to top: getLayer treats index 0 as the bottom layer and
     * the last index as the top. Entries are not checked for uniqueness, so the same pid can
     * appear twice.
     */
    private ArrayList<String> stickerLayers = new ArrayList<>();//贴纸pid
    private ArrayList<String> lrcLayers     = new ArrayList<>(1);//歌词pid
    private ArrayList<String> watermarkLayers = new ArrayList<>(2);//水印pid
    private ArrayList<String> waterMDLayers = new ArrayList<>();//定制MD水印贴纸层
    private ArrayList<String> qrCodeLayers = new ArrayList<>();//二维码贴纸层
    private ArrayList<String> posterLayers = new ArrayList<>();//封面贴纸层
    /**
     * Final and handed out live by getStickers, so restoreDraft refills it in place rather than
     * replacing it.
     */
    private final ArrayList<StickerInfo> stickers = new ArrayList<>();//贴纸数组

    private ArrayList<DubbingSlice> dubbingSlices = new ArrayList<>();

    /**
     * With skipPdt true, returns a new list of cloned slices, so edits to the result leave the
     * manager's slices alone; an empty list comes back if the field is null. With false, it
     * returns the manager's own list, and edits through it change manager state.
     */
    public ArrayList<DubbingSlice> copyDubbingSlices(boolean skipPdt) {
        ArrayList<DubbingSlice> slices = new ArrayList<>();
        if (skipPdt) {
            if (null != dubbingSlices) {
                for (DubbingSlice slice : dubbingSlices) {
                    slices.add(slice.clone());
                }
            }
        } else {
            slices = dubbingSlices;
        }
        return slices;
    }

    /**水印设置*/
    private WatermarkConfig watermarkConfig = new WatermarkConfig();

    /**
     * 添加到指定层
     * @param queueId id
     * @param anchor 锚定id
     * @param type 层类型
     */
    public void addLayer(@NonNull String queueId,
                         @NonNull String anchor,
                         @LayerType int type) {
        // Inserts queueId at the anchor's first index, pushing the anchor and everything above it
        // up one, so the new pid sits directly below the anchor; with no anchor match it is
        // appended on top. Example: [a, b] with anchor b becomes [a, q, b]; with anchor z it
        // becomes [a, b, q]. Types outside the six cases are ignored.
        switch (type) {
            case 1: // 音贴层
                stickerLayers.add(stickerLayers.contains(anchor) ? stickerLayers.indexOf(anchor) : stickerLayers.size(), queueId);
                break;
            case 2: // 歌词层
                lrcLayers.add(lrcLayers.contains(anchor) ? lrcLayers.indexOf(anchor) : lrcLayers.size(), queueId);
                break;
            case 4: // 固定位置水印层
                watermarkLayers.add(watermarkLayers.contains(anchor) ? watermarkLayers.indexOf(anchor) : watermarkLayers.size(), queueId);
                break;
            case 32: // 贴纸水印层
                waterMDLayers.add(waterMDLayers.contains(anchor) ? waterMDLayers.indexOf(anchor) : waterMDLayers.size(), queueId);
                break;
            case 64: // 二维码
                qrCodeLayers.add(qrCodeLayers.contains(anchor) ? qrCodeLayers.indexOf(anchor) : qrCodeLayers.size(), queueId);
                break;
            case 128: // 封面 海报
                posterLayers.add(posterLayers.contains(anchor) ? posterLayers.indexOf(anchor) : posterLayers.size(), queueId);
                break;
        }
    }

    /**
     * Since queueId is a String, ArrayList.remove(Object) is used, dropping only the first match;
     * a missing pid or an unknown type changes nothing.
     */
    public void removeLayer(@NonNull String queueId, @LayerType int type) {
        switch (type) {
            case 1:
                stickerLayers.remove(queueId);
                break;
            case 2:
                lrcLayers.remove(queueId);
                break;
            case 4:
                watermarkLayers.remove(queueId);
                break;
            case 32:
                waterMDLayers.remove(queueId);
                break;
            case 64:
                qrCodeLayers.remove(queueId);
                break;
            case 128:
                posterLayers.remove(queueId);
                break;
        }
    }

    /**
     * Swaps queueId into pid's slot so the layer keeps its stacking position. If pid is absent,
     * addLayer gets pid as the anchor, which cannot match, so queueId is appended on top. Example:
     * [a, p, b] with pid p gives [a, q, b].
     */
    public void replaceLayer(@NonNull String queueId, @NonNull String pid, @LayerType int type) {
        switch (type) {
            case 1:
                if (stickerLayers.contains(pid)) {
                    stickerLayers.set(stickerLayers.indexOf(pid), queueId);
                } else {
                    addLayer(queueId, pid, type);
                }
                break;
            case 2:
                if (lrcLayers.contains(pid)) {
                    lrcLayers.set(lrcLayers.indexOf(pid), queueId);
                } else {
                    addLayer(queueId, pid, type);
                }
                break;
            case 4:
                if (watermarkLayers.contains(pid)) {
                    watermarkLayers.set(watermarkLayers.indexOf(pid), queueId);
                } else {
                    addLayer(queueId, pid, type);
                }
                break;
            case 32:
                if (waterMDLayers.contains(pid)) {
                    waterMDLayers.set(waterMDLayers.indexOf(pid), queueId);
                } else {
                    addLayer(queueId, pid, type);
                }
                break;
            case 64:
                if (qrCodeLayers.contains(pid)) {
                    qrCodeLayers.set(qrCodeLayers.indexOf(pid), queueId);
                } else {
                    addLayer(queueId, pid, type);
                }
                break;
            case 128:
                if (posterLayers.contains(pid)) {
                    posterLayers.set(posterLayers.indexOf(pid), queueId);
                } else {
                    addLayer(queueId, pid, type);
                }
                break;
        }
    }

    /**
     * location 为 16（底部层）时取第一个，否则取最后一个
     */
    public String getLayer(@LayerType int type, @LayerLocation int location) {
        // Stays null when the chosen list is empty or the type is not one of the six cases.
        String pid = null;
        switch (type) {
            case 1:
                if (!stickerLayers.isEmpty()) {
                    // Location 16 picks index 0 and any other location picks the last index; the
                    // list was checked non-empty just above, so both indexes exist.
                    pid = stickerLayers.get((16 == location || stickerLayers.isEmpty()) ? 0 : stickerLayers.size() - 1);
                }
                break;
            case 2:
                if (!lrcLayers.isEmpty()) {
                    pid = lrcLayers.get((16 == location || lrcLayers.isEmpty()) ? 0 : lrcLayers.size() - 1);
                }
                break;
            case 4:
                if (!watermarkLayers.isEmpty()) {
                    pid = watermarkLayers.get((16 == location || watermarkLayers.isEmpty()) ? 0 : watermarkLayers.size() - 1);
                }
                break;
            case 32:
                if (!waterMDLayers.isEmpty()) {
                    pid = waterMDLayers.get((16 == location || waterMDLayers.isEmpty()) ? 0 : waterMDLayers.size() - 1);
                }
                break;
            case 64:
                if (!qrCodeLayers.isEmpty()) {
                    pid = qrCodeLayers.get((16 == location || qrCodeLayers.isEmpty()) ? 0 : qrCodeLayers.size() - 1);
                }
                break;
            case 128:
                if (!posterLayers.isEmpty()) {
                    pid = posterLayers.get((16 == location || posterLayers.isEmpty()) ? 0 : posterLayers.size() - 1);
                }
                break;
        }
        return pid;
    }

    /**
     * With needClone true, ArrayList.clone gives a shallow copy whose later edits do not reach the
     * manager; false returns the live list. Unlisted types fall through to the lyrics list.
     */
    public ArrayList<String> getLayers(@LayerType int type, boolean needClone) {
        switch (type) {
            case 1:
                return needClone ? (ArrayList<String>) stickerLayers.clone() : stickerLayers;
            case 2:
                return needClone ? (ArrayList<String>) lrcLayers.clone() : lrcLayers;
            case 4:
                return needClone ? (ArrayList<String>) watermarkLayers.clone() : watermarkLayers;
            case 32:
                return needClone ? (ArrayList<String>) waterMDLayers.clone() : waterMDLayers;
            case 64:
                return needClone ? (ArrayList<String>) qrCodeLayers.clone() : qrCodeLayers;
            case 128:
                return needClone ? (ArrayList<String>) posterLayers.clone() : posterLayers;
            default:
                return needClone ? (ArrayList<String>) lrcLayers.clone() : lrcLayers;
        }
    }

    /**
     * Returns the live list, so callers that add or remove entries change what createDraft will
     * save.
     */
    public List<StickerInfo> getStickers() {
        return stickers;
    }

    public WatermarkConfig getWatermarkConfig() {
        return watermarkConfig;
    }

    /**
     * 中心点坐标范围在0-0.5 或者 0.5-1
     * <p/>
     * 预计内容：四角布局
     * 1 x轴靠近左边 y轴靠近上边
     * 2 x轴靠近右边 y轴靠近上边
     * 3 x轴靠近左边 y轴靠近下边
     * 4 x轴靠近右边 y轴靠近下边
     */
    private void placeWatermark(int width, int height, int watermarkWidth, int watermarkHeight,
                                int margin, PointF point) {
        // Each axis is handled on its own: a centre in the lower half is clamped against the start
        // edge, otherwise against the end edge, and the box is centred on the point when it fits.
        // For width 720, watermark width 100 and margin 20: x 0.05 gives 36 < 70, so x = 20; x 0.3
        // gives 216 - 50 = 166; x 0.95 leaves 0.05 * 720 = 36 < 70 on the right, so x = 720 - 20 -
        // 100 = 600.
        int x = 0, y = 0;
        if (point.x >= 0 && point.x <= 0.5) {
            x = point.x * width < margin + (watermarkWidth / 2) ? margin : (int) (point.x * width) - (watermarkWidth / 2);
        } else {
            x = (1 - point.x) * width < margin + (watermarkWidth / 2) ? width - margin - watermarkWidth : (int) (point.x * width) - (watermarkWidth / 2);
        }

        if (point.y >= 0 && point.y <= 0.5) {
            y = point.y * height < margin + (watermarkHeight / 2) ? margin : (int) (point.y * height) - (watermarkHeight / 2);
        } else {
            y = (1 - point.y) * height < margin + (watermarkHeight / 2) ? height - margin - watermarkHeight : (int) (point.y * height) - (watermarkHeight / 2);
        }

        // The top-left corner and size go into watermarkConfig, the same object createDraft later
        // stores by reference.
        watermarkConfig.init(x, y, watermarkWidth, watermarkHeight, false);
    }

    void updateWatermarkLayout(@NonNull MediaConfig startConfig, @NonNull MetaData info,
                               int viewWidth, int viewHeight) {
        // Sources with aspect ratio exactly 1.0 measure against the view's shorter side, all
        // others against its longer side. Both branches set referenceSize to the shorter side of
        // the configured output, so getConfig() must be non-null here.
        float referenceView;
        if (info.aspectRatio == 1.0f) {
            referenceView = Math.min(viewWidth, viewHeight);
            referenceSize = Math.min(getConfig().getOutput().width,
                    getConfig().getOutput().height);
        } else {
            referenceView = Math.max(viewWidth, viewHeight);
            referenceSize = Math.min(getConfig().getOutput().width,
                    getConfig().getOutput().height);
        }

        // Example: output 720x1280 and view 360x640 give referenceSize 720 and scale 2.
        scale = referenceSize / Math.min(viewWidth, viewHeight);
        // The divisor is 8 when the view's shorter side equals the display width or the view is
        // square, and 9 otherwise. Continuing the example with a 1080x1920 source and a 360-wide
        // view that differs from the display width: 1080 / 9 / 72 = 1.667.
        float shouldScale = Math.min(info.width, info.height) / ((Math.min(viewWidth, viewHeight) == ScreenUtils.getDisplayWidth(MediaActionContext.getInstance().getContext()) || viewWidth == viewHeight) ? 8f : 9f) / 72f;
        // The 72 cancels against shouldScale, so the watermark width is min(source side) / divisor
        // / referenceSize * referenceView: 1080 / 9 / 720 * 640 = 106 for the example.
        float referenceShouldProcess = shouldScale * 72f / referenceSize;
        // Height uses the watermark asset's aspect ratio from WatermakerKits: with ratio 2 the
        // example gives 1.667 * 36 / 720 * 640 = 53 after truncation.
        float heightProcess = shouldScale * (72f / WatermakerKits.watermarkSize().getAspectRatio()) / referenceSize;
        // Margin scales the same way: 1.667 * 10 / 720 * 640 = 14.8, cast down to 14.
        int shouldMargin = (int) (shouldScale * 10f / referenceSize * referenceView);

        placeWatermark(viewWidth, viewHeight,
                (int) (referenceShouldProcess * referenceView),
                (int) (heightProcess * referenceView),
                shouldMargin, startConfig.getWatermarkPositionPoint());
    }

    /**
     * Draft lists are taken by reference, not copied, so later edits through the manager also
     * change the draft object. waterMDLayers and qrCodeLayers keep their current lists when the
     * draft's is null, and dubbingSlices when the draft's is null or empty. The other fields are
     * overwritten even with null, and posterLayers is left untouched.
     */
    public void restoreDraft(EditorWorkDraft draft,
                             Map<String, StickerInfo> stickerCache,
                             Map<String, WaterMDData> wmdCache,
                             Map<String, StickerInfo> qrCache) {
        if (draft != null) {
            config = draft.config;
            scale = draft.scale;
            stickerLayers = draft.stickerLayers;
            watermarkLayers = draft.watermarkLayers;
            lrcLayers = draft.lrcLayers;
            watermarkConfig = draft.watermarkConfig;
            if (null != draft.waterMDLayers)
                waterMDLayers = draft.waterMDLayers;

            if (null != draft.qrCodeLayers)
                qrCodeLayers = draft.qrCodeLayers;

            if (null != draft.dubbingSlices && !draft.dubbingSlices.isEmpty()) {
                dubbingSlices = draft.dubbingSlices;
            }

            // Needs the just-restored config to be non-null; the source video's aspect ratio is
            // passed to every prepared sticker.
            float multiple = MediaUtils.getVideoSize(config.getVideoSource()).getAspectRatio();
            stickers.clear();
            // Each saved state is matched by id against three caches in order: a prepared
            // stickerCache entry, then wmdCache, then qrCache. A state found in none has its
            // layerId removed from stickerLayers, which is the draft's own list after the
            // assignment above.
            for (StickerState state : draft.stickers) {
                StickerInfo info = stickerCache.get(state.id);
                if (info != null && info.isPrepared()) {
                    // The cached instance is prepared first and then cloned, so the restored
                    // sticker is a separate object and the cache entry itself is never passed to
                    // restore.
                    info.prepare(false, multiple);
                    info = stickerCache.get(state.id).clone();
                    stickers.add(info);
                    info.restore(state);
                } else if (wmdCache.containsKey(state.id)) {
                    info = new StickerInfo(wmdCache.get(state.id));
                    stickers.add(info);
                    info.restore(state);
                }else if (qrCache.containsKey(state.id)) {
                    info = qrCache.get(state.id).clone();
                    stickers.add(info);
                    // QR-cache entries go through restorePoster rather than restore.
                    info.restorePoster(state);
                } else
                    stickerLayers.remove(state.layerId);
            }
        }
    }

    public EditorWorkDraft createDraft(boolean isThemeAddWm, boolean isShowGif) {
        return new EditorWorkDraft(this, isThemeAddWm, isShowGif);
    }

    /**
     * Clears the sticker, sticker-watermark, fixed-watermark and lyrics pid lists and the sticker
     * list; the QR and poster lists and the dubbing slices keep their contents. The player-bound
     * watermark context is released only when a player is given.
     */
    public void resetLayers(MediaEditorPlayer player) {
        stickerLayers.clear();
        waterMDLayers.clear();
        stickers.clear();
        watermarkLayers.clear();
        lrcLayers.clear();
        if (null != player) {
            WatermarkContext.getInstance().release(player);
        }
    }

    synchronized void attachPlayer(@NonNull MediaEditorPlayer player, @NonNull WatermarkContext wmCtx,
                                   boolean initAudioQueue, boolean initStickerQueue, boolean initWatermark) {

    }

    public void onPlayerBound(MediaEditorPlayer player) {

    }

    public void onPlayerStart(MediaEditorPlayer player) {

    }

    public void onPlayerDetach(MediaEditorPlayer player) {

    }

    /**
     * 层类型：1 音贴层，2 歌词层，4 固定位置水印层，32 贴纸水印层，64 二维码，128 封面 海报
     */
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayerType {
    }

    /**
     * 层位置：16 底部层
     */
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayerLocation {
    }

}
