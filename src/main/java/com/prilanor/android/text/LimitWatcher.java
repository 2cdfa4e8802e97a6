/*
 * Limits an EditText by a weighted length, in which characters that TextMonitor counts in
 * weightedCount weigh half, so two of them count as one. Each edit recounts through
 * TextMonitor.countOverLimit. When the text is over the limit, it is cut and the length filter
 * tightened, and the remaining count goes to the optional TextFilterResult. TextMonitor's
 * weightedCount and cutoffLength carry state between calls.
 */
package com.prilanor.android.text;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.prilanor.android.data.DefaultInterface;

/*
 * TextWatcher to handle text limit
 * */
class LimitWatcher extends DefaultInterface.TextWatcher {
    final int limit;
    final EditText editText;
    final TextMonitor monitor;
    final TextMonitor.TextFilterResult result;

    LimitWatcher(TextMonitor monitor, int limit, EditText editText, TextMonitor.TextFilterResult result) {
        this.monitor = monitor;
        this.limit = limit;
        this.editText = editText;
        this.result = result;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if (null != result) {
            result.onFilterEdited(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Deletions only reset weightedCount; the return value is unused.
        if (after == 0) {
            monitor.countOverLimit(s.toString().length(), s.toString(), limit, true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        int overSize = monitor.countOverLimit(s.toString().length(), s.toString(), limit, false);
        // Weighted length: with limit 5 and two full characters followed by seven half ones, 9 -
        // 7/2 = 6, one over, so the text is cut to 8.
        int hint = s.toString().length() - monitor.weightedCount / 2;
        if (hint > limit) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(s.toString().length() - overSize)});
            monitor.cutoffLength = s.toString().length() - overSize;
            monitor.weightedCount = 0;
            // setText runs this watcher again on the shortened text.
            editText.setText(s.toString().substring(0, s.toString().length() - overSize));
            editText.setSelection(editText.getText().toString().length());
            hint = limit;
        } else {
            // Twice the limit is the longest raw text possible when every character weighs half.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit * 2)});
        }

        if (!TextUtils.isEmpty(s.toString())) {
            if (monitor.cutoffLength == s.toString().length()) {
                hint = limit;
            }
        }

        if (null != result) {
            boolean valid = TextKits.containsValidChar(editText.getText().toString());
            result.onFilterResult(s.toString(), s.toString().length(), Math.max(hint, 0), valid);
        }
    }
}
