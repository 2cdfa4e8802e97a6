/*
 * Lays text out as a column, one character per line. make reports the column's extent by stacking
 * each glyph's height plus a 4-pixel gap and keeping the widest left and right edges. split places
 * each character below the previous one at half the box width. scale has nothing to do for a
 * column and returns null.
 */
package selnelio.venus.vector;

import android.graphics.Rect;
import android.os.Build;

final class TextLayoutVertical extends TextLayout {
    private final static float kSpacing = 4.0f;

    TextLayoutVertical(TextAttrs attrs) {
        super(attrs);
    }

    @Override
    public void make(String text, Rect bounds) {
        paint.setTextSize(attrs.textSize);
        String vc = String.valueOf(text.charAt(0));
        // The first character sets the starting rectangle; each later one adds its height and the
        // gap to the bottom. For example, three glyphs 20 high give the first glyph's height plus
        // 48.
        paint.getTextBounds(vc, 0, 1, bounds);
        for (int x = 1; x < text.length(); x += 1) {
            vc = String.valueOf(text.charAt(x));
            paint.getTextBounds(vc, 0, 1, rect);
            bounds.bottom += rect.height();

            bounds.bottom += kSpacing;
            bounds.left = Math.min(rect.left, bounds.left);
            bounds.right = Math.max(rect.right, bounds.right);
        }
    }

    @Override
    public TextLine[] split(String text, TextBounds bounds) {
        TextLine[] lines = new TextLine[text.length()];
        paint.setTextSize(attrs.textSize);
        float X = bounds.w * 0.5f;
        // Y tracks the top of the next glyph, starting one gap below the top.
        float Y = kSpacing;
        String vc;
        for (int x = 0; x < lines.length; x += 1) {
            vc = String.valueOf(text.charAt(x));
            lines[x] = new TextLine(vc);
            paint.getTextBounds(vc, 0, 1, this.rect);

            lines[x].x = X;
            // On Android Q the baseline offset is the glyph height. Elsewhere it is toTop(top),
            // which is never negative.
            lines[x].y = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                    ? rect.height() : toTop(rect.top);
            lines[x].y += Y;
            Y += rect.height() + kSpacing;
        }
        return lines;
    }

    /**
     * Returns the magnitude, that is, the distance from the glyph's top to its baseline when top
     * lies above the baseline.
     */
    private static float toTop(float v) {
        if (v < 0) return -v;
        else return v;
    }

    @Override
    public TextLine scale(String text, TextBounds bounds) {
        return null;
    }
}
