/*
 * Contract for a text handler: a regex to match, a pass that adds spans to text, a click callback
 * for matched text, and styling for the span paint.
 */
package com.prilanor.android.ui.custom.text;

import android.text.SpannableString;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;

public interface ITextHandler {

    String getPattern();

    SpannableString apply(@NonNull SpannableString sequence);
    
    void onTextClick(@NonNull View widget, String text);

    void stylePaint(@NonNull TextPaint paint);
}
