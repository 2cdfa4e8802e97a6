/*
 * Finds regex matches for a handler and covers each match with a TypeSpan, one match per recursive
 * call.
 */
package com.prilanor.android.ui.custom.text;

import android.text.Spannable;
import android.text.SpannableString;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TypeTextHelper {

    private TypeTextHelper() {
    }

    static SpannableString applyHandler(SpannableString sequence, int fromIndex, @NonNull ITextHandler handler) throws Exception {

        Matcher matcher = Pattern.compile(handler.getPattern()).matcher(sequence);

        while (matcher.find()) {
            String matched = matcher.group();
            if (matcher.start() >= fromIndex && !matched.isEmpty()) {
                TypeSpan span = new TypeSpan(handler, matched);
                // Holds the exclusive end offset of the match.
                int exclusiveStart = matcher.start() + matched.length();
                sequence.setSpan(span, matcher.start(), exclusiveStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (exclusiveStart < sequence.length()) {
                    applyHandler(sequence, exclusiveStart, handler);
                }
                break;
            }
        }
        return sequence;
    }
}
