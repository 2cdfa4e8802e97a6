/*
 * Reads one text element's style from a JSON string: colour, content, bounds, alignment, font, and
 * stroke or shadow settings enabled by flag bits. Required keys are read with throwing getters, so
 * a missing key or a colour that cannot be parsed aborts construction with an exception. Alignment
 * values are renumbered on input. Stroke and shadow fields stay 0 unless they are enabled and
 * present.
 */
package selnelio.medialib.tpl.v1;

import android.graphics.Color;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class TextAttrs {
    private int flags;
    private int horizontalAlign;
    private int verticalAlign;
    private int fontSize;
    private int fontType;
    private String fontName;
    private double fontRatio;
    private double strokeWidth;
    private int strokeColor;
    private double shadowAngle;
    private double shadowDistance;
    private double shadowSoftness;
    private int shadowColor;
    private int color;
    private String text;
    private double left;
    private double top;
    private double right;
    private double bottom;

    /**
     * The parameter is the JSON source; the displayed text comes from its text key.
     */
    public TextAttrs(@NonNull String text) throws Exception {
        JSONObject o = new JSONObject(text);
        this.flags = o.getInt("flags");
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
        // exception leaves the constructor.
        this.color = Color.parseColor(o.getJSONObject("color").getString("argb"));
        this.text = o.getString("text");
        JSONObject bounds = o.getJSONObject("bounds");
        this.left = bounds.getDouble("left");
        this.top = bounds.getDouble("top");
        this.right = bounds.getDouble("right");
        this.bottom = bounds.getDouble("bottom");
        JSONObject align = o.getJSONObject("align");
        // Both axes are renumbered: source 0 becomes 1, 1 becomes 0, and 2 stays 2. Any other
        // source value leaves the field at 0, the same result as a source value of 1.
        switch (align.getInt("v")) {
            case 0:
                this.verticalAlign = 1;
                break;
            case 1:
                this.verticalAlign = 0;
                break;
            case 2:
                this.verticalAlign = 2;
                break;
        }
        switch (align.getInt("h")) {
            case 0:
                this.horizontalAlign = 1;
                break;
            case 1:
                this.horizontalAlign = 0;
                break;
            case 2:
                this.horizontalAlign = 2;
                break;
        }
        // 字数限制字段只做读取校验
        JSONObject chs = o.getJSONObject("chars");
        chs.getInt("min");
        chs.getInt("max");

        JSONObject font = o.getJSONObject("font");
        this.fontSize = font.getInt("size");
        this.fontType = font.getInt("type");
        this.fontName = font.getString("name");
        this.fontRatio = font.getDouble("ratio");

        // Bit value 1 enables stroke and bit value 2 enables shadow, so flags of 3 reads both. A
        // clear bit, or a set bit without the matching object, leaves those fields at 0.
        if ((this.flags & 1) != 0 && o.has("stroke")) {
            JSONObject str = o.getJSONObject("stroke");
            this.strokeWidth = str.getDouble("width");
            this.strokeColor = Color.parseColor(str.getJSONObject("color").getString("argb"));
        }
        if ((this.flags & 2) != 0 && o.has("shadow")) {
            JSONObject shadow = o.getJSONObject("shadow");
            this.shadowAngle = shadow.getDouble("angle");
            this.shadowDistance = shadow.getDouble("distance");
            // The alpha is read and discarded, so it must be present and numeric but has no effect
            // here.
            shadow.getDouble("alpha");
            this.shadowSoftness = shadow.getDouble("softness");
            this.shadowColor = Color.parseColor(shadow.getJSONObject("color").getString("argb"));
        }
    }

    public int getHorizontalAlign() {
        return horizontalAlign;
    }

    public int getVerticalAlign() {
        return verticalAlign;
    }

    public double getBottom() {
        return bottom;
    }

    public double getLeft() {
        return left;
    }

    public double getRight() {
        return right;
    }

    public double getTop() {
        return top;
    }

    public int getColor() {
        return color;
    }

    public String getFontName() {
        return fontName;
    }

    public double getFontRatio() {
        return fontRatio;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getFontType() {
        return fontType;
    }

    public double getShadowAngle() {
        return shadowAngle;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public double getShadowDistance() {
        return shadowDistance;
    }

    public double getShadowSoftness() {
        return shadowSoftness;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public double getStrokeWidth() {
        return strokeWidth;
    }

    public String getText() {
        return text;
    }
}
