/*
 * Reads a text layer's settings from a JSON spec and builds the Paint used to draw it. Size,
 * alignment and flag fields are fixed at construction, while background, bounds, typeface, color
 * and size stay writable. createBackground is called separately with the text's own JSON, and
 * createPaint also records the typeface it picks.
 */
package selnelio.venus.vector;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;

import selnelio.venus.helper.Hand;

import org.json.JSONObject;

public final class TextAttrs {
    public final boolean mutable;
    public final boolean editable;
    public final boolean textMatte;
    public final boolean vertical;
    public final boolean singleLine;
    public final int width, height;
    public final int hAlign, vAlign;
    public TextBackground background;
    public TextBounds bounds;
    public Typeface typeface;
    public int textColor;
    public float textSize;

    public TextAttrs(JSONObject spec) {
        // Absent keys give 0 or false, and optDouble gives NaN, so a spec without "size" yields a
        // NaN text size.
        width = spec.optInt("width");
        height = spec.optInt("height");
        hAlign = spec.optInt("hAlign");
        vAlign = spec.optInt("vAlign");
        mutable = spec.optBoolean("mutable");
        editable = spec.optBoolean("editable");
        vertical = spec.optBoolean("vertical");
        textMatte = spec.optBoolean("textMatte");
        singleLine = spec.optBoolean("singleLine");
        textSize = (float) spec.optDouble("size");
        // Color.parseColor throws IllegalArgumentException when the string is not a recognised
        // color.
        textColor = Color.parseColor(spec.optString("color"));
        // Bounds start at the spec's width and height with origin 0,0.
        bounds = new TextBounds(width, height);
    }

    public void createBackground(JSONObject text) {
        background = TextBackground.newInstance(this, text);
    }

    /**
     * Non-editable text is forced bold and that typeface is stored in the typeface field; editable
     * text keeps the paint's own typeface and leaves the field untouched.
     */
    Paint createPaint() {
        Paint paint = Hand.newPaint();
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        if (!editable) {
            typeface = Typeface.DEFAULT_BOLD;
            paint.setTypeface(typeface);
        }

        if (!vertical) {
            // hAlign 1 is left, 2 is right, and any other value, including 0 from a missing key,
            // centres; TextBounds.makeX uses the same codes, so the anchor x matches this
            // alignment.
            switch (hAlign) {
                case 1:
                    paint.setTextAlign(Paint.Align.LEFT);
                    break;
                case 2:
                    paint.setTextAlign(Paint.Align.RIGHT);
                    break;
                default:
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
            }
        } else {
            // 竖排文字标志 (0x1000)
            paint.setFlags(paint.getFlags() | 0x1000);
            // On other releases vertical text keeps whatever alignment the paint already had.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                // Android 10 上竖排文字居中对齐
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
        return paint;
    }

}
