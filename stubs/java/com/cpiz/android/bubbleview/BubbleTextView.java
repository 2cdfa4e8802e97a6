// Stand-in for BubbleView (com.cpiz.android.bubbleview.BubbleTextView), which no registry serves: a TextView
// drawn on a rounded bubble background.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BubbleTextView extends AppCompatTextView {
    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(Color.argb(0xCC, 0, 0, 0));
            bubble.setCornerRadius(8 * getResources().getDisplayMetrics().density);
            setBackground(bubble);
        }
    }
}
