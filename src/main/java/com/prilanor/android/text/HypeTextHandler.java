/*
 * Abstract text handler holding a fixed text and color: decorate applies type spans to a
 * SpannableString through TypeTextHelper from offset 0, and applyPaint sets the paint to that
 * color with no underline.
 */
package com.prilanor.android.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public abstract class HypeTextHandler implements ITextHandler {

    private final String text;

    @ColorInt
    private final int color;

    public HypeTextHandler(@NonNull Context context, String text, @ColorInt int color) {
        this.text = text;
        this.color = color;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public SpannableString decorate(@NonNull SpannableString spannableString) {
        // Any exception from span application is printed and swallowed, and the same
        // SpannableString is returned either way.
        try {
            TypeTextHelper.applyTypeSpans(spannableString, 0, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    @Override
    public void applyPaint(@NonNull TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(false);
    }


}
