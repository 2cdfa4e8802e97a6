/*
 * Builds and manages stickers whose bitmap is drawn by a VecContext, either from a JSON text
 * template, from a ZIP package holding config.json plus optional SVG or logo assets, or from a
 * plain SVG file. The static factories read the template, take only its first layer, and choose
 * the concrete subclass (TextMarker, SVGTextMarker, LogoMarker or SVGMarker), with null returned
 * when loading fails. Once built, callers redraw through drawCache or drawImage, which clear the
 * shared context before handing it to the subclass. They resize through the resize overloads and
 * roll back edits with the restore methods. The context is owned by the sticker and released in
 * destroy.
 */
package selnelio.venus.sticker;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.Size2i;
import selnelio.venus.vector.SVGDrawer;
import selnelio.venus.vector.TextAttrs;
import selnelio.venus.vector.VecContext;
import selnelio.venus.vision.VideoEditorClient;
import selnelio.venus.vision.VideoStickerCallback;
import selnelio.venus.vision.VideoStickerState;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc:以向量方式渲染文字、SVG 或 Logo 模板的贴纸
 */
public abstract class VectorSticker {

    /**
     * Drawing surface shared by every method here: it holds the bitmap returned by getImage, is
     * cleared before each draw, and is resized and finally destroyed through this class.
     */
    private VecContext context;
    /**
     * Size captured by resize(float) just before scaling, and the only value restore() resizes
     * back to; the Size2i and Rect overloads leave it untouched.
     */
    private Size2i savedSize;

    /**
     * 设置图标
     */
    public abstract void setIcon(Bitmap icon);

    /**
     * 设置文字字体
     */
    public abstract void setTypeface(Typeface typeface, String typefaceName);

    public abstract Typeface getTypeface();

    public abstract String getFontName();

    /**
     * 设置文字颜色
     */
    public abstract void setTextColor(int textColor);

    public abstract int getTextColor();

    public abstract boolean isEditable();

    /**
     * 绘制缓存
     */
    public abstract void onDrawCache(VecContext context);

    /**
     * 绘制图像
     */
    public abstract void onDrawImage(VecContext context);

    /**
     * True when either dimension of the current bitmap differs from the given size, so restore can
     * skip a resize when the size already matches.
     */
    public final boolean isImageSizeChanged(Size2i size2i) {
        Bitmap image = context.getImage();
        return !(image.getWidth() == size2i.width &&
          image.getHeight() == size2i.height);
    }

    VectorSticker(VecContext context) {
        this.context = context;
    }

    /**
     * 清空后重新绘制缓存
     */
    public final void drawCache() {
        // Clearing first means the subclass always draws onto an empty surface, so nothing from
        // the previous frame shows through.
        context.erase();
        onDrawCache(context);
    }

    /**
     * 清空后绘制图像
     */
    public final void drawImage() {
        // Same erase-then-draw order as drawCache, but hands the context to the image pass instead
        // of the cache pass.
        context.erase();
        onDrawImage(context);
    }

    /**
     * 重设绘图尺寸
     *
     * @param scaleOffset 缩放比例
     */
    public final void resize(float scaleOffset) {
        // 保存一份原始尺寸
        savedSize = context.getImageSize();
        // 放大后的尺寸重置
        context.resize(savedSize.mutiply(scaleOffset));
    }

    /**
     * 重设绘图尺寸
     */
    public final void resize(Size2i size2i) {
        context.resize(size2i);
    }

    /**
     * 重设绘图尺寸
     */
    public final void resize(Rect newBox) {
        context.resize(newBox);
    }

    /**
     * 恢复尺寸
     */
    public final void restore() {
        // Expects resize(float) to have run first, since that is where savedSize is stored;
        // several scaled resizes in a row each overwrite it with the size current at that moment.
        context.resize(savedSize);
    }

    /**
     * 还原状态
     * <p>
     * 文字编辑导致的变化：color/text/typeface
     * <p>
     * 以及缩放与尺寸
     */
    public final void restore(VideoStickerState copy, VideoStickerCallback callback) {

        // A null snapshot means nothing to roll back, so neither text nor size is touched.
        if (copy == null) return;

        // Text colour, text and typeface are restored only for editable stickers; the colour is
        // always reapplied, while text and font are applied only when the snapshot holds a
        // non-empty value according to Hand.haveString.
        if (isEditable()) {

            // 先恢复文字状态
            setTextColor(copy.color);
            // Only the first text slot is restored; slots are numbered from 1, matching
            // getEditText.
            if (Hand.haveString(copy.text)) {
                setText(copy.text, 1);
            }
            if (Hand.haveString(copy.fontName)) {
                // The font is rebuilt by name through the callback, and the same name is stored
                // alongside it so getFontName reports it.
                setTypeface(callback.createTypeface(copy.fontName),
                  copy.fontName);
            }
        }

        // 可设置的值进行还原
        copy.scaleX = 1;
        // Both scale factors on the caller's snapshot object are reset to 1, so the snapshot
        // itself is changed by this call.
        copy.scaleY = 1;
        // 还原大小
        if (copy.scaledWidth > 0 && copy.scaledHeight > 0) {
            // A size is restored only when both scaled dimensions are positive; for example 0 by
            // 300 leaves the bitmap as it is.
            Size2i imageSize = new Size2i(copy.scaledWidth, copy.scaledHeight);
            if (isImageSizeChanged(imageSize)) {
                context.resize(imageSize);
            }
        }
    }

    public final Bitmap getImage() {
        return context.getImage();
    }

    public final Size2i getBounds() {
        return context.getBounds();
    }

    // region 文字模版

    /**
     * 是否是 logo 水印
     */
    public abstract boolean isLogoMarker();

    /**
     * 是否被编辑过
     */
    public abstract boolean isImageChanged();

    /**
     * 设置第 textIndex 个文字
     */
    public abstract void setText(String textString, int textIndex);

    /**
     * 文字个数
     */
    public abstract int getTextCount();

    /**
     * 获取第 index 个文字
     */
    public abstract String getText(int index);

    /**
     * 获取编辑的文字
     */
    public String[] getEditText() {
        // Text indices start at 1, so with a count of 3 the loop calls getText(1), getText(2) and
        // getText(3) and stores the results in slots 0, 1 and 2.
        String[] texts = new String[getTextCount()];
        for (int i = 1; i < getTextCount() + 1; i++) {
            texts[i - 1] = getText(i);
        }
        return texts;
    }

    /**
     * 设置编辑的文字
     */
    public void setEditText(String[] texts) {
        // Uses the same 1-based mapping as getEditText, so texts needs at least getTextCount()
        // entries or the array access fails.
        for (int i = 1; i < getTextCount() + 1; i++) {
            setText(texts[i - 1], i);
        }
    }

    /**
     * 获取图片个数
     */
    public abstract int getIconCount();

    // endregion

    public final void destroy() {
        // Releases the shared context; the sticker should not be drawn or resized after this.
        context.destroy();
    }

    /**
     * 绘制向量模板
     *
     * @param jsonName 本地的 JSON 文件路径
     */
    public static VectorSticker createWithJSON(@NonNull String jsonName,
                                               float editorVersions) {

        // Returns null when the file cannot be parsed into a JSON object; otherwise the private
        // overload builds the sticker.
        JSONObject mainTree = Hand.readJsonObject(new File(jsonName));
        return mainTree != null ?
          createWithJSON(mainTree, editorVersions) : null;
    }

    /**
     * @param cxt ZIP 文件路径
     */
    public static VectorSticker createWithZIP(@NonNull String cxt,
                                              @NonNull VideoEditorClient client,
                                              float editorVersions) {

        VectorSticker vSticker = null;
        ZipFile zipFile = null;

        // Any exception during opening or parsing is printed and swallowed, so a bad package
        // yields null instead of an error.
        try {
            zipFile = new ZipFile(new File(cxt));
            vSticker = createWithZIP(zipFile, client, editorVersions);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The ZipFile is handed to Hand.closeStream in finally whether creation succeeded or
            // threw.
            Hand.closeStream(zipFile);
        }

        return vSticker;
    }

    public static VectorSticker createWithSVG(@NonNull String svgName,
                                              float editorVersions) {

        // Returns null when SVGDrawer cannot produce a drawer for the given path.
        SVGDrawer drawer = SVGDrawer.newInstance(svgName);
        return drawer != null ? new SVGMarker(drawer, editorVersions) : null;
    }

    // region 创建方法

    private static VectorSticker createWithJSON(JSONObject document, float editorVersions) {

        // The canvas size is read from the whole document, while the text attributes below come
        // from layer 0 alone.
        Size2i size2i = new Size2i(document);
        // Layers 只用第一个
        JSONArray layers = document.optJSONArray("layers");

        // Expects a layers array whose first element is an object; any later layers are ignored.
        JSONObject layer0 = layers.optJSONObject(0);
        TextAttrs mParams = new TextAttrs(layer0);
        // 渲染背景
        mParams.createBackground(document);

        // region 描述文字模版
        if (mParams.editable) {
            // Editable templates start with the layer's literal text, which the user can later
            // replace through setText.
            String originText = layer0.optString("text");
            VecContext vContext = VecContext.newInstance(mParams, size2i, originText, editorVersions);
            return new TextMarker(vContext, mParams, layer0, originText);
        }
        // endregion

        // region 描述格式化时间模版
        else {
            // Non-editable layers carry a date pattern, which is turned into the current date or
            // time text once, at creation.
            String format = layer0.optString("format");
            String realText = makeFormatTimeDate(format);
            VecContext vContext = VecContext.newInstance(mParams, size2i, realText, editorVersions);
            return new TextMarker(vContext, mParams, layer0, realText);
        }
        // endregion
    }

    private static VectorSticker createTextSticker(ZipFile zipFile, JSONObject document,
                                                   float editorVersions) throws Exception {

        Size2i size2i = new Size2i(document);
        // Layers 只用第一个
        JSONArray layers = document.optJSONArray("layers");

        JSONObject layer0 = layers.optJSONObject(0);
        TextAttrs mParams = new TextAttrs(layer0);
        // optString yields an empty string when bgImage is absent, so isEmpty below covers both a
        // missing key and an empty value.
        String background = document.optString("bgImage");
        String originText = layer0.optString("text");

        // Without a background image the background is built from the document, and a plain
        // TextMarker is returned, the same as the editable JSON path.
        if (TextUtils.isEmpty(background)) {
            mParams.createBackground(document);
            VecContext vContext = VecContext.newInstance(mParams, size2i, originText, editorVersions);
            return new TextMarker(vContext, mParams, layer0, originText);
        }

        // 以 SVG 背景图作为底图
        SVGDrawer drawer = SVGDrawer.newInstance(
          zipFile.getInputStream(zipFile.getEntry(background)));
        // With a bgImage, the SVG is read from the ZIP entry of that name and drawn under the
        // text; if no drawer is produced, the method returns null.
        if (drawer != null) {
            VecContext vContext = VecContext.newInstance(mParams, size2i, originText, editorVersions);
            return new SVGTextMarker(vContext, drawer, mParams, layer0, originText);
        }

        return null;
    }


    private static VectorSticker createWithZIP(ZipFile zipFile,
                                               VideoEditorClient client,
                                               float editorVersions) throws Exception {

        ZipEntry configEntry = zipFile.getEntry("config.json");
        // The buffer is the entry's declared size plus 32 spare bytes, and the loop below fills at
        // most that many.
        byte[] cache = new byte[((int) configEntry.getSize()) + 32];
        InputStream inputStream = zipFile.getInputStream(configEntry);
        // Reads repeatedly, since one read may return fewer bytes than asked; it stops when the
        // buffer is full or read returns 0 or -1.
        int readNum = 0;
        int count;
        while (readNum < cache.length
          && (count = inputStream.read(cache, readNum, cache.length - readNum)) > 0) {
            readNum += count;
        }
        inputStream.close();
        // Only the bytes actually read are decoded, using the platform default charset, so the
        // spare tail of the buffer never reaches the JSON parser.
        String template = new String(cache, 0, readNum);
        JSONObject document = new JSONObject(template);
        // optBoolean defaults to false, so a config without isLogo is treated as a text template.
        boolean isLogo = document.optBoolean("isLogo");

        // Logo 样式
        if (isLogo) {
            // The history starts empty and is filled by the client; if that step fails, the logo
            // is still created with whatever the history holds.
            LogoHistory history = new LogoHistory();
            takeLogoHistory(client, history);
            return LogoMarker.createInstance(document, zipFile, history, editorVersions);
        }
        // 描述文字模版
        else {
            return createTextSticker(zipFile, document, editorVersions);
        }
    }

    // endregion

    private static String makeFormatTimeDate(String format) {

        // Each supported pattern is matched exactly; MONTH from Calendar is zero-based, hence the
        // month + 1 in every branch.
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);

        if ("MM.DD".equals(format)) {
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Month and day are not zero-padded: on March 5, MONTH is 2, so this yields "3.5".
            return String.format(Locale.CHINESE, "%d.%d", month + 1, day);
        } else if ("MM/DD".equals(format)) {
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return String.format(Locale.CHINESE, "%d/%d", month + 1, day);
        } else if ("MM/DD HH:mm".equals(format)) {
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Only hours and minutes are padded: on March 5 at 9:05 this yields "3/5 09:05".
            return String.format(Locale.CHINESE, "%d/%d %02d:%02d", month + 1, day, hour, minute);
        } else if ("MM月DD日".equals(format)) {
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return String.format(Locale.CHINESE, "%d月%d日", month + 1, day);
        } else if ("MM月DD日 HH:mm".equals(format)) {
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            return String.format(Locale.CHINESE, "%d月%d日 %02d:%02d", month + 1, day, hour, minute);
        } else if ("YYYY.MM.DD".equals(format)) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return String.format(Locale.CHINESE, "%d.%d.%d", year, month + 1, day);
        } else if ("YYYY/MM/DD".equals(format)) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return String.format(Locale.CHINESE, "%d/%d/%d", year, month + 1, day);
        } else if ("YYYY/MM/DD HH:mm".equals(format)) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            return String.format(
              Locale.CHINESE, "%d/%d/%d %02d:%02d",
              year, month + 1, day, hour, minute);
        } else if ("YYYY-MM-DD".equals(format)) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return String.format(Locale.CHINESE, "%d-%d-%d", year, month + 1, day);
        } else if ("YYYY年MM月DD日".equals(format)) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return String.format(Locale.CHINESE, "%d年%d月%d日", year, month + 1, day);
        } else if ("YYYY年MM月DD日 HH:mm".equals(format)) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            return String.format(
              Locale.CHINESE, "%d年%d月%d日 %02d:%02d",
              year, month + 1, day, hour, minute);
        } else if ("HH:mm".equals(format)) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            return String.format(Locale.CHINESE, "%02d:%02d", hour, minute);
        } else if ("HH点mm分".equals(format)) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Unlike the HH:mm branch, nothing is padded here, so 9:05 becomes "9点5分".
            return String.format(Locale.CHINESE, "%d点%d分", hour, minute);
        } else if ("YYYY年".equals(format)) {
            int year = calendar.get(Calendar.YEAR);
            return String.format(Locale.CHINESE, "%d年", year);
        } else if ("M月".equals(format)) {
            int month = calendar.get(Calendar.MONTH);
            return String.format(Locale.CHINESE, "%d月", month + 1);
        } else if ("D日".equals(format)) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return String.format(Locale.CHINESE, "%d日", day);
        } else if ("星期X".equals(format)) {
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so slot 0 is never read;
            // Sunday maps to slot 1 and Monday (2) to slot 2.
            String[] weekList = new String[]{"日", "日", "一", "二", "三", "四", "五", "六"};
            return String.format(Locale.CHINESE, "星期%s", weekList[dayOfWeek]);
        } else {
            // Patterns not listed above are returned as they are and shown as literal text.
            return format;
        }
    }

    private static void takeLogoHistory(VideoEditorClient client, LogoHistory logoHistory) {
        // Failures from the client are printed and ignored so that loading the logo can go on.
        try {
            client.takeLogoHistory(logoHistory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
