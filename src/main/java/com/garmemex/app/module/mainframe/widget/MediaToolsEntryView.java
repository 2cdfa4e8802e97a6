package com.garmemex.app.module.mainframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 发现页顶部的制作工具入口容器，横向排列各入口
 */
public class MediaToolsEntryView extends LinearLayout {

    public MediaToolsEntryView(Context context) {
        this(context, null);
    }

    public MediaToolsEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
