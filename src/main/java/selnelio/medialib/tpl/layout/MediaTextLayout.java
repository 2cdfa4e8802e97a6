/*
 * Fits text into a fixed box for Android drawing. layoutParagraphs is the entry point: it splits
 * text into paragraphs when asked and passes each to layoutText. layoutText builds a StaticLayout,
 * shrinks the font in steps of 3 until the layout height fits, and computes a vertical offset. The
 * TextPaint in the params is changed in place and shared by every paragraph, so a reduction made
 * for one paragraph carries into the next. fitTextSize is a separate search that estimates a size
 * from the area and measures line breaks by hand.
 */
package selnelio.medialib.tpl.layout;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;

import androidx.annotation.NonNull;

import com.prilanor.android.data.Offset;
import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.TextKits;

import java.util.ArrayList;
import java.util.List;

final public class MediaTextLayout {

    private static final Logcat logger = Logcat.forClass(MediaTextLayout.class);

    private MediaTextLayout() {}

    /**
     * Passes an empty list to TextKits.insertSeparator with a non-breaking space, then puts a
     * ScaleXSpan of (1 + spacing) / 10 on the single character at each recorded index. Spacing 1
     * gives a width factor of 0.2 and spacing 0 gives 0.1. An index on the final character gets no
     * span.
     */
    public static CharSequence applyScaleSpacing(@NonNull CharSequence text, float spacing) {
        List<Integer> positions = new ArrayList<>(text.length() - 1 >= 0 ? text.length() : 1);
        CharSequence keep = TextKits.insertSeparator(text, "\u00A0", positions);
        SpannableString ss = new SpannableString(keep);
        for (Integer pos : positions) {
            if (pos + 1 < ss.length()) {
                ss.setSpan(new ScaleXSpan((1 + spacing) / 10), pos, pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        positions.clear();
        return ss;
    }

    public static String removeLineBreaks(CharSequence text) {
        return TextKits.insertSeparator(text, "\n", null);
    }

    /**
     * Returns a line-spacing multiplier for StaticLayout, not a pixel height: the top-to-bottom
     * extent divided by the paint's recommended spacing, times 0.8. For example, an extent of 30
     * and a spacing of 25 give 1.2 × 0.8 = 0.96.
     */
    private static float getLineHeight(@NonNull TextPaint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.bottom - fm.top;
        float height = textPaint.getFontMetrics(null);
        float ratio = lineHeight / height;
        return 0.8F * ratio;
    }

    private static TextLayoutResult layoutText(@NonNull TextLayoutParams params) {
        float lineHeight = getLineHeight(params.paint);
        int width = params.size.getWidth();
        int height = params.size.getHeight();
        // A single block gets 7 extra pixels between lines and 7 pixels of slack in the fit test
        // below; paragraphs get neither.
        float spacingAdd = params.multiParagraph ? 0F : 7F;
        // When fitWidth is on for a plain multi-line block, the width is unbounded so lines stay
        // unwrapped and the first line's natural width can be read later; otherwise lines wrap at
        // the box width.
        int targetWidth = !params.fitWidth || params.singleLine || params.multiParagraph ? width : Integer.MAX_VALUE;
        Layout.Alignment alignment = params.isAlignStart() ? Layout.Alignment.ALIGN_NORMAL : params.isAlignCenter()
                ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_OPPOSITE;
        StaticLayout layout = new StaticLayout(params.text, params.paint, targetWidth, alignment, lineHeight, spacingAdd, true);
        float textSize = params.paint.getTextSize();
        // Shrinks by 3 on each pass while the layout is taller than the box plus spacingAdd. When
        // the next step would reach minTextSize, the size is clamped to it and the loop stops even
        // if the text still overflows. From 40 with a minimum of 30 the sizes are 37, 34, 31, then
        // 30.
        while (!params.fixedTextSize && !TextUtils.isEmpty(params.text)
                && height + spacingAdd < layout.getHeight()) {
            if (params.paint.getTextSize() - 3F <= params.minTextSize) {
                params.paint.setTextSize(params.minTextSize);
                lineHeight = getLineHeight(params.paint);
                layout = new StaticLayout(params.text, params.paint, targetWidth, alignment, lineHeight, spacingAdd, true);
                logger.error("Failed to measure text size");
                break;
            }
            params.paint.setTextSize(textSize -= 3F);
            lineHeight = getLineHeight(params.paint);
            layout = new StaticLayout(params.text, params.paint, targetWidth, alignment, lineHeight, spacingAdd, true);
        }
        if (params.fitWidth) {
            if (params.multiParagraph) {
                int layoutHeight = layout.getHeight();
            } else {
                // Only the first line is measured. If it is wider than the box, the layout is
                // rebuilt at that width and left-aligned so it does not wrap; otherwise it is
                // rebuilt at the box width with the requested alignment.
                int layoutWidth = (int) layout.getLineWidth(0);
                if (layoutWidth > width) {
                    layout = new StaticLayout(params.text, params.paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, lineHeight, spacingAdd, true);
                } else {
                    layout = new StaticLayout(params.text, params.paint, width, alignment, lineHeight, spacingAdd, true);
                }
            }
        }
        // Top alignment uses 0, bottom uses the whole gap and anything else uses half, so a
        // 100-high box with a 60-high layout gives 20. The gap is negative when the text still
        // overflows.
        float targetOffsetY = height - layout.getHeight();
        targetOffsetY = params.isVerticalTop() ? 0 : params.isVerticalBottom() ? targetOffsetY : targetOffsetY / 2;
        return new TextLayoutResult(params, layout, new Offset(0, targetOffsetY));
    }

    public static List<TextLayoutResult> layoutParagraphs(@NonNull TextLayoutParams params) {
        List<TextLayoutResult> results = new ArrayList<>(1);

        if (params.multiParagraph) {
            String textString = params.text.toString();
            // Two or more consecutive newlines separate paragraphs, and a single newline stays
            // inside one. Each paragraph's new params share the same paint, so its
            // originalTextSize is whatever size earlier paragraphs left behind.
            String[] texts = textString.split("(\\n){2,}");
            TextLayoutResult shortest = null;
            for (String text : texts) {
                params = new TextLayoutParams(text, params.size, params.paint, params.horizontalAlign, params.verticalAlign,
                        params.minTextSize, params.fixedTextSize, params.fitWidth, false, true);
                TextLayoutResult TextLayoutResult = layoutText(params);
                results.add(TextLayoutResult);
                if (TextLayoutResult.params.paint.getTextSize() < params.originalTextSize) {
                    shortest = TextLayoutResult;
                }
            }

            if (shortest != null) {
                // 如果有某段文本字号较小，则统一其他文本的字号
                for (int i = 0; i < results.size(); i++) {
                    TextLayoutResult TextLayoutResult = results.get(i);
                    if (shortest == TextLayoutResult) {
                        break;
                    } else {
                        // Paragraphs before the last one that shrank were measured at a larger
                        // size. Rebuilding them with the shared paint gives them the final size,
                        // which later paragraphs already started at.
                        TextLayoutResult = layoutText(TextLayoutResult.params);
                        results.set(i, TextLayoutResult);
                    }
                }
            }
        } else {
            results.add(layoutText(params));
        }

        float lineHeight = Math.round(params.paint.getFontMetricsInt(null) * 0.8F + 7F);
        float biasY = params.isAlignCenter() ? (results.size() - 1) * lineHeight / 2F : 0F;
        for (int i = 0; i < results.size(); i++) {
            // Each offset moves along its first axis by i steps of lineHeight. Start alignment
            // walks the list backwards with positive steps. With three results and a step of 47,
            // the offsets are +94, +47, 0 for start; +47, 0, -47 for centre; and 0, -47, -94
            // otherwise.
            TextLayoutResult result = results.get(params.isAlignStart() ? results.size() - 1 - i : i);
            result.offset.offset((params.isAlignStart() ? 1 : -1) * i * lineHeight + biasY, 0F);
        }

        return results;
    }

    public static float fitTextSize(@NonNull CharSequence text, float width, float height, float lineSpacing, Typeface typeface) {
        TextPaint textPaint = new TextPaint();
        // The first guess is the smallest of height, width and sqrt(3·width·height/length): 300 by
        // 100 with 10 characters gives sqrt(9000) ≈ 94.9. For empty text the division gives
        // infinity, the minimum falls back to the box, and that size is returned because there is
        // nothing to measure.
        float initialSize = (float) Math.min(Math.min(height, width), Math.sqrt(width * height / text.length() * 3));
        textPaint.setTextSize(initialSize);
        textPaint.setTypeface(typeface);
        char[] chars = text.toString().toCharArray();
        float lineHeight = getLineHeight(textPaint);

        measure:
        while (true) {
            int lineCount = 0;
            for (int startLine = 0; startLine < chars.length; ) {
                int singleLineHeight = Math.round(textPaint.getFontMetricsInt(null) * lineHeight + lineSpacing);
                ++lineCount;

                int needToWriteChars = textPaint.breakText(chars, startLine, chars.length - startLine, width, null);

                // 遇到行内换行符时在换行符处断行
                String line = text.subSequence(Math.max(0, startLine), startLine + needToWriteChars).toString();
                if (line.contains("\n") && !line.endsWith("\n")) {
                    needToWriteChars = line.indexOf("\n") + 1;
                }

                // When a character fails to fit or the lines exceed the height, the size drops by
                // 3 and measuring restarts from the first character.
                if (needToWriteChars <= 0 || height < lineCount * singleLineHeight) {
                    // When the next step would leave no positive size, the search stops and returns
                    // half the initial guess.
                    if (textPaint.getTextSize() - 3 <= 0) {
                        logger.error("Failed to measure text size");
                        textPaint.setTextSize(initialSize / 2);
                        break;
                    } else {
                        // 缩小字号后重新测量
                        textPaint.setTextSize(textPaint.getTextSize() - 3);
                        lineHeight = getLineHeight(textPaint);
                        continue measure;
                    }
                }
                startLine += needToWriteChars;
            }

            return textPaint.getTextSize();
        }
    }
}
