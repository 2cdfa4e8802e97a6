/*
 * Wraps a private ScrollView subclass as the dragged view and forwards its scroll changes to an
 * optional listener. Other children added to this container are moved into that ScrollView through
 * onChildAdded. Because they already have a parent afterwards, the base class's own fallback of
 * adding them to the dragged view is skipped.
 */
package com.prilanor.android.view.draglib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/***
 * 可拖拽ScrollView
 */
public final class DragScrollView extends DragBase<ScrollView> {

    /**
     * Forwards every onScrollChanged call, after the ScrollView's own handling, to the listener if
     * one is set.
     */
    private final class InternalScrollView extends ScrollView {
        private OnScrollListener listener;

        public InternalScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setScrollListener(OnScrollListener l) {
            this.listener = l;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (listener != null) {
                listener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    @Override
    protected void onChildAdded(ViewGroup container, View added) {
        super.onChildAdded(container, added);
        // The view was removed from this container just before this call, so it has no parent and
        // can be placed inside the ScrollView.
        if (added != mOriginView) {
            mOriginView.addView(added);
        }
    }

    @Override
    public ScrollView onCreateOriginView(Context context, AttributeSet attrs) {
        setMode(Mode.Both);

        InternalScrollView scrollView = new InternalScrollView(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DragLayout);
        setOrientation(ta.getInt(R.styleable.DragLayout_drag_orientation, mOrientation.value) == 0 ?
                                Orientation.HORIZONTAL : Orientation.VERTICAL);
        ta.recycle();
        return scrollView;
    }

    public void setOnScrollChangeListener(OnScrollListener l) {
        ((InternalScrollView)mOriginView).setScrollListener(l);
    }

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the base constructor and only for this constructor. A 70 px drag gives
        // 70/1.3, truncated to 53 px, while the context-only constructor keeps the default of 3.5.
        setBounceFactor(1.3f);
    }

    public DragScrollView(Context context) {
        super(context);
    }

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
