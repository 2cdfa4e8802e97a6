/*
 * Builds a logo sticker from JSON as an ordered list of LogoLayer objects and draws them in list
 * order, so later layers paint over earlier ones. Edits from the editor are sent on to the
 * matching layers: typeface and colour go to every text layer, text goes to the first text layer
 * with the given index, and an icon goes to the first icon layer. Each edit that a layer reports
 * as visible sets a VectorMarker bit in flags. isImageChanged reads those bits, and drawing clears
 * them.
 */
package selnelio.venus.sticker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import selnelio.venus.helper.Hand;
import selnelio.venus.vector.VecContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LogoMarker extends VectorSticker {
    private int iconCount, textCount;
    private String fontName;
    private ArrayList<LogoLayer> layers;
    /**
     * A bitmask of VectorMarker change bits that stays set until the next draw.
     */
    private int flags = 0;
    private Paint paint = Hand.newPaint();

    public static LogoMarker createInstance(JSONObject logo, ZipFile zipFile, LogoHistory logoHistory, float scale) throws IOException {
        /** 创建VecContext */
        VecContext context = VecContext.newInstance(
                logo.optInt("width"), logo.optInt("height"), scale);

        LogoMarker marker = new LogoMarker(context);
        marker.iconCount = logo.optInt("iconCount");
        marker.textCount = logo.optInt("textCount");
        // The value 6 is only the starting capacity; any number of layers can be added.
        marker.layers = new ArrayList<>(6);

        JSONArray layers = logo.optJSONArray("layers");
        for (int i = 0; i < layers.length(); i++) {
            JSONObject object = layers.optJSONObject(i);
            marker.layers.add(new LogoLayer(object, zipFile, logoHistory));
        }
        return marker;
    }

    private LogoMarker(VecContext context) {
        super(context);
    }

    @Override
    public void onDrawCache(VecContext context) {
        // No text cache is kept, so the cached path repaints every layer in full.
        onDrawImage(context);
    }

    @Override
    public void onDrawImage(VecContext context) {
        // Clearing before drawing means any edit made since the last draw makes isImageChanged
        // true.
        flags = 0;
        for (LogoLayer layer : layers)
            layer.draw(context, paint);
    }

    @Override
    public int getTextColor() {
        // Returns the first text layer's colour, and white when the logo has no text layer.
        for (LogoLayer layer : layers)
            if (layer.type == 0)
                return layer.getTextColor();
        return Color.WHITE;
    }

    @Override
    public Typeface getTypeface() {
        for (LogoLayer layer : layers)
            if (layer.type == 0)
                return layer.getTypeface();
        return null;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isImageChanged() {
        return flags > 0;
    }

    @Override
    public boolean isLogoMarker() {
        return true;
    }

    @Override
    public int getTextCount() {
        return textCount;
    }

    @Override
    public int getIconCount() {
        return iconCount;
    }

    @Override
    public String getFontName() {
        return fontName;
    }

    @Override
    public String getText(int textIndex) {
        for (LogoLayer layer : layers) {
            if (layer.type == 0 && layer.index == textIndex)
                return layer.text;
        }
        return null;
    }

    @Override
    public void setTypeface(Typeface typeface, String fontName) {
        // Runs only when Hand.isTextNotEquals reports a different font name, so applying the same
        // font again neither restyles the layers nor sets the flag.
        if (Hand.isTextNotEquals(this.fontName, fontName)) {
            this.fontName = fontName;
            for (LogoLayer layer : layers)
                if (layer.type == 0)
                    if (layer.setTypeface(typeface))
                        flags |= VectorMarker.kMarker_Font_Changed;
        }
    }

    @Override
    public void setTextColor(int textColor) {
        for (LogoLayer layer : layers)
            if (layer.type == 0)
                if (layer.setTextColor(textColor))
                    flags |= VectorMarker.kMarker_Color_Changed;
    }

    @Override
    public void setText(String text, int textIndex) {
        for (LogoLayer layer : layers) {
            // Only the first text layer with this index is updated; the break stops at it whether
            // or not the text differed.
            if (layer.type == 0 && layer.index == textIndex) {
                if (Hand.isTextNotEquals(layer.text, text)) {
                    layer.text = text;
                    flags |= VectorMarker.kMarker_Text_Changed;
                }
                break;
            }
        }
    }

    @Override
    public void setIcon(Bitmap icon) {
        for (LogoLayer layer : layers) {
            // Only the first icon layer receives the bitmap.
            if (layer.type == 1) {
                if (layer.setIcon(icon))
                    flags |= VectorMarker.kMarker_Icon_Changed;
                break;
            }
        }
    }
}
