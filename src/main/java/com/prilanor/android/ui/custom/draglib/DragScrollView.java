/*
 * Drag container whose origin view is an inner ScrollView, with dragging enabled at both ends.
 * DragBase.onViewAdded moves children added to this view into the inner ScrollView, and the inner
 * view forwards its scroll changes to an optional listener.
 */
package com.prilanor.android.ui.custom.draglib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.prilanor.android.ui.R;

public final class DragScrollView extends DragBase<ScrollView> {
    public DragScrollView(Context context) {
        super(context);
    }

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ScrollView onCreateOriginView(Context context, AttributeSet attrs) {
        // Runs from DragBase's constructor after the drag_mode attribute has been read, so this
        // mode is set last.
        setMode(Mode.Both);
        // The inner view receives this view's attributes, which is why DragBase clears its id.
        ScrollView scrollView = new InternalScrollView(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DragView);
        // An attribute value of 0 selects horizontal; any other value selects vertical.
        setOrientation(array.getInt(R.styleable.DragView_drag_orientation_old, mOrientation.value) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL);
        array.recycle();
        // Posted so it runs after construction, once initLayoutProxy has set OVER_SCROLL_ALWAYS,
        // and overrides that for the inner view.
        post(() -> scrollView.setOverScrollMode(OVER_SCROLL_NEVER));
        return scrollView;
    }

    /**
     * mOriginView is the InternalScrollView built in onCreateOriginView, so the cast holds.
     */
    public void setOnScrollChangeListener(OnScrollListener listener) {
        ((InternalScrollView) mOriginView).setScrollListener(listener);
    }

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private final class InternalScrollView extends ScrollView {
        private OnScrollListener scrollListener;

        public InternalScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setScrollListener(OnScrollListener listener) {
            this.scrollListener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // The listener is called after the ScrollView has finished its own update.
            if (null != scrollListener) {
                scrollListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }
}
