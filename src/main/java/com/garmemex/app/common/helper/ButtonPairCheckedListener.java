/*
 * Toggles a pair of buttons together from a checkable view's state: checking makes both clickable
 * with their own colored selector backgrounds, and unchecking gives both the same gray shape and
 * makes them unclickable.
 */
package com.garmemex.app.common.helper;

import android.widget.Button;
import android.widget.CompoundButton;

import com.garmemex.app.R;

class ButtonPairCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Expects at least two entries; only indices 0 and 1 are touched, and any further entries are
     * ignored.
     */
    final Button[] buttons;

    ButtonPairCheckedListener(Button[] buttons) {
        this.buttons = buttons;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            buttons[0].setBackgroundResource(R.drawable.btn_round_corner_yellow_grey_selector);
            buttons[0].setClickable(true);
            buttons[1].setBackgroundResource(R.drawable.btn_round_corner_orange_grey_selector);
            buttons[1].setClickable(true);
        } else {
            buttons[0].setBackgroundResource(R.drawable.btn_gray_circle_vip_shape);
            buttons[1].setBackgroundResource(R.drawable.btn_gray_circle_vip_shape);
            buttons[0].setClickable(false);
            buttons[1].setClickable(false);
        }
    }
}
