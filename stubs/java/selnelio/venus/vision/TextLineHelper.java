/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import selnelio.venus.helper.Size2f;

import java.util.ArrayList;
import java.util.Arrays;

/** Wraps runs of a caption into lines or columns of the box and draws them. */
final class TextLineHelper {
    private final Canvas canvas;
    private final TextPaint paint;
    private final float maxWidth;
    private final float maxHeight;

    TextLineHelper(Canvas canvas, TextPaint paint, float maxWidth, float maxHeight) {
        this.canvas = canvas;
        this.paint = paint;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    static boolean isEngOrNum(char c) {
        return (c >= 0x30 && c <= 0x39) || (c >= 0x41 && c <= 0x5A) || (c >= 0x61 && c <= 0x7A);
    }

    /** Splits the runs into lines no wider than the box. */
    ArrayList<TextBlock.InnerBlock[]> calculateText(TextBlock.InnerBlock[] blocks, float fontSize, float spacing) {
        paint.setTextSize(fontSize);
        ArrayList<TextBlock.InnerBlock[]> lines = new ArrayList<>();
        int start = 0;
        float width = 0;
        for (int i = 0; i < blocks.length; i++) {
            float w = paint.measureText(blocks[i].txt, 0, blocks[i].txt.length);
            if (i > start && width + w > maxWidth) {
                lines.add(Arrays.copyOfRange(blocks, start, i));
                start = i;
                width = 0;
            }
            width += w;
        }
        if (start < blocks.length) lines.add(Arrays.copyOfRange(blocks, start, blocks.length));
        return lines;
    }

    /** Splits the runs into columns no taller than the box. */
    ArrayList<TextBlock.InnerBlock[]> calculateVText(TextBlock.InnerBlock[] blocks, float fontSize, float spacing) {
        ArrayList<TextBlock.InnerBlock[]> columns = new ArrayList<>();
        int start = 0;
        float height = 0;
        for (int i = 0; i < blocks.length; i++) {
            float h = fontSize * blocks[i].txt.length + spacing / 2f;
            if (i > start && height + h > maxHeight) {
                columns.add(Arrays.copyOfRange(blocks, start, i));
                start = i;
                height = 0;
            }
            height += h;
        }
        if (start < blocks.length) columns.add(Arrays.copyOfRange(blocks, start, blocks.length));
        return columns;
    }

    float getBlockHeight(TextBlock.InnerBlock[] blocks, float spacing, float fontSize) {
        float height = 0;
        for (TextBlock.InnerBlock b : blocks) height += (fontSize + spacing) * b.txt.length;
        return height;
    }

    void drawHorizontal(TextBlock.InnerBlock[] blocks, float x, float y, float fontSize, float strokeWidth,
                        int strokeColor, int color, float spacing) {
        paint.setTextSize(fontSize);
        for (TextBlock.InnerBlock b : blocks) {
            if (strokeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                canvas.drawText(b.txt, 0, b.txt.length, x, y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawText(b.txt, 0, b.txt.length, x, y, paint);
            x += paint.measureText(b.txt, 0, b.txt.length);
        }
    }

    void drawVertical(TextBlock.InnerBlock[] blocks, float x, float y, float fontSize, float strokeWidth,
                      int strokeColor, int color, float spacing, Size2f boxSize) {
        paint.setTextSize(fontSize);
        float top = y;
        for (TextBlock.InnerBlock b : blocks) {
            for (int i = 0; i < b.txt.length; i++) {
                String c = String.valueOf(b.txt[i]);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawText(c, x, y, paint);
                y += fontSize + spacing / 2f;
            }
        }
        boxSize.width = fontSize + spacing;
        boxSize.height = y - top;
    }
}
