/*
 * Holds one template source, either media (type 1) or text (type 2), and renders it onto a
 * caller's canvas. Importing goes through importSource, which writes a file path into a media edit
 * holder; when a reference source is bound, that holder and the capability checks come from the
 * referenced source. draw sends media to drawMedia, which loads, masks, blurs and fits a bitmap,
 * and sends text to drawText and drawTextParagraph, which lay out and paint paragraphs.
 * initEditHolder must run before drawing or any edit-holder query, because both edit holders start
 * null. Scratch canvases, paint, matrix and rects are fields that each call overwrites, and
 * compositing shares a mask bitmap cached by source size.
 */
package selnelio.medialib.tpl.v2.source;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.prilanor.android.data.Size2D;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.media.ui.modul.tpl.RenderMediaSourceInfo;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.mediakits.entity.Transformer;
import com.prilanor.android.system.VersionKits;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.motion.PointUtils;

import selnelio.medialib.R;
import selnelio.medialib.tpl.TplException;
import selnelio.medialib.tpl.TplHelper;
import selnelio.medialib.tpl.layout.MediaTextLayout;
import selnelio.medialib.tpl.layout.TextLayoutParams;
import selnelio.medialib.tpl.layout.TextLayoutResult;
import selnelio.medialib.tpl.v2.TplBase;
import selnelio.medialib.tpl.v2.TplLayer;
import selnelio.medialib.tpl.v2.TplLayerHolder;
import selnelio.medialib.tpl.v2.TplRange;
import selnelio.medialib.tpl.v2.protocol.source.Effect;
import selnelio.medialib.tpl.v2.protocol.source.TplMediaSource;
import selnelio.medialib.tpl.v2.protocol.source.TplSource;
import selnelio.medialib.tpl.v2.protocol.source.TplTextSource;
import selnelio.medialib.tpl.v2.protocol.text.TextGradient;
import selnelio.medialib.tpl.v2.protocol.text.TextShadow;
import selnelio.medialib.tpl.v2.protocol.text.TextStroke;
import selnelio.medialib.tpl.v2.protocol.text.TplTextAttr;
import selnelio.medialib.tpl.v2.render.FilterEngineManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import third.qrcode.QRcodeManager;

/**
 * 素材角色保存类
 */
public class TplSourceHolder<Source extends TplSource> extends TplBase {

    /**
     * Unchecked cast to whatever type the caller assigns to. Because of erasure, a wrong target
     * type fails with ClassCastException at the caller's assignment, not inside this method.
     */
    public <T extends TplSource> T wrapperSource(){
        return (T) source;
    }

    /**
     * 模板的一个源数据
     */
    private final TplSource source;

    /**
     * 如果使用了参考的媒体素材, 则记录引用关系
     */
    private TplSourceHolder<TplSource> refSource;

    /**
     * Null until initEditHolder runs for a media source, and it stays null for text sources.
     */
    private MediaEditHolder mediaEditHolder;

    /**
     * Null until initEditHolder runs for a text source, and it stays null for media sources.
     */
    private TextEditHolder textEditHolder;

    private String resourceUrl;

    public RenderMediaSourceInfo.Transform videoSegmentTransform = new RenderMediaSourceInfo.Transform();

    /**
     * Scratch canvas that matte and matter reset after compositing.
     */
    private final Canvas internalCanvas = new Canvas();

    /**
     * Bound to the shared size-keyed mask bitmap from getMaskBase, both by matte and by the
     * stroke-matte path of drawText.
     */
    private final Canvas maskCanvas = new Canvas();

    /**
     * Used for the entry and matte draws in matte and for the dashed edit outline. Each user
     * resets it first or afterwards, so a DST_IN or DST_OUT transfer mode does not leak into later
     * draws.
     */
    private final TextPaint internalPaint = TplHelper.createTextPaint();

    /**
     * Scratch matrix rebuilt from reset on every getPlayArea call.
     */
    private final Matrix internalMatrix = new Matrix();

    /**
     * Public scratch rect that matte, drawMedia, drawText and getPlayArea overwrite. Its value is
     * only meaningful right after the call that set it.
     */
    public final Rect srcRect = new Rect();

    /**
     * After drawMedia it holds the fitted display rect, which is also copied into
     * mediaEditHolder.displayRect. choosePlayArea passes it to getPlayArea, which overwrites it.
     */
    public final RectF dstRect = new RectF();

    /**
     * drawMedia fills this only while its left and right are both 0, so it is computed once from
     * the first processed bitmap and then kept.
     */
    public RectF dashRect = new RectF();

    /**
     * Dash pattern of 20 px drawn and 15 px skipped, with phase 0. It is used for the
     * editable-text outline.
     */
    public final PathEffect textDashEffect = new DashPathEffect(new float[]{20, 15}, 0);

    /**
     * Reused by getImageRef. Each call clears and refills it, so an unmodifiable view returned
     * earlier shows the new contents.
     */
    private final Set<String> keyRef = new HashSet<>(4);

    /**
     * resetMatrix pre-concatenates this onto every related layer's edit matrix after resetting it.
     * Callers set it through getPreMatrix before an import.
     */
    private final Matrix preMatrix = new Matrix();

    /**
     * Scale, rotation and translation that resetMatrix replays onto each related layer's
     * transformer.
     */
    private final Transformer preTransformer = new Transformer(-1f, -1f);

    /**
     * The base class receives source.config, so a null source throws before any field is set.
     */
    public TplSourceHolder(Source source) throws TplException {
        super(source.config);
        this.source = source;
    }

    /**
     * Same as the three-argument form with no completion callback.
     */
    public TplSourceHolder importSource(@NonNull final String filepath, final int type) {
        return importSource(filepath, type, null);
    }

    /**
     * With type 1 on a QR-capable source, the work runs on the task pool and this returns before
     * the path is set. Otherwise, when image or video import is allowed, transforms are reset and
     * the path is set synchronously. When neither is allowed, nothing changes and the callback
     * never runs.
     */
    public TplSourceHolder importSource(@NonNull final String filepath, final int type, Runnable about) {

        // 如果要求二维码, 需要进行二维码解析
        if (canImportQRcode() && 1 == type) {
            // The QR branch does not call resetMatrix, so existing edit transforms are kept for QR
            // imports.
            ThreadHelper.runOnTaskPool(() -> {
                // 二维码解析后获得的二维码图片
                Bitmap qrcode = QRcodeManager.extractQRcode(TplHelper.obtainBitmap(filepath, 300, 300, true));
                if (BitmapUtil.allBitmapsAlive(qrcode)) {
                    // The extracted code is saved as a JPEG in the temp work directory, and that
                    // new path, not the picked file, becomes the source.
                    String destPath = PathUtils.buildFilePath(MediaPrepare.getWorkDir(WorkSpace.TEMP), ".jpg");
                    BitmapUtil.saveBitmap(destPath, qrcode, Bitmap.CompressFormat.JPEG);
                    getRefMediaHolder().setSource(destPath, type);
                } else {
                    ToastHelper.showAppToast("未识别到二维码");
                    // When no code is found, the user is told and the original file is imported as
                    // is.
                    getRefMediaHolder().setSource(filepath, type);
                }
                if (null != about) {
                    // The callback is posted through ThreadHelper rather than run inline, in both
                    // branches.
                    ThreadHelper.post(about);
                }
            });
        } else {
            if (canImportImage() || canImportVideo()) {
                // 在导入操作前复置变换
                resetMatrix();
                getRefMediaHolder().setSource(filepath, type);

                if (null != about) {
                    ThreadHelper.post(about);
                }
            }
        }
        return this;
    }

    public TplSourceHolder reImportSource() {
        // canImportMix already requires canImportImage, so this condition is true exactly when
        // canImportImage is. It clears the referenced holder's state with false passed to
        // resetState, unlike the true used by resetMatrix.
        if (canImportImage() || canImportMix()) {
            getRefMediaHolder().resetState(false);
        }
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Media-Native
    ///////////////////////////////////////////////////////////////////////////
    public TplSourceHolder<Source> bindRefSource(@NonNull TplSourceHolder<TplSource> refSource) {
        // Once bound, the canImport checks also consult the referenced holder, and
        // getRefMediaHolder and getRefTextHolder return the referenced edit holders.
        this.refSource = refSource;
        return this;
    }

    public void bindRefSourceCompat(@NonNull TplSourceHolder<? extends TplSource> refSource) {
        // Unchecked cast so that holders typed with a wildcard can be bound. The generic type is
        // not checked at run time.
        this.refSource = (TplSourceHolder<TplSource>) refSource;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 渲染
    ///////////////////////////////////////////////////////////////////////////

    public boolean choosePlayArea(@NonNull TplLayerHolder layerHolder, float x, float y) {
        // Only video media has a play button hit area. This call overwrites dstRect with the
        // computed area.
        if (isMedia() && mediaEditHolder.isVideo()) {
            return getPlayArea(layerHolder, dstRect).contains(x, y);
        }
        return false;
    }

    /**
     * Text sources always test against their mapped text bounds. Media that allows neither image
     * nor video import never reports a hit.
     */
    public boolean chooseArea(@NonNull TplLayerHolder layerHolder, float x, float y) {

        // 不是媒体类型或没有资源
        if (isMedia() && !(canImportImage() || canImportVideo())) {
            return false;
        }

        // The float touch point is truncated toward zero before the test, so 10.9 becomes 10.
        return getImportArea(layerHolder).contains((int) x, (int) y);
    }

    public void draw(@NonNull Context context, @Nullable TplLayerHolder layerHolder,
                     @NonNull final Canvas canvas, @NonNull final TextPaint paint,
                     boolean makeTemplate/*是否制作模板*/, boolean fetchBitmap/*是否获取位图进行画笔制*/) {

        // 绘制媒体
        if (isMedia()) {
            // A source's type is a single value, so at most one of these branches runs, and any
            // type other than 1 or 2 draws nothing.
            drawMedia(context, layerHolder, canvas, paint, makeTemplate, fetchBitmap);
        }

        // 绘制文字
        if (isText()) {
            drawText(context, layerHolder, canvas, paint, makeTemplate, fetchBitmap);
        }
    }

    /**
     * Renders the source alone at its own size, with no layer holder, into a cached bitmap keyed
     * by "make" plus srcId and the size. The bitmap is cleared first, and makeTemplate and
     * fetchBitmap are both true, so editing overlays, gradients and playback checks are skipped.
     */
    public Bitmap generate(@NonNull Context context) {

        final Canvas canvas = new Canvas();
        final TextPaint paint = TplHelper.createTextPaint();

        String key = TplHelper.getCacheKey("make" + wrapperSource().srcId, source.width, source.height);
        Bitmap dest = TplHelper.obtainBitmap(key, source.width, source.height, true);

        canvas.setBitmap(dest);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        draw(context, null, canvas, paint, true, true);
        return dest;
    }

    /**
     * Renders exactly as generate does, but under a cache key prefixed with "generateMatter".
     */
    public Bitmap generateMatter(@NonNull Context context) {
        final Canvas canvas = new Canvas();
        final TextPaint paint = TplHelper.createTextPaint();

        String key = TplHelper.getCacheKey("generateMatter" + wrapperSource().srcId, source.width, source.height);
        Bitmap dest = TplHelper.obtainBitmap(key, source.width, source.height, true);

        canvas.setBitmap(dest);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        draw(context, null, canvas, paint, true, true);
        return dest;
    }

    /**
     * Converts with the system display metrics, not a context's, and moves the result 0.5 away
     * from zero without truncating it. For example, 45 dp at density 2.0 returns 90.5.
     */
    private float dip2Px(float dipVal) {
        float v = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipVal,
                Resources.getSystem().getDisplayMetrics());
        return v >= 0 ? v + 0.5f : v - 0.5f;
    }

    /**
     * Scale that makes the smaller side of the source about 45 dp. For a 1080 by 1920 source at
     * density 3, this gives 135.5 / 1080, roughly 0.125.
     */
    private float calculatePlayScale(float width, float height) {
        return dip2Px(45) / Math.min(width, height);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 导入
    ///////////////////////////////////////////////////////////////////////////

    public boolean hasImport() {
        // Only media can have an import. The existence check uses the referenced holder when one
        // is bound.
        if (isMedia()) {
            return getRefMediaHolder().fileExists();
        }

        return false;
    }

    public String getImport() {
        // Text sources report an empty path, which getImportBitmap then uses as part of its cache
        // key.
        if (isMedia()) {
            return getRefMediaHolder().getPath();
        }

        return "";
    }

    public Bitmap getImportBitmap(TplLayerHolder holder, boolean thumb) {
        try {
            // Thumbnails get a separate cache key with a "_thumb" suffix and a fixed 100 by 100
            // size, so they never replace the full-size entry.
            String path = getImport(), key = path + (thumb ? "_thumb" : "");
            int width = thumb ? 100 : source.width;
            int height = thumb ? 100 : source.height;

            // Layers that are a track matte or use one are loaded through loadBitmap. This check
            // comes before the path and version cases.
            if (holder != null && (holder.getLayer().isHasTrackMatte() || holder.getLayer().isTrackMatte())) {
                return TplHelper.loadBitmap(key, path, width, height, false);
            }

            // A template counts as low-resolution only when both sides fit within 480 by 640. Such
            // templates pass false as the sixth decode argument, other templates pass true.
            boolean lowTpl = (source.width <= 480 && source.height <= 640);
            // Paths inside the app base directory, the project workspace or a draft take this
            // branch, and every other path takes the else branch.
            if (path.contains(MediaPrepare.getBasePath())
                    || path.contains(WorkSpace.PROJECT)
                    || path.contains("draft")) {
                if (holder != null && holder.isPoster()) {
                    // Posters always pass false as the sixth argument. They use ARGB_8888 from
                    // Lollipop on and ARGB_4444 before it.
                    return TplHelper.decodeBitmap(key, path, width, height, false, false,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                            Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444);
                }
                if (SystemKits.isLollipopOrLater()) {
                    return TplHelper.decodeBitmap(key, path, width, height, false, !lowTpl, Bitmap.Config.ARGB_8888);
                }
                return TplHelper.decodeBitmap(key, path, width, height, false, !lowTpl, Bitmap.Config.ARGB_4444);
            } else {
                // When the current work is a GIF, the decode always uses ARGB_8888 with false as
                // the sixth argument, whatever the version.
                if (MediaActionContext.getInstance() != null
                        && MediaActionContext.getInstance().getWorkMeta().isGif()) {
                    return TplHelper.decodeBitmap(key, path, width, height, false, false, Bitmap.Config.ARGB_8888);
                }
                if (SystemKits.isMarshmallowOrLater()) {
                    // From Marshmallow on, one device check forces true as the sixth argument even
                    // for low-resolution templates.
                    return TplHelper.decodeBitmap(key, path, width, height, false, !lowTpl || SystemKits.isRedmiNote3(), Bitmap.Config.ARGB_8888);
                }
                return TplHelper.decodeBitmap(key, path, width, height, false, !lowTpl, Bitmap.Config.ARGB_4444);
            }
        } catch (Exception e) {
            // On failure the error dialog is shown only when an action context exists. Either way
            // null is returned, and drawMedia then falls back to the placeholder bitmap.
            if (MediaActionContext.getInstance() != null) {
                MediaActionContext.getInstance()
                        .showErrorDialogAndExit(
                                getClass().getCanonicalName() + ": encoder exception [encoder not supported]"
                                , "对不起,模板制作失败");
            }
        } catch (OutOfMemoryError oe) {
            if (MediaActionContext.getInstance() != null) {
                MediaActionContext.getInstance()
                        .showErrorDialogAndFinish(
                                getClass().getCanonicalName() + ": OutOfMemoryError exception [OutOfMemoryError not supported]",
                                MediaActionContext.getInstance().getString(R.string.media_select_native_video_error) + "(10011)");
            }
        }
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 编辑脚本描述
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 是否是换头源
     *
     * @return
     */
    public boolean isHead() {
        if (isMedia()) {
            // Text sources are never head sources.
            return ((TplMediaSource) wrapperSource()).isHead();
        }

        return false;
    }

    /**
     * 是否是媒体源
     *
     * @return boolean
     */
    public boolean isMedia() {
        // The source type codes are 1 for media and 2 for text.
        return 1 == source.type;
    }

    /**
     * 是否是二维码
     *
     * @return boolean
     */
    public boolean canImportQRcode() {
        // True when either the bound reference or this source allows QR import. Since the
        // reference runs the same check, a chain of references is followed all the way.
        return isMedia() &&
                ((refSource != null && refSource.canImportQRcode()) || ((TplMediaSource) wrapperSource()).canImportQRCode());
    }

    /**
     * 是否是图片源
     *
     * @return boolean
     */
    public boolean canImportImage() {
        return isMedia() &&
                ((refSource != null && refSource.canImportImage()) || ((TplMediaSource) wrapperSource()).canImportImage());
    }

    /**
     * 是否是视频源
     *
     * @return boolean
     */
    public boolean canImportVideo() {
        return isMedia() &&
                ((refSource != null && refSource.canImportVideo()) || ((TplMediaSource) wrapperSource()).canImportVideo());
    }

    public boolean isVideoSegment() {
        // Looks for any effect whose type is "videoSegment". An empty effect list gives false.
        for (Effect effect : source.getEffects()) {
            if ("videoSegment".equals(effect.type)) {
                return true;
            }
        }
        return false;
    }

    public boolean canImportMix() {
        // True only when both image and video import are allowed, through this source or its
        // reference.
        return canImportImage() && canImportVideo();
    }

    /**
     * 是否是文字源
     *
     * @return boolean
     */
    public boolean isText() {
        return 2 == source.type;
    }

    /**
     * 获取持久化编辑数据对象
     *
     * @return
     */
    public MediaEditHolder getMediaEditHolder() {
        return mediaEditHolder;
    }

    /**
     * 获取持久化编辑对象
     *
     * @return
     */
    public TextEditHolder getTextEditHolder() {
        return textEditHolder;
    }

    public TplSourceHolder<TplSource> getRefSource() {
        return refSource;
    }

    /**
     * 获取参考素材的媒体编辑对象, 没有参考素材时返回自身的
     *
     * @return
     */
    public MediaEditHolder getRefMediaHolder() {
        // With a reference bound, imports and checks go to the referenced media holder. drawMedia,
        // however, reads this holder's own mediaEditHolder.
        return refSource != null ? refSource.getMediaEditHolder() : mediaEditHolder;
    }

    public TextEditHolder getRefTextHolder() {
        // drawTextParagraph takes its text from here but its font and colours from this holder's
        // own textEditHolder.
        return refSource != null ? refSource.getTextEditHolder() : textEditHolder;
    }

    public TplSource getSource() {
        return source;
    }

    public String getResourceUrl() {

        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public TplSourceHolder initEditHolder() throws TplException {
        try {
            if (isMedia()) {
                final TplMediaSource source = wrapperSource();
                if (source.hasFile()) {
                    // The media path is the template uri, a separator and the file name. For
                    // example, "/tpl/a" and "p.png" give "/tpl/a/p.png". A source without a file
                    // gets an empty path.
                    mediaEditHolder = new MediaEditHolder(TextUtils.concat(config.uri, File.separator, source.filename).toString());
                } else {
                    mediaEditHolder = new MediaEditHolder("");
                }
            } else if (isText()) {
                final TplTextSource source = wrapperSource();
                textEditHolder = new TextEditHolder(source.getTextAttr());
            }
        } catch (Exception e) {
            // Any failure while building either holder is rethrown as a TplException tagged with
            // this class name.
            throw new TplException("TplSourceHolder", e);
        }

        return this;
    }

    public Matrix getPreMatrix() {
        return preMatrix;
    }

    public Transformer getPreTransformer() {
        return preTransformer;
    }

    /**
     * Fills the given rect, or a new one when null, with the play-button area in layer
     * coordinates. The full source rect is cropped around its centre against a 45 by 45 reference,
     * then mapped through a scale about the source centre followed by the layer transform.
     */
    public RectF getPlayArea(@NonNull TplLayerHolder layerHolder, @Nullable RectF rectF) {
        int width = source.width, height = source.height;
        if (null == rectF) {
            rectF = new RectF(0, 0, width, height);
        } else {
            rectF.set(0, 0, width, height);
        }
        final float scale = calculatePlayScale(width, height);
        internalMatrix.reset();
        // The scale is applied before the layer transform, so the button keeps its size relative
        // to the source and then moves with the layer.
        internalMatrix.postScale(scale, scale, width / 2F, height / 2F);
        internalMatrix.postConcat(layerHolder.getLayer().transform.getMatrix());
        srcRect.set(0, 0, 45, 45);
        PointUtils.cropRectCenter(srcRect, rectF, rectF);
        internalMatrix.mapRect(rectF);
        return rectF;
    }

    /**
     * Media with a layer mask uses the mask shape's bounds. Other importable media uses the source
     * bounds, and text uses its text bounds, each mapped through the layer transform. Media that
     * allows no import keeps the full, unmapped source rect.
     */
    private RectF getImportArea(@NonNull TplLayerHolder layerHolder) {
        RectF rectF = new RectF(0, 0, source.width, source.height);
        if (isMedia()) {
            if (canImportImage() || canImportVideo()) {
                if (layerHolder.getLayer().hasMask()) {
                    rectF.set(layerHolder.getLayer().getMask().getShape().getBounds());
                    layerHolder.getLayer().transform.getMatrix().mapRect(rectF);
                } else {
                    rectF.set(((TplMediaSource) wrapperSource()).bounds);
                    layerHolder.getLayer().transform.getMatrix().mapRect(rectF);
                }
            }
        } else {
            rectF.set(((TplTextSource) wrapperSource()).getTextAttr().bounds);
            layerHolder.getLayer().transform.getMatrix().mapRect(rectF);
        }
        return rectF;
    }

    public RectF getArea(@NonNull TplLayerHolder layerHolder) {
        return getImportArea(layerHolder);
    }

    /**
     * Only layers with a blur are processed. The result is cached under a key built from the
     * radius and the import path, so a new import gets a new cache entry.
     */
    private Bitmap blur(@NonNull Context context, @NonNull Bitmap entry
            , @Nullable TplLayer layer) {
        if (null != layer && layer.hasBlur()) {
            String imports = getImport();
            String key = TplHelper.getBlurKey(layer.blurRadius, imports);
            return TplHelper.blurBitmap(context
                    , layer.blurRadius, entry, key);
        }
        return entry;
    }

    /**
     * Handles three cases: a matte file, a mask shape, or neither. While the layer is being
     * transformed, the matte and mask cases skip compositing and only concatenate the source and
     * edit matrices onto the target canvas, returning the entry unchanged. The caller's save and
     * restore undo that concatenation.
     */
    private Bitmap matte(@Nullable TplLayerHolder layerHolder, @NonNull final Canvas canvas
            , @NonNull Bitmap entry, boolean makeTemplate/*是否制作模板*/, boolean fetchBitmap/*是否获取位图进行画笔制*/) {

        TplMediaSource source = wrapperSource();
        if (source.hasMatte()) {

            if (layerHolder != null && layerHolder.isTransforming()) {
                // 变换抽离
                if (source.hasTransform()) {
                    canvas.concat(source.transform.getMatrix());
                }
                canvas.concat(getMediaEditHolder().getTransformMatrix());
            } else {
                // The entry is drawn into the shared size-keyed mask bitmap. The returned bitmap
                // is therefore shared by all sources of the same size until the next composite.
                Bitmap mask = getMaskBase();
                Bitmap content = getMatteBitmap();

                maskCanvas.setBitmap(mask);
                maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                int saveCount = maskCanvas.save();

                // The source matrix is concatenated before the edit matrix, so the user's edit
                // acts in the source's transformed space.
                if (source.hasTransform()) {
                    maskCanvas.concat(source.transform.getMatrix());
                }
                maskCanvas.concat(getMediaEditHolder().getTransformMatrix());

                srcRect.set(0, 0, entry.getWidth(), entry.getHeight());
                dstRect.set(0F, 0F, source.width, source.height);
                // The entry is fitted inside the source size before drawing.
                PointUtils.fitRectInside(srcRect, dstRect, dstRect);
                maskCanvas.drawBitmap(entry, srcRect, dstRect, internalPaint);
                maskCanvas.restoreToCount(saveCount);

                // DST_IN keeps the entry only where the matte image has alpha. Inverted mattes use
                // DST_OUT, which keeps it only where the matte is transparent.
                if (source.matte.inverted) {
                    internalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                } else {
                    internalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                }
                srcRect.set(0, 0, content.getWidth(), content.getHeight());
                dstRect.set(0F, 0F, source.width, source.height);
                maskCanvas.drawBitmap(content, srcRect, dstRect, internalPaint);
                entry = mask;
            }

            // The paint's transfer mode and the canvases are reset so the next draw starts clean.
            TplHelper.resetPaint(internalPaint);
            TplHelper.resetCanvas(maskCanvas);
            TplHelper.resetCanvas(internalCanvas);
        } else if (source.hasMask()) {

            if (layerHolder != null && layerHolder.isTransforming()) {
                // 变换抽离
                if (source.hasTransform()) {
                    canvas.concat(source.transform.getMatrix());
                }
                canvas.concat(getMediaEditHolder().getTransformMatrix());

            } else {
                Bitmap mask = getMaskBase();
                maskCanvas.setBitmap(mask);
                maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                int saveCount = maskCanvas.save();
                // The clip is set before any matrix is concatenated, so the mask shape stays in
                // untransformed source coordinates while the entry moves under it.
                maskCanvas.clipPath(source.mask.getShape().getPath());
                if (source.hasTransform()) {
                    maskCanvas.concat(source.transform.getMatrix());
                }
                maskCanvas.concat(getMediaEditHolder().getTransformMatrix());

                srcRect.set(0, 0, entry.getWidth(), entry.getHeight());
                dstRect.set(0F, 0F, source.width, source.height);
                PointUtils.fitRectInside(srcRect, dstRect, dstRect);
                maskCanvas.drawBitmap(entry, srcRect, dstRect, internalPaint);
                maskCanvas.restoreToCount(saveCount);

                entry = mask;
            }

            TplHelper.resetPaint(internalPaint);
            TplHelper.resetCanvas(maskCanvas);
            TplHelper.resetCanvas(internalCanvas);
        } else {
            // Without a matte or mask, the edit matrix and then the source matrix go straight onto
            // the target canvas, and the entry is drawn through them.
            canvas.concat(getMediaEditHolder().getTransformMatrix());
            if (source.hasTransform()) {
                canvas.concat(source.transform.getMatrix());
            }
        }

        return entry;
    }

    /**
     * Composites a track matte. The output takes the size of the bitmap when inverted and the size
     * of the content otherwise. It is cached per traced layer uid, so each matte layer reuses one
     * bitmap. A null or recycled content returns the bitmap untouched. The holder must have a
     * traced layer.
     */
    public Bitmap matter(Bitmap bitmap, Bitmap content, boolean invMattee, TplLayerHolder holder) {
        if (null == content || content.isRecycled()) {
            return bitmap;
        }

        String key = "tplsource-matter" + holder.getLayerHolderIsTrace().getLayer().uid;
        int width = invMattee ? bitmap.getWidth() : content.getWidth();
        int height = invMattee ? bitmap.getHeight() : content.getHeight();
        Bitmap mask = TplHelper.obtainBitmap(key, width, height, true);
        Canvas canvas = new Canvas(mask);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(
                invMattee ? PorterDuff.Mode.DST_OUT : PorterDuff.Mode.DST_IN);

        // Both bitmaps are drawn unscaled at the origin. The transfer mode is set only for the
        // second draw, so the first lays down the base that the content then masks.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(content, 0, 0, paint);
        paint.setXfermode(null);
        return mask;
    }

    /**
     * Picks an entry bitmap, runs it through matte, blur, track-matte or corner-pin processing,
     * fits it into the source size and draws it. The fitted rect is always recorded in
     * displayRect, even when nothing is drawn during playback.
     */
    private void drawMedia(@NonNull Context context, @Nullable TplLayerHolder layerHolder,
                           @NonNull final Canvas canvas, @NonNull final TextPaint paint,
                           boolean makeTemplate/*是否制作模板*/, boolean fetchBitmap/*是否获取位图进行画笔制*/) {
        final int saved = canvas.save();
        TplMediaSource source = wrapperSource();

        // 获取导入的媒体/资源素材
        Bitmap entry = getMediaEditHolder().isVideo() ? getVideoThumb() : getImportBitmap(layerHolder, makeTemplate && !fetchBitmap);
        if (null == entry) {
            // When no bitmap can be loaded, a placeholder chosen by aspect ratio and import kind
            // is used instead.
            entry = getNullBitmap(context);
        }

        // Layers that draw their own content suppress the entry for video, and for images only at
        // position 0. With no entry, no processing branch runs and the method returns after
        // restoring the canvas.
        if (layerHolder != null && layerHolder.isDrawContent() && getMediaEditHolder().isVideo()) {
            entry = null;
        }

        if (layerHolder != null && layerHolder.isDrawContent() && !getMediaEditHolder().isVideo() && layerHolder.getPos() == 0) {
            entry = null;
        }


        Bitmap process = null;
        if (!makeTemplate) {
            if (layerHolder != null && layerHolder.getLayer().isHasTrackMatte() && entry != null) {
                // Track-matte layers are composited from the layer holder's bitmaps, not from the
                // entry. The entry only has to be non-null to enable this branch.
                process = matter(layerHolder.getMatteBgBitmap(), layerHolder.getMatteBitmap(), layerHolder.getLayer().invMatte, layerHolder);
            } else if (layerHolder != null && layerHolder.getLayer().isImgConerPin() && entry != null
                    && layerHolder.getLayer().corner != null) {
                if (source.hasTransform()) {
                    canvas.concat(source.transform.getMatrix());
                }
                // 角点替换
                process = FilterEngineManager.renderCornerImage(layerHolder.getMatteBitmap(), source.width, source.height,
                        layerHolder.getLayer().corner.toString(), layerHolder.getLayer().srcId);
            } else if (entry != null) {
                process = matte(layerHolder, canvas, entry, makeTemplate, fetchBitmap);
                process = blur(context, process, null == layerHolder ? null : layerHolder.getLayer());
            }
        } else if (entry != null) {
            process = matte(layerHolder, canvas, entry, makeTemplate, fetchBitmap);
            process = blur(context, process, null == layerHolder ? null : layerHolder.getLayer());
        }

        // The dash rect is only set for images while they are interactively transformed, outside
        // template making.
        if (canImportImage() && layerHolder != null && layerHolder.isTransforming() && !makeTemplate) {
            if (null != dashRect && dashRect.left == 0F && dashRect.right == 0) {
                if (null != process) {
                    dashRect.set(0, 0, process.getWidth(), process.getHeight());
                    PointUtils.fitRectInside(srcRect, dashRect, dashRect);
                }
            }
        }

        if (null == process) {
            canvas.restoreToCount(saved);
            return;
        }

        int width = 0, height = 0;
        srcRect.set(0, 0, process.getWidth(), process.getHeight());
        // Outside template making, a track-matte layer fits into its traced layer's source size
        // instead of this source's size.
        if (layerHolder != null && layerHolder.getLayer().isHasTrackMatte() && layerHolder.getLayerHolderIsTrace() != null && layerHolder.getLayerHolderIsTrace().getSourceHolder() != null && !makeTemplate) {
            TplSourceHolder sch = layerHolder.getLayerHolderIsTrace().getSourceHolder();
            width = sch.source.width;
            height = sch.source.height;
            dstRect.set(0F, 0F, width, height);
        } else {
            width = source.width;
            height = source.height;
            dstRect.set(0F, 0F, width, height);
        }

        PointUtils.fitRectInside(srcRect, dstRect, dstRect);

        // During playback of a video-playable layer, the bitmap is not drawn here.
        if (makeTemplate || (layerHolder != null && !layerHolder.isVideoPlayable())) {
            canvas.drawBitmap(process, srcRect, dstRect, paint);
        }

        // This uses the holder's own mediaEditHolder, not the referenced one.
        mediaEditHolder.displayRect.set(dstRect);

        canvas.restoreToCount(saved);
    }

    /**
     * Translates to the text bounds' origin and then either draws the paragraphs directly or, for
     * a stroke with matte, draws them into the shared mask bitmap and punches out the glyph fills.
     * Only the outline outside the fill remains, and it is then fitted into the source size.
     */
    private void drawText(@NonNull Context context, @Nullable TplLayerHolder layerHolder,
                          @NonNull final Canvas canvas, @NonNull final TextPaint paint,
                          boolean makeTemplate/*是否制作模板*/, boolean fetchBitmap/*是否获取位图进行画笔制*/) {
        final int saved = canvas.save();
        TplTextSource source = wrapperSource();
        TplTextAttr textAttr = source.getTextAttr();
        Rect bounds = textAttr.bounds;
        canvas.translate(bounds.left, bounds.top);
        Bitmap mask;
        float scale;

        if (textAttr.hasStroke() && textAttr.stroke.hasMatte) {
            final TextStroke textStroke = textAttr.stroke;
            mask = getMaskBase();

            // The mask is scaled by the ratio of its width to the text bounds' width. For example,
            // a 720-wide mask over 360-wide bounds gives a scale of 2.
            scale = mask.getWidth() * 1F / textAttr.bounds.width();
            maskCanvas.setMatrix(null);
            maskCanvas.setBitmap(mask);
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            maskCanvas.scale(scale, scale);

            final List<TextLayoutResult> layoutS = drawTextParagraph(context,
                    layerHolder, maskCanvas, paint, makeTemplate, fetchBitmap);

            TextPaint p = paint;
            for (TextLayoutResult result : layoutS) {
                maskCanvas.translate(result.offset.x, result.offset.y);
                p = result.layout.getPaint();
                p.setStyle(Paint.Style.FILL);
                p.setStrokeWidth(textStroke.width);
                // DST_OUT with a solid fill removes the glyph interiors drawn by drawTextParagraph
                // from the mask.
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                p.setColor(Color.BLACK);
                result.layout.draw(maskCanvas);
                TplHelper.resetPaint(p);
                maskCanvas.translate(-result.offset.x, -result.offset.y);
            }

            srcRect.set(0, 0, mask.getWidth(), mask.getHeight());
            dstRect.set(0F, 0F, source.width, source.height);
            PointUtils.fitSizeInside(new com.selnelio.tools.motion.Size2D(srcRect), new com.selnelio.tools.motion.Size2D(dstRect), dstRect);
            // The mask is drawn with the paint from the last laid-out paragraph after its reset,
            // or with the caller's paint when there are no paragraphs.
            canvas.drawBitmap(mask, srcRect, dstRect, p);
        } else {
            drawTextParagraph(context, layerHolder, canvas, paint, makeTemplate, fetchBitmap);
        }

        canvas.restoreToCount(saved);
    }

    /**
     * Sets up the paint from the source attributes and the edit holder, lays out the paragraphs,
     * and draws each one at its offset with shadow, gradient and stroke. It then adds the dashed
     * outline and the drag icon for interactive edits. The layouts are returned so drawText can
     * reuse them.
     */
    private List<TextLayoutResult> drawTextParagraph(@NonNull Context context, @Nullable TplLayerHolder layerHolder,
                                                     @NonNull final Canvas canvas, @NonNull final TextPaint paint,
                                                     boolean makeTemplate/*是否制作模板*/, boolean fetchBitmap/*是否获取位图进行画笔制*/) {
        final int saved = canvas.save();
        TplTextSource source = wrapperSource();
        TplTextAttr textAttr = source.getTextAttr();

        if (layerHolder != null && layerHolder.getLayer() != null
                && layerHolder.getLayer().textAttrs != null
                && layerHolder.getLayer().textAttrs.hasGradient()
        ) {

            // A layer gradient overwrites the source gradient's colours in place, so the change
            // persists on the shared text attributes.
            if (textAttr.gradient != null) {
                textAttr.gradient.startColor = layerHolder.getLayer().textAttrs.gradient.startColor;
                textAttr.gradient.endColor = layerHolder.getLayer().textAttrs.gradient.endColor;
            }
        }

        CharSequence text = getRefTextHolder().getText();
        if (textAttr.font.spacing > 0) {
            if (VersionKits.isAtLeastLollipop()) {
                // Letter spacing is converted to ems as spacing / 25 / font size. For example,
                // spacing 50 at size 40 gives 0.05 em. Before Lollipop, the spacing is built into
                // the text instead.
                paint.setLetterSpacing(textAttr.font.spacing / 25F / textAttr.font.size);
            } else {
                text = MediaTextLayout.applyScaleSpacing(text, textAttr.font.spacing / 25F);
            }
        }

        Typeface typeface = MediaFontManager.getTypeface(textEditHolder.getFontName());
        // Posters with a layer text colour other than -1 override the edit holder's colour.
        if (layerHolder != null && layerHolder.isPoster() && layerHolder.getLayer().getTxtColor() != -1) {
            paint.setColor(layerHolder.getLayer().getTxtColor());
        } else {
            paint.setColor(textEditHolder.getColor());
        }
        paint.setTypeface(typeface);
        if (textAttr.font.isFixedSize()) {
            paint.setTextSize(textAttr.font.size);
        } else {
            // Non-fixed sizes use the smaller of the suggested size and the largest size that fits
            // the bounds. For example, a suggested 60 with a fit of 42 gives 42.
            float fitSize = MediaTextLayout.fitTextSize(text, textAttr.bounds.width()
                    , textAttr.bounds.height(), 1F, typeface);
            float suggest = textAttr.font.size;
            paint.setTextSize(suggest >= fitSize ? fitSize : suggest);
        }

        if (textAttr.isLayoutVertical()) {
            // Vertical layout removes line breaks before layout.
            text = MediaTextLayout.removeLineBreaks(text);
        }

        int alginH;
        // The edit holder's shadowColor field holds the horizontal alignment here. A value of -1
        // means unset and falls back to the source's hAlign, and the chosen value is written back
        // so later draws reuse it.
        if (getTextEditHolder().shadowColor != -1) {
            alginH = getTextEditHolder().shadowColor;
        } else {
            alginH = -1;
        }

        alginH = alginH == -1 ? textAttr.hAlign : alginH;
        getTextEditHolder().shadowColor = alginH;

        List<TextLayoutResult> layoutS = MediaTextLayout.layoutParagraphs(
                new TextLayoutParams(text
                        , new Size2D(source.getAttrWidth(), source.getAttrHeight())
                        , paint
                        , alginH /*控制文字的水平对齐*/
                        , textAttr.vAlign
                        , textAttr.font.min
                        , textAttr.font.isFixedSize()
                        , textAttr.isSingleLine()
                        , false
                        , textAttr.isLayoutVertical()
                ));


        StaticLayout layout;
        for (TextLayoutResult result : layoutS) {
            layout = result.layout;

            canvas.translate(result.offset.x, result.offset.y);
            if (textAttr.hasShadow()) {
                TextPaint shadowPaint = result.layout.getPaint();
                TextShadow shadow = textAttr.shadow;
                // The shadow offset is half the distance on both axes, and its alpha is scaled to
                // 0 to 255. For example, alpha 0.5 gives 127, with the rgb taken from the shadow
                // colour.
                shadowPaint.setShadowLayer((float) shadow.softness, shadow.distance / 2f, shadow.distance / 2f
                        , Color.argb((int) (shadow.alpha * 255f)
                                , Color.red(textAttr.shadow.color), Color.green(textAttr.shadow.color), Color.blue(textAttr.shadow.color)));
            }

            // Gradients are skipped when fetching a bitmap. Both kinds mirror past their end
            // points.
            if (!fetchBitmap && textAttr.hasGradient()) {
                TextGradient gradient = textAttr.gradient;
                PointF startPoint = gradient.startPoint;
                PointF endPoint = gradient.endPoint;
                Shader shader;
                if (gradient.linear) {
                    shader = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y
                            , new int[]{textAttr.gradient.startColor, textAttr.gradient.endColor}, null, Shader.TileMode.MIRROR);
                } else {
                    // The radial radius is the distance between the two points. For example, (0,0)
                    // to (30,40) gives 50.
                    float radius = (float) PointUtils.distance(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                    shader = new RadialGradient(startPoint.x, startPoint.y, radius
                            , new int[]{textAttr.gradient.startColor, textAttr.gradient.endColor}, null, Shader.TileMode.MIRROR);
                }
                paint.setShader(shader);
            }
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);

            // With stroke.hasFill set, the layout is drawn twice: a stroke pass, then a fill pass in
            // the edit colour with the shadow and shader cleared.
            if (textAttr.stroke.hasFill) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(getTextEditHolder().getStrokeWidth());
                paint.setColor(getTextEditHolder().getStrokeColor());
                layout.draw(canvas);
                paint.setColor(getTextEditHolder().getColor());
                paint.setStyle(Paint.Style.FILL);
                paint.clearShadowLayer();
                paint.setShader(null);
            } else {
                // Without hasFill, only the stroke style is set, so the single draw below renders
                // outlined text in the stroke colour.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(getTextEditHolder().getStrokeWidth());
                paint.setColor(getTextEditHolder().getStrokeColor());
            }

            layout.draw(canvas);
            TplHelper.resetPaint(paint);
            canvas.translate(-result.offset.x, -result.offset.y);
        }

        // The dashed edit outline appears only in interactive drawing, and only for editable text
        // on a clickable layer. It is drawn 4 px wide around the bounds.
        if (!makeTemplate && !fetchBitmap &&
                getTextEditHolder().editable && layerHolder != null && !layerHolder.getLayer().isNotClickable()) {

            TplHelper.resetPaint(internalPaint);
            internalPaint.setPathEffect(textDashEffect);
            internalPaint.setColor(ContextCompat.getColor(context, R.color.app_main_color));
            internalPaint.setStyle(Paint.Style.STROKE);
            internalPaint.setStrokeWidth(2 * 2F); //线的宽度

            canvas.drawRect(0, 0, textAttr.bounds.width(), textAttr.bounds.height(), internalPaint);
        }

        if (!makeTemplate && getTextEditHolder().editable
                && layerHolder != null && layerHolder.getLayer().isMovable()) {

            Bitmap dragSign = MediaCacheManager.getBitmap(context, "text_drag_icon");
            if (BitmapUtil.allBitmapsAlive(dragSign)) {

                Paint dragPaint = new Paint();
                dragPaint.setAntiAlias(true);
                dragPaint.setFilterBitmap(true);

                canvas.drawColor(Color.TRANSPARENT);
                // The drag icon is centred on the top-right corner of the bounds. For example,
                // 300-wide bounds and a 48 px icon give x 276 and y -24.
                float dragX = textAttr.bounds.width() - dragSign.getWidth() / 2f;
                float dragY = -dragSign.getHeight() / 2f;
                canvas.drawBitmap(dragSign, dragX, dragY, dragPaint);
            }
        }

        canvas.restoreToCount(saved);

        return layoutS;
    }

    /**
     * Decodes a frame from this holder's own media path. It returns null for anything that is not
     * video.
     */
    private Bitmap getVideoThumb() {
        Bitmap entry = null;
        if (isMedia() && getMediaEditHolder().isVideo()) {
            return TplHelper.decodeFrame(getMediaEditHolder().getPath());
        }

        return entry;
    }

    private Bitmap getNullBitmap(@NonNull Context context) {
        TplMediaSource source = wrapperSource();
        int root = 0;
        // The config ratio is only a fallback. The source's own width over height replaces it
        // whenever the source is present.
        float ratioDefault = config.getContext().getRatio();
        if (null != getSource()) {
            ratioDefault = getSource().width * 1.0f / (getSource().height * 1.0f);
        }

        // Ratios are matched with exact float equality. For example, 1080 by 1920 gives 0.5625,
        // which equals 9f/16f exactly. A ratio that matches none of the literals falls through to
        // the square placeholder set.
        if (1F == ratioDefault) {
            if (source.isHead()) {
                root = R.raw.tpl_default_head;
            } else if (canImportMix() || canImportVideo()) {
                root = R.raw.tpl_default_rect_video;
            } else {
                root = R.raw.tpl_default_rect_pic;
            }
        } else if (16f / 9f == ratioDefault) {
            if (source.isHead()) {
                root = R.raw.tpl_hd_default_head;
            } else if (canImportMix() || canImportVideo()) {
                root = R.raw.tpl_v2_default_video;
            } else {
                root = R.raw.tpl_v2_default_pic;
            }
        } else if (9f / 16f == ratioDefault) {
            if (source.isHead()) {
                root = R.raw.tpl_rect_default_head;
            } else if (canImportMix() || canImportVideo()) {
                root = R.raw.tpl_v2_default_video;
            } else {
                root = R.raw.tpl_v2_default_pic;
            }
        } else if (0.63492066F == ratioDefault) {
            if (source.isHead()) {
                root = R.raw.tpl_h5_default_head;
            } else if (canImportMix() || canImportVideo()) {
                root = R.raw.tpl_v2_default_video;
            } else {
                root = R.raw.tpl_v2_default_pic;
            }
        } else if (4f / 3f == ratioDefault) {
            if (source.isHead()) {
                root = R.raw.tpl_default_head;
            } else if (canImportMix() || canImportVideo()) {
                root = R.raw.tpl_v2_default_video;
            } else {
                root = R.raw.tpl_v2_default_pic;
            }
        } else {
            if (source.isHead()) {
                root = R.raw.tpl_default_head;
            } else if (canImportMix() || canImportVideo()) {
                root = R.raw.tpl_default_rect_video;
            } else {
                root = R.raw.tpl_default_rect_pic;
            }
        }

        try {
            Bitmap bitmap = null;
            // Placeholders are decoded at the source size, with ARGB_8888 from Android N on and
            // ARGB_4444 before it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bitmap = TplHelper.decodeResource(context, root, source.width, source.height, true, false, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = TplHelper.decodeResource(context, root, source.width, source.height, true, false, Bitmap.Config.ARGB_4444);
            }
            return bitmap;
        } catch (Exception e) {
            // Failures show the error dialog when an action context exists and return null, which
            // leaves drawMedia with no entry.
            if (MediaActionContext.getInstance() != null) {
                MediaActionContext.getInstance()
                        .showErrorDialogAndExit(
                                getClass().getCanonicalName() + ": encoder exception [encoder not supported]"
                                , "对不起,模板制作失败");
            }
        } catch (OutOfMemoryError oe) {
            if (MediaActionContext.getInstance() != null) {
                MediaActionContext.getInstance()
                        .showErrorDialogAndFinish(
                                getClass().getCanonicalName() + ": OutOfMemoryError exception [OutOfMemoryError not supported]",
                                MediaActionContext.getInstance().getString(R.string.media_select_native_video_error) + "(10011)");
            }
        }
        return null;
    }

    /**
     * Collects the cache keys this source's bitmaps live under: the import path, the shared mask
     * key, the matte file path, and the video path. The set removes duplicates, for example when
     * the video path equals the import path.
     */
    public Set<String> getImageRef() {
        TplMediaSource source = wrapperSource();
        keyRef.clear();
        keyRef.add(getImport());
        keyRef.add(TplHelper.getMaskKey(source.width, source.height));
        if (source.hasMatte()) {
            keyRef.add(config.uri + File.separator + source.matte.filename);
        }

        if (getMediaEditHolder().isVideo()) {
            keyRef.add(getMediaEditHolder().getPath());
        }
        return Collections.unmodifiableSet(keyRef);
    }

    /**
     * Maps each template range that starts within the referenced audio to its offset in that
     * audio, with the gaps between ranges removed. Only media with audio gets entries, and the
     * first range must exist. For example, ranges 0–1000 and 1500–2500 ms with 1200 ms of audio
     * give offsets 0 and 1000.
     */
    public Map<TplRange, Integer> getAvailableRanges() {
        Map<TplRange, Integer> ranges = new ArrayMap<>();
        if (isMedia() && getRefMediaHolder().hasAudio()) {
            List<TplRange> old = getSource().getRanges();
            Map<Object, TplRange> map = new ArrayMap<>(old.size());
            int audioDuration = getRefMediaHolder().getDuration();
            TplRange range;
            TplRange next = null;
            int gap;
            int entry = old.get(0).getEntryInMs();
            int size = old.size();
            for (int i = 0; i < size; i++) {
                next = null;
                range = old.get(i);
                // entry is the template time at which the audio began, shifted forward by every
                // gap passed so far. A range is kept while its start is before the audio's end on
                // that shifted clock.
                if (range.getEntryInMs() < entry + audioDuration) {
                    // Ranges are grouped by min. Only the first range of a group is added to the
                    // result, and a later longer one replaces it only in the lookup map.
                    if (map.containsKey(range.min)) {
                        TplRange temp = map.get(range.min);
                        if (range.getDuration() > temp.getDuration()) {
                            map.put(range.min, range);
                        }
                    } else {
                        map.put(range.min, range);
                        ranges.put(range, range.getEntryInMs() - entry);
                    }
                }

                if (i < size - 1) {
                    next = old.get(i + 1);
                }
                // The last range has no next range, so it adds no gap.
                gap = null != next ? next.getEntryInMs() - range.getEndInMs() : 0;
                entry += gap;
            }
        }

        return ranges;
    }

    private Bitmap getMatteBitmap() {
        final TplMediaSource source = wrapperSource();
        StringBuilder contentB = new StringBuilder();
        contentB.append(config.uri).append(File.separator).append(source.matte.filename);
        // Loads the matte image from the template directory at the source size, passing false as
        // the last argument, unlike the mask base.
        return TplHelper.obtainBitmap(contentB.toString(), source.width, source.height, false);
    }

    private Bitmap getMaskBase() {
        final TplMediaSource source = wrapperSource();
        // The mask key depends only on width and height, so every source of the same size shares
        // one mask bitmap.
        String maskKey = TplHelper.getMaskKey(source.width, source.height);
        return TplHelper.obtainBitmap(maskKey, source.width, source.height, true);
    }

    /**
     * Resets the edit state of every layer that shows the referenced source or this source. It
     * then reapplies the preset matrix and transformer, so imports start from the preset instead
     * of identity.
     */
    public void resetMatrix() {
        List<TplLayerHolder> suits = new ArrayList<>();
        if (refSource != null) {
            suits.addAll(config.getSourceManager().getLayers(refSource));
        }
        suits.addAll(config.getSourceManager().getLayers(this));
        for (TplLayerHolder layerHolder : suits) {
            if (layerHolder.getSourceHolder() != null) {
                MediaEditHolder holder = layerHolder.getSourceHolder().getMediaEditHolder();
                // The reset must come first. Otherwise the preset would stack onto the previous
                // edit transform.
                holder.resetState(true);
                holder.getTransformMatrix().preConcat(preMatrix);
                Transformer transformer = holder.getTransformer();
                // The transformer is scaled, then rotated, then translated in that order,
                // mirroring the preset's components.
                transformer.scale(preTransformer.getScaleX(), preTransformer.getScaleY());
                transformer.addRotation(preTransformer.getRotation());
                transformer.translate(preTransformer.getTranslateX(), preTransformer.getTranslateY());
            }
        }
    }
}
