/*
 * Holds the settings that EmptyView reads each time it becomes visible. A value of zero for prompt
 * color, prompt text size or prompt top margin means the layout's own value is kept, and an
 * emotion of zero falls back to a default drawable.
 */
package com.prilanor.android.module.common.widget.state;

import android.util.Size;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;

public class EmptyStyle {

    public boolean emotionVisible = true;

    @ColorInt
    public int promptColor;

    public int promptTextSize;

    public int promptTopMargin;

    @DrawableRes
    public int emotion;

    public Size emotionSize;

    public ImageView.ScaleType emotionScaleType;

    @FloatRange(from = 0.0f, to = 1.0f)
    public float contentWeight = 0.3f;

    public boolean contentCenter = false;

    public int contentTopMargin;

    public int contentBottomMargin;

    public boolean fullParent;

    public String desc;

    public String promptText;

}
