/*
 * Enforces a weighted length limit on an EditText, where two non-CJK characters count as one, by
 * passing each edit through the shared TextMonitor counters and reporting the outcome to a
 * TextFilterResult. beforeTextChanged handles pure deletions, onTextChanged handles insertions and
 * adjusts the InputFilter, and afterTextChanged forwards the Editable.
 */
package com.selnelio.tools;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

class MonitorTextWatcher extends ListenerUtils.SimpleTextWatcher {
    final TextMonitor.TextFilterResult result;
    final EditText editText;
    final int maxLength;
    final TextMonitor owner;

    MonitorTextWatcher(TextMonitor owner, int maxLength, EditText editText, TextMonitor.TextFilterResult result) {
        this.owner = owner;
        this.maxLength = maxLength;
        this.editText = editText;
        this.result = result;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        result.onAfterChanged(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only a pure deletion (after is 0) is counted here, so the monitor can lower its non-CJK
        // count by the removed text.
        if (after == 0) {
            owner.countExceeded(s.toString().length(), s.toString().substring(start, start + count), maxLength, true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        owner.currentPosition = start;
        int delCount = 0;
        if (count != 0) {
            delCount = owner.countExceeded(s.toString().length(), s.toString().substring(start, start + count), maxLength, false);
        }

        // Set only after countExceeded, so that call compares this change's start with the
        // previous change's start.
        owner.lastPosition = start;

        // Weighted length is the raw length minus half the non-CJK count; with maxLength 5 and
        // twelve ASCII letters, 12 - 6 = 6 exceeds it, so the filter is pinned near the current
        // length and maxLength is reported.
        int textLength = s.toString().length() - owner.pendingCount / 2;
        if (textLength > maxLength) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(s.toString().length() - delCount)});
            owner.limit = s.toString().length() - delCount;
            owner.pendingCount = 0;
            editText.setSelection(editText.getText().toString().length());
            textLength = maxLength;
        } else {
            // Raw length may reach twice maxLength, since an all non-CJK text of that size weighs
            // exactly maxLength.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength * 2)});
        }

        if (!TextUtils.isEmpty(s.toString()) && owner.limit == s.toString().length()) {
            textLength = maxLength;
        }
        result.onChanged(s.toString().substring(start, start + count), s.toString().length(),
                textLength >= 0 ? textLength : 0,
                TextKits.containsInvalidChar(editText.getText().toString()));
    }
}
