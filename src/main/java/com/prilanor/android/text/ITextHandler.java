/*
 * Declares a text contract with four operations: return a string, decorate a SpannableString, put
 * a string into a View, and adjust a TextPaint.
 */
package com.prilanor.android.text;

import android.text.SpannableString;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;

public interface ITextHandler {
    String getText();
    SpannableString decorate(@NonNull SpannableString spannableString);
    void setViewText(@NonNull View view, String str);
    void applyPaint(@NonNull TextPaint paint);
}
