/*
 * Draws a rectangle behind a text layer, optionally rounded and outlined, sized by its TextBounds.
 * newInstance chooses a background configured from JSON, a default white matte with corner radius
 * 6 and no outline, or no background at all. The rect and paint are reused on every draw call.
 */
package selnelio.venus.vector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import selnelio.venus.helper.Hand;

import org.json.JSONObject;

final class TextBackground {
    private final RectF rect = new RectF();
    private final Paint paint = Hand.newPaint();

    private final int roundSize;
    private final int fillColor;

    private final int strokeWidth;
    private final int strokeColor;

    private TextBackground() {
        roundSize = 6;
        fillColor = Color.WHITE;
        strokeWidth = 0;
        strokeColor = Color.TRANSPARENT;
    }

    private TextBackground(JSONObject background) {
        roundSize = background.optInt("roundSize");
        fillColor = parseColor(background, "fillColor");
        strokeWidth = background.optInt("strokeWidth");
        strokeColor = parseColor(background, "strokeColor");
    }

    /**
     * An enabled "bgColor" object takes priority over textMatte; with neither, null is returned,
     * meaning no background, so callers must check before drawing.
     */
    static TextBackground newInstance(TextAttrs attrs, JSONObject data) {
        JSONObject background = data.optJSONObject("bgColor");
        if (background != null && background.optBoolean("enabled")) {
            return new TextBackground(background);
        } else if (attrs.textMatte) {
            return new TextBackground();
        }
        return null;
    }

    /**
     * A missing or empty key gives transparent, which draw treats as skipping that pass; a
     * non-empty string that is not a recognised color makes Color.parseColor throw.
     */
    private static int parseColor(JSONObject json, String key) {
        String value = json.optString(key);
        if (value.length() > 0) {
            return Color.parseColor(value);
        } else {
            return Color.TRANSPARENT;
        }
    }

    /**
     * The rect spans 0,0 to bounds.w,bounds.h, ignoring bounds.x and y. The outline is drawn first
     * and the fill then covers the inner half of the stroke, which is centred on the edge; for
     * example, strokeWidth 4 leaves 2 px of outline showing outside the fill.
     */
    void draw(Canvas canvas, TextBounds bounds) {
        this.rect.top = 0;
        this.rect.left = 0;
        this.rect.right = bounds.w;
        this.rect.bottom = bounds.h;
        if (this.strokeWidth > 0) {
            this.paint.setColor(this.strokeColor);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
            if (this.roundSize > 0) {
                canvas.drawRoundRect(this.rect, this.roundSize, this.roundSize, this.paint);
            } else {
                canvas.drawRect(this.rect, this.paint);
            }
        }

        // Only an exactly transparent fill is skipped; any other color, even a partly transparent
        // one, is painted.
        if (this.fillColor != Color.TRANSPARENT) {
            this.paint.setColor(this.fillColor);
            this.paint.setStyle(Paint.Style.FILL);
            if (this.roundSize > 0) {
                canvas.drawRoundRect(this.rect, this.roundSize, this.roundSize, this.paint);
            } else {
                canvas.drawRect(this.rect, this.paint);
            }
        }
    }
}
