/*
 * Holds one sticker layer for the editor: where its files live, its parsed StickerConfig, a Vertex
 * for position, scale and transform, user text, and flags that mark it as a cover, QR code or
 * watermark. Some constructors build a ready config from explicit sizes; others derive file paths
 * under the media base path and parse the JSON config immediately. updateLayer binds the sticker
 * to a layer and sizes its vertex, save() snapshots everything into a StickerState, and
 * restore/restorePoster write such a snapshot back. Decoded bitmaps go into the shared bitmap
 * cache, keyed by uri.
 */
package selnelio.medialib.effect.edit.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.basic.base.UiState;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditWaterMDConfig;
import com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData;
import com.prilanor.android.media.ui.modul.mv.PhotoManager;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.TextKits;
import com.selnelio.tools.security.EncryptKits;

import selnelio.medialib.effect.edit.EditorManager;
import selnelio.medialib.effect.edit.StickerState;
import selnelio.medialib.media.meta.StickerData;

import java.io.File;
import java.io.Serializable;

/**
 * Instances are mutable; clone() is shallow except for the vertex, so copies share config, text
 * and other references with their source.
 */
public final class StickerInfo implements Cloneable, Serializable {
    private static final String TAG = "StickerInfo";
    private static final long serialVersionUID = 7397544709691584961L;

    private Logcat logcat = Logcat.forObject(this);

    /**
     * 贴纸数据标识
     */
    public final String id;

    /**
     * 贴纸目录
     */
    public final String uri;

    /**
     * 贴纸封面
     */
    public String thumbnail;

    /**
     * 配置文件路径
     */
    public String configPath;

    /**
     * 配置文件
     */
    StickerConfig config;

    /**
     * 背景图路径
     */
    public String mainBg;

    /**
     * 静态贴纸
     */
    public boolean statically;

    /**
     * 顶点信息
     */
    Vertex vertex;

    /**
     * 是否已检测
     */
    public boolean checked;

    /**
     * 前台显示中文
     */
    private boolean cnVersion = true;

    /**
     * 缩略图链接
     */
    public String thumbUrl;

    /**
     * 初始偏移
     */
    public int offset;

    /**
     * 持续长度
     */
    public int length;

    /**
     * Editor scale captured at construction or in resetQRCodeAttr; save() stores it as
     * StickerState.scale, separate from the vertex's own scale.
     */
    public float scale;

    /**
     * Empty until updateLayer or a restore assigns the layer this sticker is drawn on.
     */
    public String layerId = "";

    /**
     * Entered strings, null until setContent first runs or a restore copies a saved array in;
     * modified() treats non-null as edited.
     */
    private String[] text;

    /**
     * Length used when setContent allocates text; 0 means unset, and setContent then falls back to
     * 3.
     */
    private int editCount;

    private int textBox; // 文本框数量

    /**
     * Stays -1 until updateLayer or a restore sets it.
     */
    private int titleField = -1; // 标题字段索引

    /**
     * updateLayer sets this to the highest index below textBox that is not titleField; it stays -1
     * when no such index exists.
     */
    private int editField = -1; // 可编辑文字字段索引

    public boolean isCover; // 是否为封面

    public boolean isQRCode; // 是否为二维码贴纸

    /**
     * QR code sticker whose image is the file at uri, with a config of exactly width x height and
     * a vertex centred in the maxWidth x maxHeight frame; offset 0 and length 99999.
     */
    public StickerInfo(int width, int height, String id, String name, String uri, int maxWidth, int maxHeight) {
        this.isQRCode = true;
        this.id = id;
        this.uri = uri;
        this.name = name;
        this.width = width;
        this.height = height;
        this.mainBg = uri;
        this.scale = EditorManager.getInstance().getScale();
        this.videoWidth = maxWidth;
        this.videoHeight = maxHeight;
        this.config = new StickerConfig(width, height);
        this.offset = 0;
        this.length = 99999;
        this.internal = true;
        this.statically = true;
        this.downloadUrl = "";
        this.thumbnail = "";
        this.configPath = "";
        this.vertex = new Vertex(EditorManager.getInstance().getScale(), maxWidth / 2, maxHeight / 2, false);
    }

    /**
     * Same layout as the QR code constructor, but isCover picks the kind and isQRCode is always
     * its opposite.
     */
    public StickerInfo(int width, int height, String id, String name, String uri, int maxWidth, int maxHeight, boolean isCover) {
        this.isCover = isCover;
        this.isQRCode = !isCover;
        this.id = id;
        this.uri = uri;
        this.name = name;
        this.width = width;
        this.height = height;
        this.mainBg = uri;
        this.scale = EditorManager.getInstance().getScale();
        this.videoWidth = maxWidth;
        this.videoHeight = maxHeight;
        this.config = new StickerConfig(width, height);
        this.offset = 0;
        this.length = 99999;
        this.internal = true;
        this.statically = true;
        this.downloadUrl = "";
        this.thumbnail = "";
        this.configPath = "";
        this.vertex = new Vertex(EditorManager.getInstance().getScale(), maxWidth / 2, maxHeight / 2, false);
    }

    /**
     * Cover sticker with a caller-given length; unlike the other sized constructors it leaves
     * downloadUrl, thumbnail and configPath null and isQRCode false.
     */
    public StickerInfo(int width, int height, String id, String name, String uri, int maxWidth, int maxHeight, int len) {
        this.isCover = true;
        this.id = id;
        this.uri = uri;
        this.name = name;
        this.width = width;
        this.height = height;
        this.mainBg = uri;
        this.scale = EditorManager.getInstance().getScale();
        this.videoWidth = maxWidth;
        this.videoHeight = maxHeight;
        this.config = new StickerConfig(width, height);
        this.offset = 0;
        this.length = len;
        this.internal = true;
        this.statically = true;
        this.vertex = new Vertex(EditorManager.getInstance().getScale(), maxWidth / 2, maxHeight / 2, false);
    }

    /**
     * Watermark built from an editor config: size comes from the config, alpha, color, font and
     * frame size from data, and the drawn image is mdUri rather than data.uri.
     */
    public StickerInfo(EditWaterMDConfig data, String mdUri) {
        this.id = data.waterMDData.getId();
        this.offset = 0;
        this.length = 99999;
        this.internal = true;

        this.statically = true;
        this.downloadUrl = "";
        this.uri = data.uri;
        this.mainBg = mdUri;
        this.thumbnail = "";
        this.configPath = "";
        this.width = data.getConfig().getWidth();
        this.height = data.getConfig().getHeight();
        this.alpha = data.alpha;
        this.color = data.color;
        this.font = data.font;
        this.videoWidth = data.videoWidth;
        this.videoHeight = data.videoHeight;
        this.isWater = true;
        this.config = new StickerConfig(data);

        // Centres the vertex in the video frame, e.g. 1920 x 1080 gives (960, 540).
        this.vertex = new Vertex(EditorManager.getInstance().getScale(), data.videoWidth / 2, data.videoHeight / 2, false);
    }

    /**
     * Custom watermark whose image is data.path, sized by the caller and centred in the maxWidth x
     * maxHeight frame.
     */
    public StickerInfo(WaterMDData data, int width, int height, int maxWidth, int maxHeight) {
        this.isWater = true;
        this.isCustomWM = true;
        this.id = data.getId();
        this.uri = data.path;
        this.width = width;
        this.height = height;
        this.mainBg = data.path;
        this.scale = EditorManager.getInstance().getScale();
        this.videoWidth = maxWidth;
        this.videoHeight = maxHeight;
        this.config = new StickerConfig(width, height);
        this.offset = 0;
        this.length = 99999;
        this.internal = true;
        this.statically = true;
        this.downloadUrl = "";
        this.thumbnail = "";
        this.configPath = "";
        this.vertex = new Vertex(EditorManager.getInstance().getScale(), maxWidth / 2, maxHeight / 2, false);
    }

    /**
     * Only id, uri and the watermark flag are set, so config stays null and isPrepared() is false.
     */
    public StickerInfo(WaterMDData data) {
        this.id = data.getId();
        this.uri = data.getUri();
        this.isWater = true;
        // videoWidth and videoHeight are still 0 here, so the vertex centre is (0, 0).
        this.vertex = new Vertex(EditorManager.getInstance().getScale(), videoWidth / 2, videoHeight / 2, false);
    }

    /**
     * Static sticker from a folder under STATIC_STICKER holding bg.png, cover.png and bg.json.
     */
    public StickerInfo(String id, String customDir, StickerParseCallback parser) {
        this.id = id;
        this.internal = true;
        this.statically = true;
        this.downloadUrl = "";
        this.uri = MediaPrepare.getBasePath() + File.separator + WorkSpace.STATIC_STICKER + File.separator + customDir;
        this.mainBg = uri + File.separator + "bg.png";
        this.thumbnail = uri + File.separator + "cover.png";
        this.configPath = uri + File.separator + "bg.json";
        // A new object never has a config yet, so parsing always runs here and the parser receives
        // this object before the constructor returns.
        if (!isPrepared()) {
            parseConfig(parser);
        }
    }

    /**
     * External sticker; its folder name is a digest of id plus footage URL, so the same id with
     * another URL gets a separate folder.
     */
    public StickerInfo(@NonNull StickerData spec, StickerParseCallback parser) {
        this.id = spec.getId();
        this.internal = false; // 标记外部贴纸
        this.statically = false;
        this.downloadUrl = spec.getFootageUrl();
        // 目录名由 id 与素材地址生成
        this.uri = MediaPrepare.getBasePath() + File.separator + WorkSpace.STICKER + File.separator + EncryptKits.digest(id + downloadUrl
                , false);
        this.mainBg = uri + File.separator + "bg.png";
        this.thumbnail = "";
        // No local cover for external stickers; the cover is loaded from this remote image URL
        // instead.
        this.thumbUrl = spec.getImageUrl();
        this.configPath = uri + File.separator + "config.json";
        if (!isPrepared()) {
            parseConfig(parser);
        }
    }

    /**
     * Internal animated sticker stored directly under STICKER/id with config.json.
     */
    public StickerInfo(String id, StickerParseCallback parser) {
        this.id = id;
        this.internal = true; // 标记内部贴纸
        this.statically = false;
        this.downloadUrl = "";
        this.uri = MediaPrepare.getBasePath() + File.separator + WorkSpace.STICKER + File.separator + id;
        this.mainBg = uri + File.separator + "bg.png";
        this.thumbnail = uri + File.separator + "cover.png";
        this.configPath = uri + File.separator + "config.json";
        if (!isPrepared()) {
            parseConfig(parser);
        }
    }

    /**
     * Volatile so isParsing() callers outside the lock see the current value.
     */
    private volatile boolean isParsing;

    /**
     * Synchronized and guarded so config is parsed at most once: once config is set, later calls
     * do nothing and do not call back. If the file is missing or empty, config stays null, but the
     * callback still gets success true.
     */
    public synchronized void parseConfig(StickerParseCallback callback) {
        if (config == null && !isParsing) {
            isParsing = true;
            String configJsonString = FileUtils.readFile(configPath);
            if (!TextUtils.isEmpty(configJsonString)) {
                config = new StickerConfig(configJsonString, statically);
                if (statically) {// 静态
                    // Static stickers scale by 480 / (1080 x aspect ratio); with ratio 1, or no
                    // PhotoManager instance, that is 480 / 1080 ≈ 0.444. The origin comes from the
                    // config's ox and oy.
                    float pop = 480f / (1080f * (PhotoManager.getInstance() ==null?1f:PhotoManager.getInstance().getAspectRatio()));
                    vertex = new Vertex(pop, config.ox, config.oy, false);
                } else {
                    // Animated stickers use the editor scale and pass true as the vertex's last
                    // argument, unlike the static branch.
                    float scale = EditorManager.getInstance().getScale();
                    vertex = new Vertex(scale, config.ox, config.oy, true);
                }
                logcat.error(TAG, "parseConfig: resize before" + vertex.toString());
            }
            // Cleared before the callback, so isParsing() reads false inside it.
            isParsing = false;
            if (callback != null) {
                callback.onParsed(this, true);
            }
        }
    }

    public boolean isParsing() {
        return isParsing;
    }

    public boolean isPrepared() {
        return config != null;
    }

    public StickerConfig getConfig() {
        return config;
    }

    public Vertex getVertex() {
        return vertex;
    }

    /**
     * Always decodes from disk and never reads the cache, only refreshes it; returns null when the
     * file cannot be decoded.
     */
    public Bitmap getMainBg() {
        String cacheKey = uri + "_mainBg";
        Bitmap bitmap = BitmapFactory.decodeFile(mainBg);
        if (bitmap != null) {
            MediaCacheManager.getBitmapCache().put(cacheKey, bitmap);
        }
        return bitmap;
    }

    /**
     * 获取内部贴纸的缩略图，优先取缓存
     */
    @Deprecated
    public Bitmap getInternalThumbnail() {
        // Cache first; on a miss only internal stickers decode the local cover, so external ones
        // return null unless something else cached this key.
        String cacheKey = uri + "_thumbnail";
        Bitmap bitmap = MediaCacheManager.getBitmapCache().get(cacheKey);
        if (bitmap == null) {
            if (internal) {
                bitmap = BitmapFactory.decodeFile(thumbnail);
            } else {
                bitmap = null;
            }

            if (bitmap != null) {
                MediaCacheManager.getBitmapCache().put(cacheKey, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Picks index 1 when cnVersion is set and 0 otherwise; needs a parsed config.
     */
    public String getTitleI18n() {
        return config.titles != null ? config.titles[cnVersion ? 1 : 0] : "";
    }

    /**
     * Returns a copy, so callers cannot alter the config's titles.
     */
    public String[] getTitle() {
        return config.titles != null ? config.titles.clone() : null;
    }

    /**
     * Placeholder text in the current language, or empty when the sticker has no contents.
     */
    public String getTextHolderI18n() {
        return editable() ? config.contents[cnVersion ? 1 : 0] : "";
    }

    /**
     * Returns a copy of all placeholder strings, or null when the sticker is not editable.
     */
    public String[] getTextHolder() {
        return editable() ? config.contents.clone() : null;
    }

    /**
     * Editable means the config defines contents; config must not be null.
     */
    public boolean editable() {
        return config.contents != null;
    }

    public boolean closable() {
        // 不可编辑、未修改或已填写内容时可关闭
        return !editable() || !modified() || !TextUtils.isEmpty(text[0]);
    }

    /**
     * True only for editable stickers whose text has been set at least once.
     */
    public boolean modified() {
        return editable() && text != null;
    }

    public int getTitleField() {
        return titleField;
    }

    public int getEditField() {
        return editField;
    }

    public void setVersion(boolean cnVersion) {
        this.cnVersion = cnVersion;
    }

    /**
     * Allocates text on first use with editCount slots, or 3 if updateLayer never set it; index
     * must be below that length or an ArrayIndexOutOfBoundsException is thrown.
     */
    public void setContent(int index, String content) {
        if (this.text == null) {
            if (editCount == 0) {
                editCount = 3;
            }
            this.text = new String[editCount];
        }
        this.text[index] = content;
        // Newlines are normalised after storing, so the raw string never stays in the array.
        this.text[index] = TextKits.normalizeNewlines(this.text[index]);
    }

    public void setWater(boolean isWater) {
        this.isWater = isWater;
    }

    /**
     * Set by the watermark constructors, setWater and the restore methods; it chooses the sizing
     * branches in updateLayer and restore.
     */
    private boolean isWater;

    public boolean isCustomWM;

    private int color;

    /**
     * Kept for watermarks; updateLayer clears it to empty for every other sticker.
     */
    private String font = "font";

    public void setColor(int color) {
        this.color = color;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getFont() {
        return font;
    }

    public String[] getText() {
        return text;
    }

    public int getTextBox() {
        return textBox;
    }

    public int getColor() {
        return color;
    }

    public int alpha;

    public boolean isWater() {
        return isWater;
    }

    /**
     * Needs a parsed config. Example: textBox 3 and titleField 0 gives editField 2; with titles
     * and contents editCount becomes 2, without titles 3, and with titles but no contents 0,
     * assigned only when editable.
     */
    public void updateLayer(String layerId, int textBox, int titleField, int width, int height) {
        this.layerId = layerId;
        this.textBox = textBox;
        this.titleField = titleField;
        for (int i = 0; i < textBox; i++) {
            if (i != titleField) {
                this.editField = i;
            }
        }
        // 有标题时可编辑字段少一个
        int count;
        if (config.titles == null) {
            count = this.textBox;
        } else if (config.contents != null) {
            count = this.textBox - 1;
        } else {
            count = 0;
        }
        if (editable()) {
            this.editCount = count;
            for (int i = 0; i < this.editCount; i++) {

            }
        }

        // Non-watermark stickers take their colour from the config and drop any font, overriding
        // setColor and setFont.
        if (!isWater()) {
            this.color = config.color;
            this.font = "";
        }

        // Cover, QR code and watermark stickers divide the given size by the vertex scale, e.g.
        // 200 at scale 0.5 becomes 400. Static stickers use the decoded background size instead,
        // and other animated ones keep the size as passed.
        if (vertex != null) {
            if (isQRCode || isCover) {
                width = Math.round(width / vertex.scale);
                height = Math.round(height / vertex.scale);
            } else if (isWater()) {
                width = Math.round(width / vertex.scale);
                height = Math.round(height / vertex.scale);

            } else if (statically) {
                // Decodes bg.png from disk and also caches it under the mainBg key.
                Bitmap mainBg = getMainBg();
                width = Math.round(mainBg.getWidth() / vertex.scale);
                height = Math.round(mainBg.getHeight() / vertex.scale);

            }
            this.vertex.initPoints(width, height);
        }
    }

    /**
     * Valid only when the sticker folder exists and a config has been parsed.
     */
    public boolean verify() {
        return !FileUtils.notExists(uri) && isPrepared();
    }

    /**
     * Applies a saved state only when its id matches. Watermark and QR code stickers get a new
     * config and vertex; every branch rebuilds the vertex from the saved scale and position, e.g.
     * vertexpx 100 at vertexScale 0.5 gives x 50, and sizes it with the saved vertex size.
     */
    public void restorePoster(@NonNull StickerState update) {
        if (id.equals(update.id)) {
            isWater = update.isWater;
            this.layerId = update.layerId;
            isQRCode = update.isQRCode;
            isCustomWM = update.isCustomMD;
            width = update.waterWidth;
            height = update.waterHeight;
            alpha = update.alpha;
            // wmd 资源转存为工作目录下的 _img 文件
            if(update.mainBg.endsWith("wmd")){
                File parse = new File(MediaPrepare.getWorkDir(WorkSpace.WATERMARK), "_img");
                if(FileUtils.copyFile(update.mainBg,parse.getAbsolutePath())){
                    update.mainBg = parse.getAbsolutePath();
                }
            }

            mainBg = update.mainBg;
            color = update.color;
            font = update.font;
            text = update.text;
            textBox = update.textBox;
            titleField = update.titleField;
            editCount = update.editCount;
            editField = update.editField;
            // Non-watermark stickers without a vertex parse their config first, which also creates
            // a vertex.
            if (vertex == null && !isWater()) {
                parseConfig(null);
            }
            if (isWater()) {
                videoWidth = update.videoWidth;
                videoHeight = update.videoHeight;
                int newWidth = Math.round(width / vertex.scale);
                int newHeight = Math.round(height / vertex.scale);
                this.vertex = new Vertex(update.vertexScale, update.vertexpx * update.vertexScale, update.vertexpy * update.vertexScale, false);
                config = new StickerConfig(update.width, update.height);
                vertex.initPoints(update.width, update.height);
            } else if(isQRCode){ //二维码贴纸
                videoWidth = update.videoWidth;
                videoHeight = update.videoHeight;
                int newWidth = Math.round(width / update.scale);
                int newHeight = Math.round(height / update.scale);
                this.vertex = new Vertex(update.vertexScale, update.vertexpx * update.vertexScale, update.vertexpy * update.vertexScale, false);
                config = new StickerConfig(update.width, update.height);
                vertex.initPoints(update.width, update.height);
            }
            else {
                this.vertex = new Vertex(update.vertexScale, update.vertexpx * update.vertexScale, update.vertexpy * update.vertexScale, false);
                vertex.initPoints(update.width, update.height);
            }
            // Saved transform, mirroring, rotation, zoom and anchor are applied last so they
            // override what the rebuilt vertex set.
            vertex.transform.setValues(update.transform);
            vertex.hasMirrored = update.hasMirrored;
            vertex.rotate = update.rotate;
            vertex.scaleX = update.zoomX;
            vertex.scaleY = update.zoomY;
            vertex.anchorX = update.anchorX;
            vertex.anchorY = update.anchorY;
            offset = update.offset;
            length = update.length;
        }
    }

    /**
     * Like restorePoster, except watermarks are re-centred in the saved frame at the editor scale,
     * and stickers that are neither watermark nor QR code keep their current vertex and only
     * resize it.
     */
    public void restore(@NonNull StickerState update) {
        if (id.equals(update.id)) {
            isWater = update.isWater;
            this.layerId = update.layerId;
            isCustomWM = update.isCustomMD;
            isQRCode = update.isQRCode;
            width = update.waterWidth;
            height = update.waterHeight;
            alpha = update.alpha;
            // wmd 资源转存为工作目录下的 _img 文件
            if(update.mainBg.endsWith("wmd")){
                File parse = new File(MediaPrepare.getWorkDir(WorkSpace.WATERMARK), "_img");
                if(FileUtils.copyFile(update.mainBg,parse.getAbsolutePath())){
                    update.mainBg = parse.getAbsolutePath();
                }
            }

            mainBg = update.mainBg;
            color = update.color;
            font = update.font;
            text = update.text;
            textBox = update.textBox;
            titleField = update.titleField;
            editCount = update.editCount;
            editField = update.editField;
            if (vertex == null && !isWater()) {
                parseConfig(null);
            }
            if (isWater()) {
                videoWidth = update.videoWidth;
                videoHeight = update.videoHeight;
                this.vertex = new Vertex(EditorManager.getInstance().getScale(),  videoWidth / 2, videoHeight / 2, false);
                config = new StickerConfig(width, height);
                // Example: waterWidth 300 at scale 0.5 gives 600 points wide.
                int newWidth = Math.round(width / vertex.scale);
                int newHeight = Math.round(height / vertex.scale);
                vertex.initPoints(newWidth, newHeight);
            } else if(isQRCode){ //二维码贴纸
                videoWidth = update.videoWidth;
                videoHeight = update.videoHeight;
                this.vertex = new Vertex(update.vertexScale, update.vertexpx * update.vertexScale, update.vertexpy * update.vertexScale, false);
                config = new StickerConfig(update.width, update.height);
                vertex.initPoints(update.width, update.height);
            }
            else {
                // Requires an existing vertex, which the earlier parseConfig provides when the
                // config file was readable.
                vertex.initPoints(update.width, update.height);
            }
            vertex.transform.setValues(update.transform);
            vertex.hasMirrored = update.hasMirrored;
            vertex.rotate = update.rotate;
            vertex.scaleX = update.zoomX;
            vertex.scaleY = update.zoomY;
            vertex.anchorX = update.anchorX;
            vertex.anchorY = update.anchorY;
            offset = update.offset;
            length = update.length;
        }
    }

    /**
     * Snapshot for undo and persistence; state.text refers to the same array as this object.
     * Requires a vertex.
     */
    public StickerState save() {
        StickerState state = new StickerState();
        state.id = id;
        state.layerId = layerId;
        state.uri = uri;
        state.text = text;
        state.color = color;
        state.font = font;
        state.textBox = textBox;
        state.titleField = titleField;
        state.editCount = editCount;
        state.editField = editField;
        // The vertex's current size is stored as width and height, while the sticker's own width
        // and height go to waterWidth and waterHeight.
        state.width = (int) vertex.getWidth();
        state.height = (int) vertex.getHeight();
        vertex.transform.getValues(state.transform);
        state.hasMirrored = vertex.hasMirrored;
        state.rotate = vertex.rotate;
        state.zoomX = vertex.scaleX;
        state.zoomY = vertex.scaleY;
        state.anchorX = vertex.anchorX;
        state.anchorY = vertex.anchorY;
        state.offset = offset;
        state.length = length;
        state.waterWidth = width;
        state.waterHeight = height;
        state.alpha = alpha;
        state.isWater = isWater;
        state.mainBg = mainBg;
        state.videoWidth = videoWidth;
        state.videoHeight = videoHeight;
        state.isCustomMD = isCustomWM;
        state.isQRCode = isQRCode;
        state.scale = scale;
        state.vertexScale = vertex.scale;
        state.vertexpx = vertex.getPx();
        state.vertexpy = vertex.getPy();
        return state;
    }


    /**
     * Copies the vertex so the copy can be moved independently; returns null if super.clone
     * throws.
     */
    @Override
    public StickerInfo clone() {
        StickerInfo info = null;
        try {
            info = (StickerInfo) super.clone();
            info.vertex = (Vertex) vertex.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * info shares config and text with this object, so writing the template's first text into
     * info.config.contents also changes this sticker's placeholder, and setContent writes into the
     * shared array when it already exists.
     */
    public StickerInfo clone(StickerInfo template) {
        StickerInfo info = null;
        try {
            info = (StickerInfo) super.clone();
            if (template.editable() && editable() && template.modified()) {
                info.config.contents[cnVersion ? 1 : 0] = template.getText()[0];
                info.setContent(0, template.getText()[0]);
            }
            info.vertex = (Vertex) vertex.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Rebuilds the vertex when asked, or when it is missing or its scale is 1 or 0. For
     * previewScale 0.5, y moves down by ((2 - 1) x 480) / 2 = 240; static stickers on a 1080-wide
     * screen then get scale 480 / 540 ≈ 0.889.
     */
    public StickerInfo prepare(boolean changed, float previewScale) {
        if (changed || vertex == null || vertex.scale == 1 || vertex.scale == 0) {
            float x = config.ox, y = config.oy;
            // Previews larger than 1 ignore the config origin and place the sticker at half the
            // screen width, with y at half of that.
            if (previewScale > 1) {
                x = UiState.getScreenWidth() / 2;
                y = x / 2f;
            } else {
                y += ((1 / previewScale - 1) * 480) / 2;
            }
            if (statically) { //处理静态贴纸
                if (previewScale > 1) {
                    this.vertex = new Vertex(1f, x, y, false);
                } else {
                    float styleScale = 480 / (UiState.getScreenWidth() * previewScale);
                    this.vertex = new Vertex(styleScale, x, y, false);
                }
            } else { //处理动态贴纸
                float scale = EditorManager.getInstance().getScale();
                this.vertex = new Vertex(scale, x, y, true);
            }
        }
        return this;
    }

    /**
     * Re-centres the vertex in the new frame at the current editor scale; config and size are left
     * unchanged.
     */
    public void resetQRCodeAttr(int videoWidth, int videoHeight) {
        this.scale = EditorManager.getInstance().getScale();
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.vertex = new Vertex(scale, videoWidth / 2, videoHeight / 2, false);
    }

    @Override
    public String toString() {
        return "StickerInfo{isQRCode=" + isQRCode + "', id='" + id + "', layerId='" + layerId + "', uri='" + uri
                + "', thumbnail='" + thumbnail + "', url='" + downloadUrl + "', internal=" + internal + ", offset="
                + offset + ", length=" + length + "}";
    }

    /**
     * Called by parseConfig, possibly from inside a constructor before it returns.
     */
    public interface StickerParseCallback {

        void onParsed(@NonNull StickerInfo info, boolean success);
    }

    /**
     * 贴纸标题
     */
    public String name;

    /**
     * 下载地址
     */
    public String downloadUrl;

    /**
     * 贴纸宽度
     */
    public int width;

    /**
     * 贴纸高度
     */
    public int height;

    /**
     * 是否为内建资源
     */
    public boolean internal;

    /**
     * Video frame size used to centre the vertex; saved, and restored for watermark and QR code
     * stickers.
     */
    public int videoWidth;
    public int videoHeight;

}
