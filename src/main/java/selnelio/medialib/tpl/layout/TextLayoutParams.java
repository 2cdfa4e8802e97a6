/*
 * Holds the inputs for one MediaTextLayout pass in final fields, though the TextPaint it refers to
 * is resized by that layout.
 */
package selnelio.medialib.tpl.layout;

import android.text.TextPaint;

import com.prilanor.android.data.Size2D;

public class TextLayoutParams {
    final CharSequence text;
    final Size2D size;
    final TextPaint paint;
    final int horizontalAlign;
    final int verticalAlign;
    final float minTextSize;
    final boolean fixedTextSize;
    final boolean fitWidth;
    final boolean singleLine;
    final boolean multiParagraph;
    /**
     * Read from the paint at construction, so it already includes any reduction that earlier
     * passes made on a shared paint.
     */
    final float originalTextSize;

    public TextLayoutParams(CharSequence text, Size2D size, TextPaint paint, int horizontalAlign, int verticalAlign,
                            float minTextSize, boolean fixedTextSize, boolean fitWidth, boolean singleLine, boolean multiParagraph) {
        this.text = text;
        this.size = size;
        this.paint = paint;
        this.originalTextSize = paint.getTextSize();
        this.horizontalAlign = horizontalAlign;
        this.verticalAlign = verticalAlign;
        this.minTextSize = minTextSize;
        this.fixedTextSize = fixedTextSize;
        this.fitWidth = fitWidth;
        this.singleLine = singleLine;
        this.multiParagraph = multiParagraph;
    }

    /**
     * Horizontal codes are 0 for centre and 1 for start; any other value is laid out against the
     * opposite edge.
     */
    public boolean isAlignCenter() {
        return horizontalAlign == 0;
    }

    public boolean isAlignStart() {
        return horizontalAlign == 1;
    }

    /**
     * Vertical codes are 1 for top and 2 for bottom; any other value centres the text in the box.
     */
    public boolean isVerticalBottom() {
        return verticalAlign == 2;
    }

    public boolean isVerticalTop() {
        return verticalAlign == 1;
    }
}
