/*
 * Wires form inputs to the views that depend on them through text and focus listeners.
 * bindButtonState enables and styles a submit-style button whenever a Conditionalization reports
 * the form valid. bindVisibleViews and bindClearIcons show or hide a companion view per field,
 * matched by array index. All state lives in the views and in the arrays the listeners capture, so
 * the arrays must not be reordered after binding.
 */
package com.garmemex.app.common.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.Conditionalization;
import com.selnelio.tools.ListenerUtils;
import com.garmemex.app.R;

public class ViewStateHelper {

    /**
     * Starts the button unclickable and re-checks the whole form on any change in any of the given
     * fields; an enableDrawable or disableDrawable of 0 picks the default red selector or divider
     * color.
     */
    public static void bindButtonState(Context context, final TextView button, final int enableDrawable, final int disableDrawable, final Conditionalization conditionalization, EditText... text) {
        button.setClickable(false);
        // Without a background the button stays enabled at first, so only its clickable flag
        // blocks taps until the first text change.
        if (button.getBackground()!=null){
            button.setEnabled(false);
        }
        for (EditText editText: text) {
            editText.addTextChangedListener(new ListenerUtils.SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (conditionalization.checkState()) {
                        button.setEnabled(true);
                        if (button.getBackground()!=null) {
                            if (enableDrawable==0) {
                                button.setBackgroundResource(R.drawable.tip_red_btn_bg_selector);
                            } else {
                                button.setBackgroundResource(enableDrawable);
                            }
                        }
                        button.setTextColor(context.getResources().getColor(R.color.white));//白字
                        button.setClickable(true);
                    } else {
                        button.setEnabled(false);
                        button.setClickable(false);
                        button.setTextColor(context.getResources().getColor(R.color.white));//白字
                        if (button.getBackground()!=null) {
                            if (disableDrawable==0) {
                                button.setBackgroundResource(R.color.divider_line);
                            } else {
                                button.setBackgroundResource(disableDrawable);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows each view, paired with a field by index, while that field holds text.
     */
    public static void bindVisibleViews(final EditText[] editTexts, final View[] views) {
        // views needs an entry for every index of editTexts, since each watcher reads views at its
        // own index.
        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i].addTextChangedListener(new VisibleWhileFilledWatcher(editTexts, i, views));
        }
    }

    public  static  void bindClearIcons(final ViewComponent component, final EditText[] editTexts, final View[] views){
        // Mismatched lengths bind nothing and leave every view as it was.
        if (editTexts.length!=views.length){
            return;
        }
        for (int i = 0; i < editTexts.length; i++) {
            final int position = i;
            // Icons start hidden and unclickable until a focus or text event shows them.
            views[position].setVisibility(View.GONE);
            views[position].setClickable(false);
            // This replaces any focus listener already on the field; the icon shows only while the
            // field is focused and non-empty.
            editTexts[position].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && !TextUtils.isEmpty(editTexts[position].getText())) {
                        views[position].setVisibility(View.VISIBLE);
                        views[position].setClickable(true);
                    } else {
                        views[position].setVisibility(View.GONE);
                        views[position].setClickable(false);
                    }
                }
            });
            editTexts[position].addTextChangedListener(new ListenerUtils.SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Text changes defer to the component's checkClear for this index, so the
                    // component must implement Conditionalization.
                    if (((Conditionalization)component).checkClear(position)) {
                        views[position].setVisibility(View.VISIBLE);
                        views[position].setClickable(true);
                    } else {
                        views[position].setVisibility(View.GONE);
                        views[position].setClickable(false);
                    }
                }
            });
        }
    }
}
