/*
 * A PanelView subclass that adds only the two standard view constructors, for creation from code
 * and from XML.
 */
package com.prilanor.android.app.core;

import android.content.Context;
import android.util.AttributeSet;

import com.prilanor.android.view.core.PanelView;

/**
 * 界面状态栏视图
 */
final class StatusBarView extends PanelView {

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
