/*
 * Base for measuring text and placing it within bounds, holding a Paint built from the attributes
 * and a scratch Rect reused by every measurement. make(text) fills that Rect, which the horizontal
 * split and scale then read, so it has to run before them. newInstance picks the subclass from
 * attrs.vertical.
 */
package selnelio.venus.vector;

import android.graphics.Paint;
import android.graphics.Rect;

public abstract class TextLayout {
    TextAttrs attrs;
    Paint paint;
    Rect rect = new Rect();

    TextLayout(TextAttrs attrs) {
        this.attrs = attrs;
        this.paint = attrs.createPaint();
    }

    public abstract void make(String text, Rect bounds);

    public abstract TextLine[] split(String text, TextBounds bounds);

    public abstract TextLine scale(String text, TextBounds bounds);

    public static TextLayout newInstance(TextAttrs attrs) {
        if (attrs.vertical) {
            return new TextLayoutVertical(attrs);
        } else {
            return new TextLayoutHorizontal(attrs);
        }
    }

    public void make(String text) {
        paint.setTextSize(attrs.textSize);
        paint.getTextBounds(text, 0, text.length(), rect);
    }
}
