/*
 * Renders one poster picture off screen into a bitmap. It decodes the source image at a preview or
 * output width, draws it on a black base bitmap through the Transformer's translate, rotate and
 * scale, then draws each sticker's image and fitted text on top. Base width and height define the
 * layout space in which the transformer and the sticker vertices are expressed. render() scales
 * that space to the chosen output size. Decoded and base bitmaps are kept in MediaCacheManager's
 * bitmap cache under keys built from uuid and format.
 */
package com.prilanor.android.media.ui.modul.edit.poster.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.collection.SimpleArrayMap;

import com.prilanor.android.basic.base.UiState;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.media.ui.modul.mv.PhotoManager;
import com.prilanor.android.mediakits.entity.Transformer;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.motion.PointUtils;
import com.selnelio.tools.motion.Size2D;

import selnelio.medialib.effect.draw.DrawHelper;
import selnelio.medialib.effect.edit.sticker.StickerConfig;
import selnelio.medialib.effect.edit.sticker.StickerInfo;
import selnelio.medialib.effect.edit.sticker.Vertex;
import selnelio.medialib.effect.text.MediaTextHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 图片数据状态类
 * 该类中包含一些重量级的数据对象，例如媒体的资源变换，文字画笔，画布对象和其他媒体对象
 * 该类用于管理编辑时的图片数据对象，例如：旋转角度，缩放大小，贴图的变换
 * 同时支持离屏模式的渲染，负责该离屏渲染的方法是 render() 的实现
 */
public final class PosterPhotoState implements Cloneable
{
    /**
     * 分配唯一id，用作缓存索引
     */
    private final String uuid;
    //图片地址
    private String uri;
    //图片显示时长，统一时长为 2 秒
    private long duration = 2 * 1000;

    //是否以图片中点为中心对图片进行裁剪
    private boolean fitCenter;
    //画板显示矩阵
    private final Matrix matrix;
    //所有媒体元素集合的封装，用于保存贴图，泡泡等数据
    private ArrayList<StickerInfo> stickers = new ArrayList<>();

    //旋转变换对象
    private Transformer transformer;

    //图片显示的缩放比例
    private float scale = 1F;

    /**
     * Both start at the screen width, so the layout box is square until setSize() is called.
     */
    private int baseWidth;
    private int baseHeight;
    /**
     * These drawing objects are reused by every render() call, which is synchronized, so two
     * threads cannot share them within one render on the same instance.
     */
    private final Canvas canvas;
    private final TextPaint textPaint;
    private final Rect srcRect;
    private final RectF dstRect;

    static {
        Logcat.forClass(PosterPhotoState.class);
    }

    /**
     * Base size and pivot start from UiState.getScreenWidth() until setSize() replaces them.
     */
    public PosterPhotoState(String uri, boolean fitCenter) {
        new Handler(Looper.getMainLooper());

        // Random per instance, so preview cache keys of two states never collide; a clone() keeps
        // the same uuid and so shares them.
        uuid = UUID.randomUUID().toString();
        baseWidth = UiState.getScreenWidth();
        baseHeight = UiState.getScreenWidth();
        // The pivot starts at the centre of the square box, for example 540, 540 on a 1080-wide
        // screen.
        transformer = new Transformer(baseWidth / 2, baseHeight / 2);
        matrix = new Matrix();
        canvas = new Canvas();
        textPaint = DrawHelper.createTextPaint();
        srcRect = new Rect();
        dstRect = new RectF();

        this.uri = uri;
        this.fitCenter = fitCenter;
        this.transformer.saveParent();
    }

    /**
     * 海报数据的生成格式
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface Format {
    }

    /**
     * 获取基础画布位图
     */
    private Bitmap obtainBaseBitmap(@Format int format) {
        // Format 1 uses a per-instance key; every other format uses the single key "output_base",
        // so all instances share one output base bitmap.
        Size2D size2D = getSize(format);
        String cache_id = 1 == format ? uuid + "_base" : "output_base";
        Bitmap b_base = MediaCacheManager.getBitmapCache().getMemoryBitmap(cache_id);
        if (b_base == null) {
            b_base = Bitmap.createBitmap(size2D.getWidth(), size2D.getHeight(), Bitmap.Config.ARGB_8888);
            MediaCacheManager.getBitmapCache().put(cache_id, b_base);
        }
        // Wiped to black on each call so that no earlier frame shows through and letterboxed areas
        // stay black.
        b_base.eraseColor(Color.BLACK);
        return b_base;
    }

    /**
     * 获取主背景图片
     * @param format 海报图片的不同分辨率，1 为略缩导览，其他为输出图
     */
    private Bitmap getMainBitmap(@Format int format) {
        // The width is 150 for format 1 and 480 otherwise; the height is width divided by scale,
        // passed through adjustToEven. With scale 0.75 and format 1 that is 150 x 200.
        Size2D size2D = new Size2D(baseWidth, baseHeight);
        int screens = (1 == format ? 150 : 480);
        size2D.setSize(screens, FormatUtils.adjustToEven((int) (screens / scale), false));
        String cache_base = this.uuid + "_" + format + "_main";

        // Only format 1 results are put in the memory cache here; other formats are decoded again
        // on each call.
        Bitmap b_res = MediaCacheManager.getBitmapCache().getMemoryBitmap(cache_base);
        if (b_res == null) {
            b_res = BitmapUtil.decodeFileWithCache(uri, size2D.getWidth(), size2D.getHeight(),
                    false, false, fitCenter, -1, -1, true,
                    MediaCacheManager.getBitmapCache());
            if (b_res != null && 1 == format) {
                MediaCacheManager.getBitmapCache().put(cache_base, b_res);
            }
        }
        return b_res;
    }

    /**
     * With scale 1 the size is a square of 150 or 480. Otherwise format 1 gets 150 by an even
     * height from 150/scale, and other formats copy PhotoManager's output size.
     */
    private Size2D getSize(@Format int format) {
        Size2D base2D = new Size2D(baseWidth, baseHeight);
        int width = (1 == format ? 150 : 480);
        if (1f == scale) {
            base2D.setSize(width, width);
        } else {
            if (1 == format) base2D.setSize(width, FormatUtils.adjustToEven((int) (width / scale), true));
            else base2D.copyFrom(PhotoManager.getInstance().getOutputSize());
        }
        return base2D;
    }

    /**
     * 画板的渲染方法
     * @param format 渲染画面的输出类型
     * @return 返回目标bitmap数据
     */
    public synchronized Bitmap render(@Format int format) {

        // Formats other than 1 and 3 return the decoded picture as is, without the base bitmap or
        // stickers; a failed decode returns null.
        Bitmap b_res = getMainBitmap(format);
        if (b_res == null || (1 != format && 3 != format)) {
            return b_res;
        }

        // Maps layout space onto the output. For example, format 1 with scale 1 and a baseWidth of
        // 1080 gives 150/1080, about 0.139.
        float scaler = getSize(format).getWidth() * 1f / baseWidth;
        Bitmap b_temp = obtainBaseBitmap(format);

        //注入画布对象
        canvas.setBitmap(b_temp);
        // Saved so that the picture transform can be undone before the stickers are drawn with
        // their own transforms.
        int pointer = canvas.save(); //@1
        canvas.scale(scaler, scaler);

        //画面尺寸拟合操作
        srcRect.set(0, 0, b_res.getWidth(), b_res.getHeight());
        // Fit center crops the picture to fill the base box; otherwise the whole picture fits
        // inside it with black borders.
        if (isFitCenter()) {
            PointUtils.cropSizeCenter(new Size2D(srcRect), new Size2D(baseWidth, baseHeight), dstRect);
        } else {
            PointUtils.fitSizeInside(new Size2D(srcRect), new Size2D(baseWidth, baseHeight), dstRect);
        }

        // Canvas operations concatenate, so the bitmap is effectively scaled first, then rotated
        // about the pivot, then translated.
        canvas.translate(transformer.getTranslateX(), transformer.getTranslateY());
        canvas.rotate(transformer.getRawRotation(), transformer.getPivotX(), transformer.getPivotY());
        canvas.scale(transformer.getScaleX(), transformer.getScaleY(), transformer.getPivotX(), transformer.getPivotY());
        canvas.drawBitmap(b_res, srcRect, dstRect, textPaint);
        canvas.restoreToCount(pointer); //@1

        //画文字等表层素材
        for (StickerInfo sticker : stickers) {
            // Each sticker uses two save and restore pairs, one for its image and one for its
            // text, so that its transforms do not leak to the next sticker.
            pointer = canvas.save();
            Bitmap bitmap = sticker.getMainBg();
            Vertex vertex = sticker.getVertex();
            StickerConfig config = sticker.getConfig();
            float[] points = vertex.getPoints();

            canvas.scale(scaler, scaler);

            float pivotX = vertex.getAnchorX();
            float pivotY = vertex.getAnchorY();

            // Mirrored stickers rotate before scaling with a negated x scale; the text pass below
            // always uses the unmirrored order, so text is not flipped.
            if (vertex.mirrored()) {
                //反序操作
                canvas.rotate(vertex.getRotate(), pivotX, pivotY);
                canvas.scale(-1f * vertex.getScaleX(), vertex.getScaleY(), pivotX, pivotY);
            } else {
                canvas.scale(vertex.getScaleX(), vertex.getScaleY(), pivotX, pivotY);
                canvas.rotate(vertex.getRotate(), pivotX, pivotY);
            }

            // Moves the vertex point stored at points[8] and points[9] onto the anchor, so scale
            // and rotation act about the anchor.
            canvas.translate(pivotX - points[8], pivotY - points[9]);
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // points 0, 1 and 4, 5 are taken as the top-left and bottom-right corners of the
            // sticker's drawing box.
            dstRect.set(points[0], points[1], points[4], points[5]);
            //绘制气泡和贴图
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
            canvas.restoreToCount(pointer);

            //绘制文字
            pointer = canvas.save();

            canvas.scale(scaler, scaler);
            // Scale and rotate come in the same order as the unmirrored image pass, so the text
            // follows the box without being flipped.
            canvas.scale(vertex.getScaleX(), vertex.getScaleY(), pivotX, pivotY);
            canvas.rotate(vertex.getRotate(), pivotX, pivotY);
            canvas.translate(pivotX - points[8], pivotY - points[9]);

            // Unmodified stickers show their placeholder text; text longer than the config's
            // maximum length is cut, so a maximum of 10 keeps the first 10 characters.
            String content = sticker.modified() ? sticker.getText()[0] : sticker.getTextHolderI18n();
            if (content.length() > config.getMaxLength()) {
                content = content.substring(0, config.getMaxLength());
            }

            Typeface typeface = MediaFontManager.getTypeface(sticker.getFont());
            textPaint.setTypeface(typeface);
            textPaint.setColor(sticker.getColor());

            // srcRect and dstRect still hold this sticker's bitmap and box from the image pass, so
            // that pass must come first. Config values are in bitmap pixels; a 400-wide bitmap in
            // a 200-wide box gives a rate of 2, so a config x of 40 becomes 20.
            float scaleRate = srcRect.width() / dstRect.width(); //相对比例系数
            canvas.translate(dstRect.left + config.getX() / scaleRate, dstRect.top + config.getY() / scaleRate);
            float text_size = MediaTextHelper.fitTextSize(content, config.getWidth() / scaleRate,
                    config.getHeight() / scaleRate, 0, typeface);
            textPaint.setTextSize(text_size);

            // The text size is first fitted to the scaled config box; the layout helper returns
            // the StaticLayout and a vertical offset under the keys given here.
            SimpleArrayMap<String, Object> arrayMap = MediaTextHelper.layoutTextDefault(content.trim(), (int) (config.getWidth() / scaleRate),
                    (int) (config.getHeight() / scaleRate), textPaint, 1, 1, "layout", "offset");
            StaticLayout layout = (StaticLayout) arrayMap.get("layout");
            float offset = (float) arrayMap.get("offset");
            canvas.translate(0, offset);

            layout.draw(canvas);
            canvas.restoreToCount(pointer);
        }
        // For formats other than 1 this is the shared "output_base" bitmap, so a later render
        // overwrites it.
        return b_temp;
    }

    /**
     * 初始化自身的一个拷贝
     */
    @Override
    protected Object clone() {
        // Object.clone() is shallow, so the copy shares matrix, canvas, paint, transformer,
        // stickers and uuid with this state.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Transformer getTransformer() {
        return transformer;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    /**
     * Must match the layout the transformer and stickers were set up in before render(); 1080 by
     * 1920 moves the pivot to 540, 960.
     */
    public void setSize(int width, int height) {
        this.baseWidth = width;
        this.baseHeight = height;
        transformer.setPivot(width / 2f, height / 2f);
    }

    /**
     * The matrix is scaled about the given pivot, while the transformer receives only the factors.
     */
    public void scaleBy(float sx, float sy, float pivotX, float pivotY) {
        transformer.scale(sx, sy);
        matrix.postScale(sx, sy, pivotX, pivotY);
    }

    @Override
    public String toString() {
        return "PosterPhotoState{" +
                "uri='" + uri + '\'' +
                ", duration=" + duration +
                ", fitCenter=" + fitCenter +
                ", matrix=" + matrix +
                ", stickers=" + stickers +
                '}';
    }
}
