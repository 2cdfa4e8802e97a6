/*
 * Builds one layer of a logo sticker from its JSON description and the zip that holds its assets,
 * then draws it onto a VecContext canvas. The type code picks the setup path: an SVG drawer, a
 * text drawer seeded with remembered text, typeface and colour from LogoHistory, a replaceable
 * user icon with an optional Bezier clip mask, or a plain packaged image. The same code picks the
 * draw path, which moves the canvas to the layer's top-left corner before drawing. LogoMarker owns
 * a list of these layers and calls draw and the setters on them.
 */
package selnelio.venus.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import selnelio.venus.helper.Hand;
import selnelio.venus.vector.SVGDrawer;
import selnelio.venus.vector.TextAttrs;
import selnelio.venus.vector.TextDrawer;
import selnelio.venus.vector.VecContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

final class LogoLayer {
    /** 0 = 文本, 1 = 用户图标, 2 = 图片, 3 = SVG */
    int type, index;
    String text;

    private Path mask;
    /**
     * icon is decoded from the zip; user comes from the history file or from setIcon, and a type 1
     * layer draws it in preference to icon.
     */
    private Bitmap icon, user;
    private SVGDrawer svgDrawer;
    private TextDrawer txtDrawer;
    /**
     * Maps the bitmap into layer space; it is created only for types 1 and 2, so setIcon needs a
     * layer of one of those types.
     */
    private Matrix matrix;
    /**
     * The layer centre in its own coordinates, used as the pivot for rotation and scaling.
     */
    private float pivotX, pivotY;
    private float deltaX, deltaY, angle;
    private float scaleX, scaleY;
    private float width, height;

    LogoLayer(JSONObject layer, ZipFile zipFile, LogoHistory logoHistory) throws IOException {
        type = layer.optInt("type");
        width = layer.optInt("width");
        height = layer.optInt("height");
        angle = (float) layer.optDouble("angle", 0);
        deltaX = (float) layer.optDouble("deltaX", 0);
        deltaY = (float) layer.optDouble("deltaY", 0);
        scaleX = (float) layer.optDouble("scaleX", 1);
        scaleY = (float) layer.optDouble("scaleY", 1);
        pivotX = width * 0.5f;
        pivotY = height * 0.5f;
        // The JSON offsets give where the layer centre goes, so half the size is subtracted to get
        // the top-left corner: width 200 and deltaX 150 give pivotX 100 and deltaX 50.
        deltaX -= pivotX;
        deltaY -= pivotY;

        final String filename = layer.optString("filename");

        switch (type) {
            case 3: {
                // The finally block closes the entry stream even when SVG parsing throws.
                InputStream stream = zipFile.getInputStream(zipFile.getEntry(filename));
                try {
                    svgDrawer = SVGDrawer.newInstance(stream);
                } finally {
                    stream.close();
                }
            }
            break;
            case 0: {
                index = layer.optInt("index");
                text = layer.optString("text");
                txtDrawer = new TextDrawer(new TextAttrs(layer));

                // 写入记忆化文本
                if (index == 1 && Hand.haveString(logoHistory.text1))
                    text = logoHistory.text1;
                if (index == 2 && Hand.haveString(logoHistory.text2))
                    text = logoHistory.text2;

                // Every text layer gets the history typeface and colour, overriding what TextAttrs
                // set.
                txtDrawer.setTypeface(logoHistory.typeface);
                txtDrawer.setTextColor(logoHistory.txtColor);
            }
            break;
            case 1: {
                JSONArray maskPath = layer.optJSONArray("maskPath");
                // With no mask points the mask stays null and drawIcon clips to the plain layer
                // rectangle instead.
                if (maskPath.length() > 0) {
                    mask = new Path();
                    makeMaskPath(maskPath);
                }

                matrix = new Matrix();
                if (Hand.haveString(filename)) {
                    InputStream stream = zipFile.getInputStream(zipFile.getEntry(filename));
                    icon = BitmapFactory.decodeStream(stream);
                    stream.close();
                }

                if (Hand.fileExists(logoHistory.iconPath)) {
                    float inSample;

                    user = BitmapFactory.decodeFile(logoHistory.iconPath);
                    if (user != null) {
                        // Scales the user bitmap so its width matches the longer layer side: a
                        // 120x80 layer and a 240-wide bitmap give a factor of 0.5.
                        inSample = Math.max(width, height) / user.getWidth();
                        matrix.reset();
                        matrix.postScale(inSample, inSample);
                    }
                }
            }
            break;
            case 2: {
                matrix = new Matrix();

                InputStream stream = zipFile.getInputStream(zipFile.getEntry(filename));
                icon = BitmapFactory.decodeStream(stream);
                stream.close();
            }
            break;
        }
    }

    /**
     * Translates to the corner, then scales about the centre so the layer stays in place, then
     * clips, so mask coordinates are in unscaled layer space; save and restore keep these changes
     * away from other layers.
     */
    private void drawIcon(Canvas canvas, Paint paint, Bitmap user) {
        canvas.save();
        canvas.translate(deltaX, deltaY);
        canvas.scale(scaleX, scaleY, pivotX, pivotY);
        if (mask != null)
            canvas.clipPath(mask);
        else
            canvas.clipRect(0, 0, width, height);
        canvas.drawBitmap(user, matrix, paint);
        canvas.restore();
    }

    void draw(VecContext context, Paint paint) {
        Canvas canvas = context.getCanvas();

        switch (type) {
            case 3: {
                if (svgDrawer != null)
                    svgDrawer.draw(context);
            }
            break;
            case 0: {
                canvas.save();
                canvas.translate(deltaX, deltaY);
                // Rotation turns about the layer centre, so the text spins in place rather than
                // about its corner.
                if (angle != 0)
                    canvas.rotate(angle, pivotX, pivotY);
                txtDrawer.drawText(context, text);
                canvas.restore();
            }
            break;
            case 1: {
                // Recycled bitmaps are skipped because drawing them fails; a recycled user bitmap
                // falls back to the packaged icon.
                if (user != null && !user.isRecycled())
                    drawIcon(canvas, paint, user);
                else if (icon != null && !icon.isRecycled())
                    drawIcon(canvas, paint, icon);
            }
            break;
            case 2: {
                if (icon != null && !icon.isRecycled())
                    drawIcon(canvas, paint, icon);
            }
            break;
        }
    }

    Typeface getTypeface() {
        return txtDrawer != null ? txtDrawer.getTypeface() : null;
    }

    int getTextColor() {
        return txtDrawer != null ? txtDrawer.getTextColor() : 0;
    }

    /**
     * Returns true only when Hand.haveString accepts the current text, so the marker records a
     * font change only when there is text to redraw.
     */
    boolean setTypeface(Typeface typeface) {
        if (txtDrawer != null) {
            txtDrawer.setTypeface(typeface);
            return Hand.haveString(text);
        }
        return false;
    }

    boolean setTextColor(int color) {
        if (txtDrawer != null) {
            txtDrawer.setTextColor(color);
            return Hand.haveString(text);
        }
        return false;
    }

    /**
     * Fills the layer by scaling the icon's shorter side to the layer's longer side: a 120x80
     * layer and a 300x200 icon give 120/200 = 0.6, an image of 180x120 that the clip crops.
     */
    boolean setIcon(Bitmap icon) {
        final Bitmap temp = user;
        user = icon;
        matrix.reset();
        if (icon != null) {
            final float ratio;
            if (icon.getHeight() > icon.getWidth())
                ratio = Math.max(width, height) / icon.getWidth();
            else
                ratio = Math.max(width, height) / icon.getHeight();
            matrix.postScale(ratio, ratio);
        }
        // The test compares references, so any different bitmap object, null included, counts as a
        // change.
        return temp != icon;
    }

    /**
     * 从JSON结构恢复剪切蒙板
     */
    private void makeMaskPath(JSONArray maskPath) {
        // Element 0 is a start point object; each later element is an array holding the end vertex
        // at 0 and the two control points at 1 and 2.
        JSONObject origin = maskPath.optJSONObject(0);
        float fromX = (float) origin.optDouble("x");
        float fromY = (float) origin.optDouble("y");
        mask.moveTo(fromX, fromY);

        JSONObject control1, control2, vertex;
        float x1, y1, x2, y2, x3, y3;
        for (int i = 1; i < maskPath.length(); i++) {
            JSONArray array = maskPath.optJSONArray(i);
            control1 = array.optJSONObject(1); x1 = (float) control1.optDouble("x"); y1 = (float) control1.optDouble("y");
            control2 = array.optJSONObject(2); x2 = (float) control2.optDouble("x"); y2 = (float) control2.optDouble("y");
            vertex   = array.optJSONObject(0); x3 = (float) vertex.optDouble("x");   y3 = (float) vertex.optDouble("y");
            mask.cubicTo(x1, y1, x2, y2, x3, y3);
        }
    }
}
