/*
 * Puts a TypeSpan over each non-empty, non-overlapping match, using the handler's text as a
 * regular expression.
 */
package com.prilanor.android.text;

import android.text.SpannableString;
import android.text.Spanned;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TypeTextHelper {

    private TypeTextHelper() {
    }

    static SpannableString applyTypeSpans(SpannableString string, int position, @NonNull ITextHandler handler) {
        Pattern pattern = Pattern.compile(handler.getText());
        Matcher matcher = pattern.matcher(string);
        while (matcher.find()) {
            String group = matcher.group();
            // Each recursion scans again from the start and skips matches before position; pattern
            // ab on abxab spans 0-2, then 3-5.
            if (matcher.start() < position || group.isEmpty()) continue;
            TypeSpan span = new TypeSpan(handler, group);
            int end = matcher.start() + group.length();
            string.setSpan(span, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (end < string.length()) {
                applyTypeSpans(string, end, handler);
            }
            // Later matches are handled by the recursive call.
            break;
        }
        return string;
    }
}
