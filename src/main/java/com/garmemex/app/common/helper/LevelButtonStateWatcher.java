/*
 * Mirrors the form state from Conditionalization.checkState onto a view after each text change. It
 * enables or disables the view and moves its background drawable between two integer-resource
 * levels rather than replacing the drawable, so one level-aware drawable covers both looks.
 */
package com.garmemex.app.common.helper;

import android.view.View;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.Conditionalization;
import com.selnelio.tools.ListenerUtils;
import com.garmemex.app.R;

class LevelButtonStateWatcher extends ListenerUtils.SimpleTextWatcher {
    final ViewComponent component;
    final View view;

    LevelButtonStateWatcher(ViewComponent component, View view) {
        this.component = component;
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (((Conditionalization)component).checkState()) {
            view.setEnabled(true);
            // A view with no background still toggles enabled and clickable; only the level step
            // is skipped.
            if (view.getBackground()!=null) {
                view.getBackground().setLevel(view.getResources().getInteger(R.integer.enable_level));
            }
            view.setClickable(true);
        } else {
            view.setEnabled(false);
            view.setClickable(false);
            if (view.getBackground()!=null) {
                view.getBackground().setLevel(view.getResources().getInteger(R.integer.disable_level));
            }
        }
    }
}
