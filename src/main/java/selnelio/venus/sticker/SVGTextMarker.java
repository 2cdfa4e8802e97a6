/*
 * Draws an SVG background with one editable text line on top of it. The text is moved and rotated
 * about its centre. onDrawImage lays out the text and keeps the result in txtCache. onDrawCache
 * replays that cache, so a full draw has to run before a cached one. Setters record font, colour
 * and text edits as VectorMarker bits that isImageChanged reports until the next draw clears them.
 */
package selnelio.venus.sticker;

import android.graphics.Canvas;
import android.graphics.Typeface;

import selnelio.venus.helper.Hand;
import selnelio.venus.vector.SVGDrawer;
import selnelio.venus.vector.TextAttrs;
import selnelio.venus.vector.TextCache;
import selnelio.venus.vector.TextDrawer;
import selnelio.venus.vector.VecContext;

import org.json.JSONObject;

public final class SVGTextMarker extends VectorMarker {
    private SVGDrawer svgDrawer;
    private TextDrawer txtDrawer;
    private String text, fontName;
    private int flags = 0;
    /** 文本渲染缓存,用于全量重绘/编辑文本 */
    private TextCache txtCache;
    private float translateX, translateY, rotateDegree;
    private float pivotX, pivotY;

    SVGTextMarker(VecContext context, SVGDrawer svgDrawer, TextAttrs attrs,
                  JSONObject marker, String text) {
        super(context);

        this.text = text;
        this.svgDrawer = svgDrawer;
        txtDrawer = new TextDrawer(attrs);
        rotateDegree = (float) marker.optDouble("angle", 0);
        translateX = (float) marker.optDouble("deltaX", 0);
        translateY = (float) marker.optDouble("deltaY", 0);
        // The pivot is the text box centre; taking it from the offsets turns the JSON centre
        // position into a top-left translation, as in LogoLayer.
        pivotX = marker.optInt("width") * 0.5f;
        pivotY = marker.optInt("height") * 0.5f;
        translateX -= pivotX;
        translateY -= pivotY;
    }

    @Override
    public void onDrawCache(VecContext context) {
        flags = 0;
        svgDrawer.draw(context);
        // transform saves the canvas and the restore below undoes it, so the SVG is drawn
        // untransformed and only the text is moved.
        transform(context.getCanvas());
        // Reuses the layout kept by the last onDrawImage instead of measuring the text again.
        txtDrawer.drawCache(context, txtCache);
        context.getCanvas().restore();
    }

    @Override
    public void onDrawImage(VecContext context) {
        flags = 0;
        svgDrawer.draw(context);
        transform(context.getCanvas());
        // Lays out the current text and keeps the result for later cached draws.
        txtCache = txtDrawer.drawText(context, text);
        context.getCanvas().restore();
    }

    /** 保存画布并应用文本的平移和旋转，调用方负责restore */
    private void transform(Canvas canvas) {
        canvas.save();
        canvas.translate(translateX, translateY);
        if (rotateDegree != 0)
            canvas.rotate(rotateDegree, pivotX, pivotY);
    }

    @Override
    public boolean isImageChanged() {
        return flags > 0;
    }

    @Override
    public boolean isEditable() {
        return true;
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
            txtDrawer.setTypeface(typeface);
            // An empty text draws nothing, so a font change then sets no flag.
            if (Hand.haveString(text))
                flags |= kMarker_Font_Changed;
        }
    }

    @Override
    public int getTextColor() {
        return txtDrawer.getTextColor();
    }

    @Override
    public void setTextColor(int textColor) {
        txtDrawer.setTextColor(textColor);
        // The flag is set on every call while text is present, even when the colour is the same.
        if (Hand.haveString(text))
            flags |= kMarker_Color_Changed;
    }

    @Override
    public void setText(String text, int textIndex) {
        if (Hand.isTextNotEquals(this.text, text)) {
            this.text = text;
            flags |= kMarker_Text_Changed;
        }
    }

    @Override
    public Typeface getTypeface() {
        return txtDrawer.getTypeface();
    }
}
