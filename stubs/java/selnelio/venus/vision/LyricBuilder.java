/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import selnelio.venus.helper.Size2i;

/** Draws one lyric line, centred, into a bitmap of the lyric area. */
public final class LyricBuilder {
    public Bitmap bitmap;
    private Canvas canvas;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public LyricBuilder(Size2i size) {
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        makeBitmap(size);
    }

    public void makeBitmap(Size2i size) {
        bitmap = Bitmap.createBitmap(Math.max(size.width, 1), Math.max(size.height, 1), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint.setTextSize(bitmap.getHeight() * 0.6f);
    }

    public void drawLine(LyricLine line) {
        bitmap.eraseColor(Color.TRANSPARENT);
        if (line.text == null) return;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = (bitmap.getHeight() - fm.ascent - fm.descent) / 2f;
        canvas.drawText(line.text, bitmap.getWidth() / 2f, y, paint);
    }
}
