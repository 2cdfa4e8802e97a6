/*
 * Shows the view at a fixed index while the field at the same index has any text, and hides it and
 * makes it unclickable once that field is empty.
 */
package com.garmemex.app.common.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selnelio.tools.ListenerUtils;

class VisibleWhileFilledWatcher extends ListenerUtils.SimpleTextWatcher {
    final EditText[] texts;
    final int index;
    final View[] views;

    VisibleWhileFilledWatcher(EditText[] texts, int index, View[] views) {
        this.texts = texts;
        this.index = index;
        this.views = views;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field from the shared array rather than from s, so the index must stay valid
        // for both arrays.
        if (!TextUtils.isEmpty(texts[index].getText().toString())) {
            views[index].setVisibility(View.VISIBLE);
            views[index].setClickable(true);
        } else {
            views[index].setVisibility(View.GONE);
            views[index].setClickable(false);
        }
    }
}
