/*
 * Fits horizontal text into a box, starting from the size measured into rect by make(text). scale
 * keeps a single line and shrinks it in 10% steps until it fits the width. split divides the text
 * into several lines, shrinking it if their combined height exceeds the box, and centers the block
 * vertically.
 */
package selnelio.venus.vector;

import android.graphics.Rect;

final class TextLayoutHorizontal extends TextLayout {
    private final static float kSpacing = 6.0f;

    TextLayoutHorizontal(TextAttrs attrs) {
        super(attrs);
    }

    @Override
    public void make(String text, Rect bounds) {
        paint.setTextSize(attrs.textSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
    }

    @Override
    public TextLine[] split(String text, TextBounds bounds) {
        float width = rect.width();
        float height = rect.height();
        // The width ratio plus one, floored, gives the line count; for example, a width of 450 in
        // a box width of 200 gives floor(3.25) = 3.
        int lines = (int) Math.floor(width / bounds.w + 1);
        if ((height * lines + kSpacing * (lines - 1)) <= attrs.bounds.h) {
            return createLines(text, bounds, lines);
        }
        float textSize = attrs.textSize;
        // shrink the text size until the lines fit the bounds height
        while ((height * lines + kSpacing * (lines - 1)) > bounds.h && (textSize *= 0.9f) > 12) {
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), rect);
            width = rect.width();
            height = rect.height();
            lines = (int) Math.floor(width / bounds.w + 1);
        }
        return createLines(text, bounds, lines);
    }

    private TextLine[] createLines(String text, TextBounds bounds, int linesCount) {
        TextLine[] lines = new TextLine[linesCount];
        for (int x = 0; x < linesCount; x += 1) {
            lines[x] = null;
        }
        int height = rect.height();
        // This is half the space left over once the block's total height is removed, which centers
        // the block in the box.
        float space = bounds.h * 0.5f - (height * linesCount + kSpacing * (linesCount - 1)) * 0.5f;
        // The first baseline sits one text height below the block's top, raised by rect.bottom,
        // the part below the baseline.
        float Y = bounds.y + space + height - rect.bottom;
        int offset = makeTextOffset(text, bounds.w, linesCount);
        for (int x = 0; x < linesCount; x += 1) {
            // The last line takes whatever text remains, so nothing is dropped when the offset
            // rounds down.
            int len = x == linesCount - 1 ? text.length() : Math.min(offset, text.length());
            lines[x] = new TextLine(text.substring(0, len));
            lines[x].x = bounds.makeX(attrs.hAlign);
            lines[x].y = Y;
            if (len < text.length()) {
                Y = lines[x].y + height + kSpacing;
                text = text.substring(len);
            } else {
                // Stops as soon as the text is used up, even if fewer lines were filled than were
                // allocated.
                break;
            }
        }
        return lines;
    }

    /**
     * With hAlign 0 the characters are shared out evenly; for example, 10 characters over 3 lines
     * gives 3 each. Otherwise the count is the share of characters that fits the width, for
     * example round(200/450 * 10) = 4.
     */
    private int makeTextOffset(String text, float width, int lines) {
        if (attrs.hAlign == 0) {
            return text.length() / lines;
        } else {
            return Math.round((width / rect.width()) * text.length());
        }
    }

    @Override
    public TextLine scale(String text, TextBounds bounds) {
        float textSize = attrs.textSize;
        // Shrinks by 10% per step until the width fits or the size would drop to 9 or below; for
        // example, 20 goes to 18, then 16.2, and so on.
        while (rect.width() > bounds.w && (textSize *= 0.9f) > 9) {
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), rect);
        }
        TextLine line = new TextLine(text);
        line.x = bounds.makeX(attrs.hAlign);
        line.y = bounds.makeY(attrs.vAlign, rect);
        return line;
    }
}
