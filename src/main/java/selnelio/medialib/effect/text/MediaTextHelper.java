/*
 * Lays out text for a texture box with StaticLayout and picks font sizes that fit it. layoutText
 * builds a layout at the paint's size and shrinks the paint by 3 per round until the layout height
 * fits. It can also rebuild a single-line layout, then returns the layout and a vertical offset in
 * a map under keys the caller gives. layoutTextDefault calls it with a minimum size of 3 and no
 * special options. fitTextSize finds line breaks itself with breakText and returns a size without
 * building a layout. layoutText changes the size of the TextPaint passed in, so the caller sees
 * the final size on that paint.
 */
package selnelio.medialib.effect.text;

import static android.text.Layout.Alignment.ALIGN_CENTER;
import static android.text.Layout.Alignment.ALIGN_NORMAL;
import static android.text.Layout.Alignment.ALIGN_OPPOSITE;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.selnelio.tools.TextKits;

public final class MediaTextHelper {
    private MediaTextHelper() {}

    public static ArrayMap<String, Object> layoutText(
            @NonNull CharSequence text, int textureWidth, int textureHeight,
            @NonNull TextPaint textPaint, float minTextSize,
            int textAlign, int textGravity, boolean showFull, boolean singleLine, boolean adjustWidth,
            @NonNull String textLayoutKey, @NonNull String textOffsetKey) {
        ArrayMap<String, Object> result = new ArrayMap<>(2);
        int textWidth = textureWidth, textHeight = textureHeight;
        // An unadjusted single line is laid out with unlimited width so it never wraps; its real
        // width is read back later from the first line.
        if (singleLine && !adjustWidth) {
            textWidth = Integer.MAX_VALUE;
        }
        // textAlign 0 maps to normal, 1 to center, and any other value to opposite.
        Layout.Alignment textStyleAlignment = ALIGN_NORMAL;
        if (0 == textAlign) {
            textStyleAlignment = ALIGN_NORMAL;
        } else if (1 == textAlign) {
            textStyleAlignment = ALIGN_CENTER;
        } else {
            textStyleAlignment = ALIGN_OPPOSITE;
        }

        // Multiplier 0.8 and 7 px of extra line spacing are repeated in every rebuild, so the
        // heights compared in the loop come from the same spacing.
        StaticLayout layout = new StaticLayout(
                text,
                textPaint,
                textWidth,
                textStyleAlignment,
                0.8f, 7, true);
        float textSize = textPaint.getTextSize();
        // shrink the text until the layout fits the texture height
        while (!showFull && !TextUtils.isEmpty(text)) {
            // Stops when the layout is at most 7 px taller than the box; for example, a box of 100
            // and a layout of 106 is accepted. Otherwise the size drops by 3 until the next drop
            // would reach minTextSize. There the minimum is applied once and the loop ends even if
            // the text still overflows. showFull or empty text skips shrinking entirely.
            if (textHeight + 7 >= layout.getHeight()) {
                break;
            } else if (textPaint.getTextSize() - 3 <= minTextSize) {
                textPaint.setTextSize(minTextSize);
                layout = new StaticLayout(
                        text,
                        textPaint,
                        textWidth,
                        textStyleAlignment,
                        0.8f, 7, true);
                Log.e("measureAdjustSize>>>", "failed to measure text size");
                break;
            } else {
                textSize -= 3;
                textPaint.setTextSize(textSize);
                layout = new StaticLayout(
                        text,
                        textPaint,
                        textWidth,
                        textStyleAlignment,
                        0.8f, 7, true);
            }

        }

        if (singleLine) {
            if (adjustWidth) {
               textHeight = layout.getHeight();;
            } else {
                // The single line measured at unlimited width is rebuilt. If it is wider than the
                // texture, it uses its own width, left-aligned; otherwise it uses the texture
                // width with the requested alignment.
                int preferWidth = (int) layout.getLineWidth(0);
                if (preferWidth > textureWidth) {
                    layout = new StaticLayout(
                            text,
                            textPaint,
                            preferWidth,
                            Layout.Alignment.ALIGN_NORMAL,
                            0.8f, 7, true);
                } else {
                    layout = new StaticLayout(
                            text,
                            textPaint,
                            textureWidth,
                            textAlign == 0 ? ALIGN_NORMAL :
                                    textAlign == 1 ? ALIGN_CENTER : ALIGN_OPPOSITE,
                            0.8f, 7, true);
                }
            }
        }

        // Integer division, so an odd gap rounds toward zero. Texture 101 and layout 60 give 20,
        // and gravity 0 gives 0, 1 gives 20, and any other value gives 40. A layout taller than
        // the texture gives a negative offset.
        float offset = (textureHeight - layout.getHeight()) / 2;
        if (textGravity == 0) {
            offset = 0;
        } else if (1 == textGravity) {
            /* do nothing */
        } else {
            offset = offset * 2;
        }
        result.put(textLayoutKey, layout);
        result.put(textOffsetKey, offset);
        return result;
    }

    public static ArrayMap<String, Object> layoutTextDefault(
            CharSequence text, int textureWidth, int textureHeight,
            @NonNull TextPaint textPaint,
            int textAlign, int textGravity,
            @NonNull String textLayoutKey, @NonNull String textOffsetKey) {
        return layoutText(text, textureWidth, textureHeight, textPaint, 3,
                textAlign, textGravity, false, false, false,
                textLayoutKey, textOffsetKey);
    }

    /**
     * The first guess is sqrt(width * height / length * 3), capped by the smaller side. For
     * example, 300x100 with 10 chars gives sqrt(9000), about 94.9, which stays under 100. Empty
     * text divides a positive area by zero, giving infinity, so the guess becomes the smaller side
     * and the loop exits at once.
     */
    public static float fitTextSize(@NonNull CharSequence text, float width, float height, float lineSpace, Typeface typeface) {
        TextPaint paint = new TextPaint();
        float roughSize = (float) Math.sqrt(width * height / text.length() * 3);
        roughSize = Math.min(Math.min(height, width), roughSize);
        paint.setTextSize(roughSize);
        paint.setTypeface(typeface);
        char[] chars = text.toString().toCharArray();
        int pos = 0;
        int line = 0;
        boolean searching = true;
        while (searching) {
            if (pos >= chars.length) break;
            line++;
            // Line height is the sum of the absolute ascent, descent and leading at the current
            // size. It is recomputed on each pass because retries change the size.
            float lineHeight = Math.abs(paint.getFontMetrics().ascent) + Math.abs(paint.getFontMetrics().descent) + Math.abs(paint.getFontMetrics().leading);
            // breakText counts how many chars from pos fit in the width. If that run holds a line
            // separator before its end, the line is cut just after the first separator, so
            // explicit breaks start new lines.
            int count = paint.breakText(chars, pos, chars.length - pos, width, null);
            String lineText = text.subSequence(pos > 0 ? pos : 0, pos + count).toString();
            if (lineText.contains(TextKits.LINE_SEPARATOR) && !lineText.endsWith(TextKits.LINE_SEPARATOR)) {
                count = lineText.indexOf(TextKits.LINE_SEPARATOR) + TextKits.LINE_SEPARATOR.length();
            }
            // The layout fails if not even one char fits the width or the lines overflow the
            // height. Then the size drops by 3 and measuring restarts from the first line. When
            // the next step would leave no positive size it gives up with half the first guess.
            if (count <= 0 || height < line * lineHeight + (line - 1) * lineSpace) {
                if (paint.getTextSize() - 3 <= 0) {
                    paint.setTextSize(roughSize / 2);
                    Log.e("measureAdjustSize>>>", "failed to measure text size");
                    break;
                }
                paint.setTextSize(paint.getTextSize() - 3);
                // measure again from the first line with the smaller size
                pos = 0;
                line = 0;
                continue;
            }
            pos += count;
        }
        return paint.getTextSize();
    }

}
