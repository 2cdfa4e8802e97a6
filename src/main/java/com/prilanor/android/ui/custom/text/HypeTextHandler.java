/*
 * Base handler that pairs a regex with a text color. Its apply step turns each non-empty match
 * into a clickable span through TypeTextHelper, and stylePaint colors those spans; subclasses
 * still supply onTextClick.
 */
package com.prilanor.android.ui.custom.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * 快速实现简单的样式
 */
public abstract class HypeTextHandler implements ITextHandler {

    protected final Context context;

    private final String pattern;

    @ColorInt
    private final int color;

    public HypeTextHandler(@NonNull Context context, String pattern, @ColorInt int color) {
        this.context = context;
        this.pattern = pattern;
        this.color = color;
    }

    @Override
    public String getPattern() {
        return pattern;
    }

    @Override
    public SpannableString apply(@NonNull SpannableString sequence) {
        try {
            // Spans are set on the passed object in place, so the same instance is returned. A
            // failure such as an invalid pattern is printed and keeps any spans already set.
            TypeTextHelper.applyHandler(sequence, 0, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sequence;
    }

    @Override
    public void stylePaint(@NonNull TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(false);
    }
}
