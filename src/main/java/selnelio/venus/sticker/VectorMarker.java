package selnelio.venus.sticker;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import selnelio.venus.vector.VecContext;

/**
 * Base class for non-logo markers: it defines the change bits that subclasses OR into their flags,
 * and defaults that describe a marker with no text, no icon and no editing.
 */
public abstract class VectorMarker extends VectorSticker {
    /**
     * Each bit is a distinct power of two, so several edits combine in one int and any set bit
     * makes flags greater than zero.
     */
    public static int kMarker_Icon_Changed = 0x0002;
    public static int kMarker_Text_Changed = 0x0004;
    public static int kMarker_Font_Changed = 0x0008;
    public static int kMarker_Color_Changed = 0x0010;

    VectorMarker(VecContext context) {
        super(context);
    }

    @Override
    public boolean isLogoMarker() {
        return false;
    }

    @Override
    public int getTextCount() {
        return 0;
    }

    @Override
    public int getIconCount() {
        return 0;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public String getFontName() {
        return null;
    }

    @Override
    public Typeface getTypeface() {
        return null;
    }

    @Override
    public int getTextColor() {
        return 0;
    }

    @Override
    public String getText(int textIndex) {
        return null;
    }

    @Override
    public void setTypeface(Typeface typeface, String fontName) {
    }

    @Override
    public void setText(String text, int textIndex) {
    }

    @Override
    public void setTextColor(int textColor) {
    }

    @Override
    public void setIcon(Bitmap icon) {
    }
}
