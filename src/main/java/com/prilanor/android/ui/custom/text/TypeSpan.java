/*
 * Clickable span that hands both clicks and drawing to its handler, together with the matched text
 * it covers.
 */
package com.prilanor.android.ui.custom.text;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

final class TypeSpan extends ClickableSpan {

    private final ITextHandler handler;
    private final String text;

    TypeSpan(ITextHandler handler, @NonNull String matched) {
        this.handler = handler;
        this.text = matched;
    }

    @Override
    public void onClick(View widget) {
        // Falls back to the handler's pattern when no matched text was stored.
        handler.onTextClick(widget, TextUtils.isEmpty(text) ? handler.getPattern() : text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The default link color and underline are set first, so the handler's styling overrides
        // them.
        super.updateDrawState(ds);
        handler.stylePaint(ds);
    }
}
