/*
 * Draws a string into a VecContext canvas according to a TextAttrs, choosing a horizontal or
 * vertical layout once at construction. Each drawText call recomputes the target bounds, paints
 * the background first and then the text with the layout's shared Paint. It returns a TextCache of
 * positioned lines, so drawCache can repaint the same result later without measuring again. The
 * Paint's transfer mode and text size carry over between calls, so the order of steps inside each
 * draw matters.
 */
package selnelio.venus.vector;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.text.TextUtils;

import selnelio.venus.helper.Hand;

public final class TextDrawer {
    /**
     * DST_OUT keeps the destination only where the source is empty, so glyphs drawn with it erase
     * the background beneath them.
     */
    private final static Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private TextAttrs attrs;
    private TextLayout layout;
    private TextBounds bounds;

    public TextDrawer(TextAttrs attrs) {
        this.attrs = attrs;
        bounds = new TextBounds(attrs.bounds);
        layout = TextLayout.newInstance(attrs);
    }

    /**
     * Must run before any text is drawn, because it sets the transfer mode the text paint will
     * use; with a background and textMatte the text becomes a cut-out. The mode is reset to null
     * in every other case because the Paint is reused and would otherwise keep DST_OUT from an
     * earlier call.
     */
    private void drawBackground(Canvas canvas) {
        if (attrs.background != null) {
            attrs.background.draw(canvas, bounds);
            if (attrs.textMatte) {
                layout.paint.setXfermode(xfermode);
            } else {
                layout.paint.setXfermode(null);
            }
        } else {
            layout.paint.setXfermode(null);
        }
    }

    private void drawLine(Canvas canvas, TextLine line) {
        canvas.drawText(line.text, line.x, line.y, layout.paint);
    }

    private void drawLines(Canvas canvas, TextLine[] lines, Paint paint) {
        for (TextLine line : lines) {
            canvas.drawText(line.text, line.x, line.y, paint);
        }
    }

    /**
     * Overflow handling applies only to fixed-size text whose width, measured at attrs.textSize
     * into layout.rect, exceeds bounds.w. For example, a width of 300 against a bounds width of
     * 200 either shrinks one line or splits into floor(300/200 + 1) = 2 lines; otherwise one
     * aligned line is drawn.
     */
    private TextCache drawTextHorizontal(VecContext context, String text) {
        bounds.make(context.getBounds(), attrs.mutable);
        // Fills layout.rect, which scale and split read as their starting measurement, and resets
        // the paint to attrs.textSize after any earlier shrinking.
        layout.make(text);
        Rect rect = layout.rect;
        drawBackground(context.getCanvas());
        if (!attrs.mutable && rect.width() > bounds.w) {
            if (attrs.singleLine) {
                TextLine line = layout.scale(text, bounds);
                drawLine(context.getCanvas(), line);
                return new TextCache(line);
            } else {
                TextLine[] lines = layout.split(text, bounds);
                drawLines(context.getCanvas(), lines, layout.paint);
                return new TextCache(lines);
            }
        } else {
            TextLine line = new TextLine(text);
            line.x = bounds.makeX(attrs.hAlign);
            line.y = bounds.makeY(attrs.vAlign, rect);
            drawLine(context.getCanvas(), line);
            return new TextCache(line);
        }
    }

    private TextCache drawTextVertical(VecContext context, String text) {
        bounds.make(context.getBounds(), attrs.mutable);
        // No separate measuring step is needed here, because the vertical split sets the text size
        // and measures each character itself.
        TextLine[] lines = layout.split(text, bounds);
        drawBackground(context.getCanvas());
        drawLines(context.getCanvas(), lines, layout.paint);
        return new TextCache(lines);
    }

    /**
     * Redraws with the Paint as the last draw left it, including any shrunk text size. A
     * horizontal cache holds either one line or several, while a vertical cache always holds
     * lines.
     */
    public void drawCache(VecContext context, TextCache cache) {
        if (cache == null) return;
        drawBackground(context.getCanvas());
        if (!attrs.vertical) {
            if (cache.single != null) drawLine(context.getCanvas(), cache.single);
            if (cache.lines != null) drawLines(context.getCanvas(), cache.lines, layout.paint);
        } else {
            drawLines(context.getCanvas(), cache.lines, layout.paint);
        }
    }

    public TextCache drawText(VecContext context, String text) {
        // Null or empty text draws nothing, not even the background, and yields no cache.
        if (TextUtils.isEmpty(text)) return null;

        if (!attrs.vertical) {
            return drawTextHorizontal(context, text);
        } else {
            return drawTextVertical(context, text);
        }
    }

    /**
     * Writes the measurement into the caller's rect; for vertical text this is the height of the
     * stacked characters.
     */
    public void getTextBounds(String text, Rect bounds) {
        if (Hand.haveString(text)) {
            layout.make(text, bounds);
        }
    }

    public int getTextColor() {
        return attrs.textColor;
    }

    public Typeface getTypeface() {
        return attrs.typeface;
    }

    /**
     * A value of 0 is ignored. Other values update both attrs and the live Paint, so the next draw
     * uses them without rebuilding the layout.
     */
    public void setTextColor(int textColor) {
        if (textColor != 0) {
            attrs.textColor = textColor;
            layout.paint.setColor(textColor);
        }
    }

    /**
     * Null is ignored, keeping the current typeface.
     */
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            attrs.typeface = typeface;
            layout.paint.setTypeface(typeface);
        }
    }
}
