/*
 * Reacts to edits of an EditText by reporting the new length to the callback and writing
 * "length/max" into the counter view, but only when the text differs from the last seen value.
 */
package com.prilanor.android.text;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.prilanor.android.data.DefaultInterface;

/**
 * 监听 EditText 的输入长度变化，回调当前长度并更新计数显示。
 */
class TextCountWatcher extends DefaultInterface.TextWatcher {
    final EditText editText;
    final TextMonitor.TextLimitCallback callback;
    final TextView counterView;
    final int maxLength;
    private String lastText;

    TextCountWatcher(EditText editText, TextMonitor.TextLimitCallback callback, TextView counterView, int maxLength) {
        this.editText = editText;
        this.callback = callback;
        this.counterView = counterView;
        this.maxLength = maxLength;
        this.lastText = editText.getText().toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Comparing with lastText, seeded from the field's text at construction, skips
        // notifications when an edit leaves the text unchanged.
        if (!lastText.equals(s.toString())) {
            if (null != callback) {
                callback.onCountChanged(s.length());
            }

            if (counterView != null) {
                // The count is not clamped, so 12 characters with a limit of 10 shows "12/10".
                counterView.setText(s.length() + "/" + maxLength);
            }
            lastText = s.toString();
        }
    }
}
