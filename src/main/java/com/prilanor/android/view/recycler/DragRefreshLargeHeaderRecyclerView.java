/*
 * Shows a drag-to-refresh list with an oversized header. The view is moved up by headerDepth and
 * made taller by the same amount, so part of the header starts above the visible area. The
 * constructor reads header_depth and header_drawable, builds a FrameLayout header, and installs it
 * in the wrapped list. It also adds a floating start-side refresh layout as a child. A pull
 * listener scales the header with the drag offset and, when docked to the top, stretches its
 * height. generateRefreshLayout hands that floating layout to each start-side refresh layout once
 * it is created.
 */
package com.prilanor.android.view.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.prilanor.android.view.draglib.IDragToRefresh;
import com.prilanor.android.view.draglib.Mode;
import com.prilanor.android.view.draglib.OnDragStateChangedListener;
import com.prilanor.android.view.draglib.Orientation;
import com.prilanor.android.view.draglib.RefreshLayoutBase;
import com.prilanor.android.view.draglib.RotateRefreshLayout;
import com.prilanor.android.view.draglib.State;

public class DragRefreshLargeHeaderRecyclerView extends DragRefreshRecyclerView
        implements OnDragStateChangedListener<RecyclerViewWrapper> {
    /**
     * The default of 500 pixels applies when header_depth is absent. The same value sets the
     * upward shift and the refresh layout's top margin.
     */
    private int headerDepth = 500;
    private RefreshLayoutBase mRefreshLayout;
    private Drawable headerDrawable;
    /**
     * Holds the background image, if any, and whatever view addHeader supplies. It is installed as
     * the header of the wrapped list.
     */
    private FrameLayout internalHeader;
    private boolean mIsDockedTop;

    public DragRefreshLargeHeaderRecyclerView(Context context) {
        // Delegates to the two-argument constructor with null attributes, so default depth and no
        // drawable apply.
        this(context, null);
    }

    /**
     * 不要设置上下间距，header高度由里面视图决定。
     * @param headView view
     */
    public void addHeader(@NonNull View headView) {
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity keeps the header view anchored to the container's bottom edge when the
        // container grows during a docked pull.
        lps.gravity = Gravity.BOTTOM;
        // This also removes the background ImageView added in the constructor, leaving only the
        // supplied view.
        internalHeader.removeAllViews();
        internalHeader.addView(headView, lps);
    }

    @Override
    protected RefreshLayoutBase generateRefreshLayout(Mode mode) {
        RefreshLayoutBase layout = super.generateRefreshLayout(mode);
        if (mode == Mode.Start) {
            // Posting defers setLayout until the new layout's message queue runs, after this
            // method has returned it. Only start-side layouts get the floating layout.
            layout.post(() -> layout.setLayout(mRefreshLayout));
        }
        return layout;
    }

    @Override
    protected void initLayoutProxy() {
        super.initLayoutProxy();
    }

    @Override
    protected boolean onChildPreAdded(ViewGroup parent, View child) {
        return super.onChildPreAdded(parent, child) || child == mRefreshLayout;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        ViewGroup.LayoutParams lps = getLayoutParams();
        // Shift the view up by headerDepth and enlarge it by the same amount
        if (changed && 0 != headerDepth && lps instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) lps;
            // The margin check makes the resize happen once. Example: with b-t=1200 and depth 500,
            // the height becomes 1700 and the origin view becomes 1700 minus the refresh view
            // size.
            if (params.topMargin != -headerDepth) {
                params.topMargin = -headerDepth;
                lps.height = b - t + headerDepth;
                ViewGroup.LayoutParams flps = getOriginView().getLayoutParams();
                flps.height = lps.height - mRefreshDelegate.getViewSize();
            }
        }
    }

    /**
     * 设置下拉填充停靠顶部
     * @param dockedTop true to dock the header to the top.
     */
    public void setHeaderDockedTop(boolean dockedTop) {
        // Read by the pull listener registered in the constructor, so it takes effect on the next
        // pull.
        mIsDockedTop = dockedTop;
    }

    @Override
    public void onStateChanged(RecyclerViewWrapper dragManager, State state) {
        // State changes are only logged.
        logcat.debug("State: " + state);
    }

    public DragRefreshLargeHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragRefreshLargeHeaderRecyclerView);
        // The attribute is read as a pixel size, falling back to the current headerDepth.
        headerDepth = a.getDimensionPixelSize(R.styleable.DragRefreshLargeHeaderRecyclerView_header_depth, headerDepth);

        int drawableId = a.getResourceId(R.styleable.DragRefreshLargeHeaderRecyclerView_header_drawable, 0);
        if (0 != drawableId) {
            // A null bitmap means the resource could not be decoded as an image, so the attribute is
            // resolved as a color or drawable instead.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
            if (bitmap != null) {
                headerDrawable = new BitmapDrawable(getResources(), bitmap);
            }
            else {
                headerDrawable = a.getDrawable(R.styleable.DragRefreshLargeHeaderRecyclerView_header_drawable);
            }
        }
        // The TypedArray is recycled only after every attribute has been read from it.
        a.recycle();

        addStateChangedListener(this);
        mRefreshLayout = new FloatRefreshLayout(getContext(), Mode.Start, getDefaultOrientation(), this);

        internalHeader = new FrameLayout(getContext());
        addOnPullEventListener((dragManager, offset, mode, state) -> {
            // Offsets of 200 or -200 both give a scale of 1.2, since the absolute value is used.
            internalHeader.setScaleX(Math.abs(offset) / 1000F + 1F);
            internalHeader.setScaleY(Math.abs(offset) / 1000F + 1F);
            if (mIsDockedTop && internalHeader.getChildCount() > 0 && Mode.Start == mode) {
                // The first child's measured height plus the offset sets the height, for example
                // 300 + 120 = 420. Without addHeader, that first child is the background image.
                internalHeader.getLayoutParams().height = (int) (internalHeader.getChildAt(0).getMeasuredHeight() + offset);
                internalHeader.requestLayout();
            }
        });

        if(headerDrawable != null) {
            ImageView headerBG = new ImageView(getContext());
            headerBG.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            internalHeader.addView(headerBG, -1, -2);
            headerBG.setImageDrawable(headerDrawable);
        }

        getOriginView().addHeader(internalHeader);

        FrameLayout.LayoutParams flps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This margin counters the -headerDepth top margin set in onLayout, so the refresh layout
        // lines up with the visible top edge.
        flps.topMargin = headerDepth;
        addView(mRefreshLayout, flps);
    }

    /**
     * Each override passes straight to RotateRefreshLayout, so it behaves exactly like that
     * layout.
     */
    private class FloatRefreshLayout extends RotateRefreshLayout {
        public FloatRefreshLayout(Context context, Mode mode, Orientation orientation, IDragToRefresh dragToRefresh) {
            super(context, mode, orientation, dragToRefresh);
        }

        @Override
        public void pull(float offset, Mode mode) {
            super.pull(offset, mode);
        }

        @Override
        public void refreshing(Mode mode) {
            super.refreshing(mode);
        }

        @Override
        public void reset(Mode mode) {
            super.reset(mode);
        }
    }
}
