/*
 * Hosts an ExpandableLayout inflated from text_expandable as its first child, and forwards clicks
 * from that layout's inner text view as click or long-click events on this container. Views are
 * set up in onFinishInflate when inflated from XML, or in the one-argument constructor when built
 * in code.
 */
package com.prilanor.android.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prilanor.android.view.core.layout.SuperLayoutInflater;

/**
 * 可展开文本控件
 */
public class ExpandableTextView extends FrameLayout implements UltraTextView.ClickBridge {

    private ExpandableLayout layout;

    public ExpandableTextView(Context context) {
        this(context, null);
        // onFinishInflate is not called for views created in code, so set up the views here.
        layout.initViews();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SuperLayoutInflater.inflate(getClass().getSimpleName(), context, R.layout.text_expandable, this, true);
        // The inflated layout's root must be an ExpandableLayout, or this cast throws
        // ClassCastException.
        layout = (ExpandableLayout) getChildAt(0);
        layout.initAttrs(attrs);
        layout.getTextView().bindClickBridge(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        layout.initViews();
    }

    public ExpandableLayout getTextView() {
        return layout;
    }

    @Override
    public boolean onClicked(boolean isLongClick) {
        if (isLongClick) performLongClick();
        else performClick();
        return false;
    }
}
