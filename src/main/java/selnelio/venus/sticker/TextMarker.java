/*
 * Draws a single text line through a TextDrawer, with no background. onDrawImage lays out the text
 * and stores a TextCache, which onDrawCache later replays. Font and text edits set VectorMarker
 * change bits. When the attributes are marked mutable, these edits also measure the new text and
 * resize the sticker to fit it.
 */
package selnelio.venus.sticker;

import android.graphics.Rect;
import android.graphics.Typeface;

import selnelio.venus.helper.Hand;
import selnelio.venus.vector.TextAttrs;
import selnelio.venus.vector.TextCache;
import selnelio.venus.vector.TextDrawer;
import selnelio.venus.vector.VecContext;

import org.json.JSONObject;

public final class TextMarker extends VectorMarker {
    private int flags;
    private String text, fontName;
    private TextAttrs attrs;

    /**
     * One Rect is reused to hold the measured text bounds for each resize.
     */
    private Rect bounds;
    private TextDrawer drawer;
    private TextCache cache;

    TextMarker(VecContext context, TextAttrs attrs, JSONObject marker, String text) {
        super(context);
        this.text = text;
        this.flags = 0;
        this.attrs = attrs;
        this.bounds = new Rect();
        this.drawer = new TextDrawer(attrs);
    }

    @Override
    public void onDrawCache(VecContext context) {
        flags = 0;
        drawer.drawCache(context, cache);
    }

    @Override
    public void onDrawImage(VecContext context) {
        flags = 0;
        // Only this path renews the cache, so a cached draw shows the text as laid out here.
        cache = drawer.drawText(context, text);
    }

    @Override
    public int getTextColor() {
        return drawer.getTextColor();
    }

    @Override
    public Typeface getTypeface() {
        return drawer.getTypeface();
    }

    @Override
    public boolean isEditable() {
        return attrs.editable;
    }

    @Override
    public boolean isImageChanged() {
        return flags > 0;
    }

    @Override
    public int getTextCount() {
        return 1;
    }

    @Override
    public String getFontName() {
        return fontName;
    }

    @Override
    public String getText(int textIndex) {
        return text;
    }

    @Override
    public void setTypeface(Typeface typeface, String fontName) {
        if (Hand.isTextNotEquals(this.fontName, fontName)) {
            this.fontName = fontName;
            drawer.setTypeface(typeface);
            if (Hand.haveString(text)) {
                flags |= kMarker_Font_Changed;
                // A mutable marker resizes because a new typeface changes the text's measured
                // size; a fixed one keeps its box.
                if (attrs.mutable) {
                    drawer.getTextBounds(text, bounds);
                    resize(bounds);
                }
            }
        }
    }

    @Override
    public void setTextColor(int textColor) {
        drawer.setTextColor(textColor);
        if (Hand.haveString(text))
            flags |= kMarker_Color_Changed;
    }

    @Override
    public void setText(String text, int textIndex) {
        // An unchanged text leaves the flags and the size as they are.
        if (Hand.isTextNotEquals(this.text, text)) {
            this.text = text;
            flags |= kMarker_Text_Changed;
            if (attrs.mutable) {
                drawer.getTextBounds(text, bounds);
                resize(bounds);
            }
        }
    }
}
