/*
 * Re-evaluates a form's readiness on every text change and styles one TextView as an enabled or
 * disabled button to match. The component passed in is cast to Conditionalization, whose
 * checkState decides the branch. The text color is white either way, and backgrounds are swapped
 * only when the view already has one.
 */
package com.garmemex.app.common.helper;

import android.content.Context;
import android.widget.TextView;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.Conditionalization;
import com.selnelio.tools.ListenerUtils;
import com.garmemex.app.R;

class FixedDrawableButtonStateWatcher extends ListenerUtils.SimpleTextWatcher {
    final ViewComponent component;
    final TextView view;
    final Context context;

    FixedDrawableButtonStateWatcher(ViewComponent component, TextView view, Context context) {
        this.component = component;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The component must implement Conditionalization, or this cast throws on the first
        // keystroke.
        if (((Conditionalization)component).checkState()) {
            view.setEnabled(true);
            if (view.getBackground()!=null) {
                view.setBackgroundResource(R.drawable.tip_red_btn_bg_selector);
            }
            view.setTextColor(context.getResources().getColor(R.color.white));//白字
            view.setClickable(true);
        } else {
            view.setEnabled(false);
            view.setClickable(false);
            view.setTextColor(context.getResources().getColor(R.color.white));//白字
            if (view.getBackground()!=null) {
                view.setBackgroundResource(R.drawable.bg_login_dialog_confirm_shape);
            }
        }
    }
}
