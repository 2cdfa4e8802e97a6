/*
 * Item row view that restyles CommonFunctionItemView in init, with a "more" icon on the right,
 * 15dp bold black left text and 13dp grey right text.
 */
package com.garmemex.app.basic.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.prilanor.android.ui.custom.CommonFunctionItemView;
import com.garmemex.app.R;

public class MainFunctionItemView extends CommonFunctionItemView {

    public MainFunctionItemView(Context context) {
        super(context);
    }

    public MainFunctionItemView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void init() {
        // The superclass setup runs first so the settings below override whatever defaults it
        // applies.
        super.init();
        setRightIconRes(R.drawable.ic_setting_more);
        setLeftTextSizeDp(15);
        setLeftTextColor(R.color.text_black_color);
        setLeftTextBold();
        setRightTextColor(R.color.text_grey_color);
        setRightTextSizeDp(13);
    }

}
