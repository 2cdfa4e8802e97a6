/*
 * Holds the layout and behaviour settings of one sticker: draw offset, target rectangle, colour,
 * alignment, font, animation frame range, rotate, mirror and single-line flags, localised titles
 * and contents, and a text length limit. One constructor parses a JSON description of either a
 * shaped text sticker or a frame animation. The other two build a plain rotatable box from a size
 * or from a watermark config. Fields are package-private, so classes in this package read them
 * directly, and isGlobal derives a looping mode from the frame range.
 */
package selnelio.medialib.effect.edit.sticker;

import android.graphics.Color;

import com.prilanor.android.media.ui.modul.edit.common.entity.EditWaterMDConfig;
import com.selnelio.tools.TextKits;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StickerConfig implements Cloneable, Serializable {
    private static final long serialVersionUID = 5935309304328146566L;

    /**
     * 绘制偏移量
     */
    int ox = 240, oy = 240;

    /**
     * 目标矩形坐标偏移信息
     */
    int x, y, width, height;

    /**
     * 字体颜色
     */
    int color;

    /**
     * 居中，居左，居右
     */
    int align = 0b1;

    /**
     * 使用字体序号
     */
    int font = 0;

    /**
     * 总帧数
     */
    int frameCount = 20;

    /**
     * 循环起始、结束帧
     */
    int start, end;

    /**
     * 允许旋转
     */
    boolean rotatable;

    /**
     * 允许翻转
     */
    boolean mirror;

    /**
     * 单行显示
     */
    boolean singleLine;

    /**
     * 名称(en, cn, tn)
     */
    String[] titles;

    /**
     * 内容(en, cn, tn)
     */
    String[] contents;

    /**
     * 文字最大数量
     */
    int maxLength;

    /**
     * When shape is true, object is switched to the nested "content" object after ox and oy. From
     * then on, flags, name, content and max_length are read from that nested object, not the top
     * level. A JSONException stops parsing at the failing key: fields read before it keep their
     * values and later ones keep their defaults. For example, a missing "flags" array leaves
     * titles, contents and maxLength unset.
     */
    StickerConfig(String content, boolean shape) {
        try {
            JSONObject object = new JSONObject(content);
            ox = object.getInt("ox");
            oy = object.getInt("oy");
            if (shape) {
                object = object.getJSONObject("content");
                x = object.getInt("x");
                y = object.getInt("y");
                width = object.getInt("width");
                height = object.getInt("height");
                if (object.has("color")) {
                    // Only the first string in the colour array is used.
                    color = Color.parseColor(object.getJSONArray("color").getString(0));
                }

                if (object.has("align")) {
                    align = object.getInt("align");
                }

                if (object.has("font")) {
                    font = object.getInt("font");
                }
            } else {
                // All three frame keys are required in the non-shape form.
                frameCount = object.getInt("num_frames");
                start = object.getInt("loop_start");
                end = object.getInt("loop_end");
            }

            JSONArray array = object.getJSONArray("flags");
            int length = array.length();
            for (int index = 0; index < length; index++) {
                String value = array.getString(index);
                // Unknown flag strings are ignored, and a repeated flag just sets the same field
                // again.
                if (value.equals("rotate")) {
                    rotatable = true;
                } else if (value.equals("mirror")) {
                    mirror = true;
                } else if (value.equals("singleline")) {
                    singleLine = true;
                }
            }

            if (object.has("name")) {
                JSONObject translate = object.getJSONObject("name");
                // Indices 0, 1 and 2 hold the en, cn and tn strings. If a key is missing, the
                // array is left partly filled and parsing stops.
                titles = new String[3];
                titles[0] = TextKits.normalizeNewlines(translate.getString("en"));
                titles[1] = TextKits.normalizeNewlines(translate.getString("cn"));
                titles[2] = TextKits.normalizeNewlines(translate.getString("tn"));
            }

            if (object.has("content")) {
                JSONObject translate = object.getJSONObject("content");
                contents = new String[3];
                contents[0] = TextKits.normalizeNewlines(translate.getString("en"));
                contents[1] = TextKits.normalizeNewlines(translate.getString("cn"));
                contents[2] = TextKits.normalizeNewlines(translate.getString("tn"));
            }

            if (object.has("max_length")) {
                maxLength = object.getInt("max_length");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a box of the given size without JSON; x, y, colour and frame data keep their field
     * defaults, such as frameCount 20.
     */
    StickerConfig(int w, int h) {
        ox = 240;
        oy = 240;
        width = w;
        height = h;
        rotatable = true;
        mirror = false;
    }

    StickerConfig(EditWaterMDConfig config) {
        ox = 240;
        oy = 240;
        width = config.getConfig().getWidth();
        height = config.getConfig().getHeight();
        rotatable = true;
        mirror = false;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the titles and contents arrays are shared between
        // a config and its clones.
        return super.clone();
    }

    public int getAlign() {
        return align;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isGlobal() {
        // Global when the loop end comes before its start, for example start 5 and end 0; equal
        // values, including the default 0 and 0, are not global.
        return end < start;
    }
}
