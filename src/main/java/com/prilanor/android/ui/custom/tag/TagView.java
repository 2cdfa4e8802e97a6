/*
 * A TextView that sets the rounded tag drawable as its background in every constructor. Because
 * init runs after super, it replaces any background given by XML attributes. TagListView inflates
 * this view for style 1.
 */
package com.prilanor.android.ui.custom.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prilanor.android.ui.R;

public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.ui_tag_corner);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
