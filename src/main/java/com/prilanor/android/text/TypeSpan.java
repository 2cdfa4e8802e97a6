/*
 * Clickable span whose handler, on click, sets the view's text to the matched text, or to the
 * handler's own text when that is empty.
 */
package com.prilanor.android.text;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

final class TypeSpan extends TouchedClickableSpan {

    private final String text;
    private final ITextHandler handler;

    TypeSpan(ITextHandler handler, @NonNull String text) {
        this.handler = handler;
        this.text = text;
    }

    @Override
    public void onClick(@NonNull View view) {
        handler.setViewText(view, TextUtils.isEmpty(text) ? handler.getText() : text);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after the default link styling, so the handler's paint settings win.
        handler.applyPaint(ds);
    }
}
