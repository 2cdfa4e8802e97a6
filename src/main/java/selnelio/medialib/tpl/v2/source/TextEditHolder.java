/*
 * Copies a template text layer's attributes into editable fields. The constructor stores the
 * attribute object and calls load, which takes the text, colour, stroke and a font name from it.
 * The setters change only these copies and never write back to attr; offsetBounds is the exception
 * and moves attr.bounds in place.
 */
package selnelio.medialib.tpl.v2.source;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.TplException;
import selnelio.medialib.tpl.v2.protocol.text.TextFont;
import selnelio.medialib.tpl.v2.protocol.text.TextStroke;
import selnelio.medialib.tpl.v2.protocol.text.TplTextAttr;

public class TextEditHolder {
    private String text;
    private int color;
    private String fontName;

    private int strokeWidth = 0;
    private int strokeColor = 0;

    /**
     * Defaults to opaque white, and load never changes it.
     */
    public int shadowColor = 0xffffffff;

    public float scale = -1f;
    public boolean editable = true;

    /**
     * getBounds returns this object's own Rect rather than a copy, so callers that modify it
     * change attr.
     */
    public final TplTextAttr attr;

    /**
     * load runs during construction, so attr.text and attr.font must be non-null; attr.stroke may
     * be null.
     */
    public TextEditHolder(@NonNull TplTextAttr attr) throws TplException {
        this.attr = attr;
        load();
    }

    public Rect getBounds() {
        return attr != null && attr.bounds != null ? attr.bounds : null;
    }

    public int getColor() {
        return color;
    }

    public String getFontName() {
        return fontName;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public String getText() {
        return text;
    }

    public void offsetBounds(int offsetX, int offsetY) {
        if (attr != null && attr.bounds != null) {
            // The shift is applied to the shared Rect, so every holder of this attr sees it.
            attr.bounds.offset(offsetX, offsetY);
        }
    }

    /**
     * Calling this again discards edits to text, colour and font; a null stroke leaves the earlier
     * stroke values unchanged.
     */
    public TextEditHolder load() {
        text = attr.text.chinese;
        color = attr.color;
        TextStroke stroke = attr.stroke;
        if (stroke != null) {
            setStrokeColor(stroke.color);
            setStrokeWidth(attr.stroke.width);
        }
        TextFont font = attr.font;
        int fontType = font.type;
        // Font types 0 and 1 map to the fixed names for the system font and the bold system font;
        // any other type uses font.name.
        if (0 == fontType) {
            fontName = "系统";
        } else if (1 == fontType) {
            fontName = "系统加粗";
        } else {
            fontName = font.name;
        }
        return this;
    }

    public TextEditHolder setColor(int color) {
        this.color = color;
        return this;
    }

    public TextEditHolder setFontName(String fontName) {
        this.fontName = fontName;
        return this;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public TextEditHolder setText(String text) {
        this.text = text;
        return this;
    }
}
