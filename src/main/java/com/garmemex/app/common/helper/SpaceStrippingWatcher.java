/*
 * Removes every space from an EditText as the user types, so "a b c" becomes "abc", then puts the
 * cursor at the edit's start offset.
 */
package com.garmemex.app.common.helper;

import android.widget.EditText;

import com.selnelio.tools.ListenerUtils;

class SpaceStrippingWatcher extends ListenerUtils.SimpleTextWatcher {
    final EditText editText;

    SpaceStrippingWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(" ")) {
            String[] parts = s.toString().split(" ");
            String noSpaces = "";
            for (int i = 0; i < parts.length; i++) {
                noSpaces += parts[i];
            }
            // setText fires this watcher again, but the new text has no spaces, so the second pass
            // does nothing.
            editText.setText(noSpaces);
            editText.setSelection(start);
        }
    }
}
