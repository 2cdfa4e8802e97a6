/*
 * Wraps a RecyclerView so that header views, footer views and an empty-state view are shown around
 * a caller's adapter, laid out as a linear list, a grid or a staggered grid. setAdapter hands the
 * caller's adapter to HeaderViewRecyclerAdapter, which puts headers first, data next and footers
 * last, encodes each section in its view types and shifts the wrapped adapter's change
 * notifications by the header count. mHeaderList and mFooterList seed each new wrapping adapter,
 * and the empty-view container is itself a header, sorted to the end of mHeaderList and resized
 * whenever the wrapped data set reports a full change. InternalScrollListener turns scroll
 * callbacks into top, bottom, near-end and last-item events for the registered listener lists.
 * Methods that rebuild through initView clear the header, footer and visibility-listener lists, so
 * anything registered before such a call is dropped from them.
 */
package com.prilanor.android.ui.custom.recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.ui.R;
import com.selnelio.tools.CommonUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecyclerViewWrapper extends RecyclerView {
    /**
     * Values for mLayoutType: LINEAR and GRID both build an InternalGridLayoutManager, LINEAR
     * forcing one span, while FALLS builds an InternalFallsLayoutManager.
     */
    public static final int LINEAR = 0;
    public static final int GRID = 1;
    public static final int FALLS = 2;
    private Logcat logcat = Logcat.forObject(this);
    private int mOrientation = OrientationHelper.VERTICAL;
    private int mLayoutType = LINEAR;
    /**
     * Span count handed to the layout manager and used to size the per-span position arrays of the
     * staggered manager; the annotation is a lint hint only and nothing here checks the value.
     */
    @IntRange(from = 1)
    private int mColumn = 1;
    private LayoutManager mLayoutManager;
    @Nullable
    private View mEmptyView;
    private FrameLayout mEmptyViewContainer;
    private HeaderViewRecyclerAdapter mInternalAdapter;
    private List<RecyclerViewDivider> mItemDividers = new ArrayList<>();
    private RecyclerViewDivider mHorizontalDivider;
    private RecyclerViewDivider mVerticalDivider;
    /**
     * Chosen by setEmptyView; when true the empty container grows to the list's measured height
     * and the other headers collapse, when false the container gets height 0.
     */
    private boolean mIsOverrideHeader = true;
    /**
     * Read from XML before initView runs, so when false even the empty-view container is never
     * added as a header, and every header, footer and empty-view method returns early.
     */
    private boolean mHeaderFooterEnable = true;
    /**
     * Latch for the last-item event: set once the bottom edge is partly visible and cleared only
     * when it is reported hidden, so onLastItemVisible fires once per appearance.
     */
    private boolean mIsLastItemVisible;
    private boolean mHeaderFooterDivider = true;
    /*包围着分割线*/
    private boolean mBoundDivider = false;
    /**
     * Read from the average_divider attribute and only exposed through isAverageDivider.
     */
    private boolean isAverage = false;

    /**
     * Views that seed each new HeaderViewRecyclerAdapter; kept sorted by InternalHeaderComparator,
     * so the container tagged 10 comes after the other headers.
     */
    private List<View> mHeaderList = new ArrayList<>();
    private List<View> mFooterList = new ArrayList<>();
    /**
     * Walked by InternalScrollListener on each scroll; each listener keeps its own last-reported
     * state, which decides whether an edge event is repeated.
     */
    private List<OnSpecialVisibilityListener> mVisibilityListeners = new ArrayList<>();
    private List<OnLastItemVisibleListener> mLastVisibilityListeners = new ArrayList<>();
    private List<OnBottomCloserListener> mBottomCloserListeners = new ArrayList<>();
    private List<OnScrollWrapperListener> mScrollWrapperListeners = new ArrayList<>();

    /**
     * Receives every touch event before normal dispatch, see dispatchTouchEvent.
     */
    private GestureHelper gestureHelper;

    public RecyclerViewWrapper(Context context) {
        this(context, null);
    }

    public RecyclerViewWrapper(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureHelper = new GestureHelper(context);
        // Each attribute falls back to the field's current value, so the field initialisers above
        // act as the XML defaults.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RecyclerViewWrapper);
        mOrientation = array.getInt(R.styleable.RecyclerViewWrapper_scroll_orientation, mOrientation);
        mLayoutType = array.getInt(R.styleable.RecyclerViewWrapper_layout_type, mLayoutType);
        mColumn = array.getInt(R.styleable.RecyclerViewWrapper_span_count, mColumn);
        mHeaderFooterEnable = array.getBoolean(R.styleable.RecyclerViewWrapper_header_footer_enable, mHeaderFooterEnable);
        mHeaderFooterDivider = array.getBoolean(R.styleable.RecyclerViewWrapper_header_footer_divider, mHeaderFooterDivider);
        mBoundDivider = array.getBoolean(R.styleable.RecyclerViewWrapper_bound_divider, mBoundDivider);
        isAverage = array.getBoolean(R.styleable.RecyclerViewWrapper_average_divider, isAverage);

        // Both divider drawables default to the white color resource, so without the attribute the
        // code below tries that resource first.
        int horDrawResId = array.getResourceId(R.styleable.RecyclerViewWrapper_horizontal_drawable, R.color.white);
        int verDrawResId = array.getResourceId(R.styleable.RecyclerViewWrapper_vertical_drawable, R.color.white);

        // A resource that decodes to a bitmap becomes a BitmapDrawable; one that does not, such as
        // a color resource, makes decodeResource return null and is read as a color instead.
        if (0 != horDrawResId) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), horDrawResId);
            if (null != bm) {
                mHorizontalDrawable = new BitmapDrawable(getResources(), bm);
            }
            else {
                mHorizontalDrawable = new ColorDrawable(getResources().getColor(horDrawResId));
            }
        }
        else {
            mHorizontalDrawable = new ColorDrawable(Color.WHITE);
        }

        if (0 != verDrawResId) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), verDrawResId);
            if (null != bm) {
                mVerticalDrawable = new BitmapDrawable(getResources(), bm);
            }
            else {
                mVerticalDrawable = new ColorDrawable(getResources().getColor(verDrawResId));
            }
        }
        else {
            mVerticalDrawable = new ColorDrawable(Color.WHITE);
        }

        // Colors and spacing must be read before initView, because the dividers it builds take
        // these four values.
        mHorizontalColor = array.getColor(R.styleable.RecyclerViewWrapper_horizontal_color, mHorizontalColor);
        mVerticalColor = array.getColor(R.styleable.RecyclerViewWrapper_vertical_color, mVerticalColor);
        mHorizontalSize = array.getDimensionPixelSize(R.styleable.RecyclerViewWrapper_horizontal_spacing, mHorizontalSize);
        mVerticalSize = array.getDimensionPixelSize(R.styleable.RecyclerViewWrapper_vertical_spacing, mVerticalSize);

        array.recycle();

        // The comparators are created before initView because initView adds the empty-view
        // container through addHeader, which sorts mHeaderList with the header comparator.
        mInternalFooterComparator = new InternalFooterComparator();
        mInternalHeaderComparator = new InternalHeaderComparator();
        initView();
        // A null item animator turns off the default add, remove and change animations for all
        // rows, headers and footers included.
        setItemAnimator(null);
    }

    /**
     * Collapses every header except the empty-view container (tag 10) to a height of 1 pixel and
     * full transparency; showAllHeaders reverses this.
     */
    private void hideAllHeaders() {
        for (View view : mHeaderList) {
            // The tag test matches only an Integer equal to 10; views with other tags or none are
            // collapsed.
            if (null != view.getTag() && (view.getTag() instanceof Integer) && Integer.valueOf(10).equals(view.getTag())) {
                continue;
            }
            view.getLayoutParams().height = 1;
            view.setAlpha(0);
            view.requestLayout();
        }
    }

    /**
     * The orientation is an int from XML or setOrientation, which lint cannot match to the
     * orientation constants, hence the suppression.
     */
    @SuppressLint("WrongConstant")
    private void initLayoutManager() {
        switch (mLayoutType) {
            case GRID:
            case LINEAR:
                // LINEAR shares the grid manager with a single span; mColumn is overwritten with
                // 1, so a span count set earlier is lost for this layout type.
                if (mLayoutType == LINEAR) {
                    mColumn = 1;
                }
                mLayoutManager = new InternalGridLayoutManager(getContext(), mColumn);
                ((InternalGridLayoutManager) mLayoutManager).setOrientation(mOrientation);
                break;
            case FALLS:
                mLayoutManager = new InternalFallsLayoutManager(mColumn, mOrientation);
                break;
        }
        // Auto-measure lets the manager size the view from its children when the view itself wraps
        // its content.
        mLayoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(mLayoutManager);
    }

    /**
     * Rebuilds the view from scratch: clears all OnScrollListeners on this view, including ones
     * added from outside, plus the header, footer and visibility lists, then installs a new layout
     * manager, new dividers and a new empty container. The adapter's own header and footer lists
     * are not touched here.
     */
    private void initView() {
        clearOnScrollListeners();
        mHeaderList.clear();
        mFooterList.clear();
        mVisibilityListeners.clear();
        removeItemDecoration(mHorizontalDivider);
        removeItemDecoration(mVerticalDivider);
        initLayoutManager();
        addOnScrollListener(new InternalScrollListener());
        // The internal listener does not count headers, so its top and bottom refer to adapter
        // positions 0 and getTotalSize() - 1 and feed the last-item and near-end listener lists.
        addVisibilityListener(new InternalVisibilityListener(false));
        // The second argument tells the divider which axis it draws; 0 for the horizontal divider
        // and 1 for the vertical one.
        mHorizontalDivider = new RecyclerViewDivider(getContext(), 0, mHorizontalSize, mHorizontalColor);
        mVerticalDivider = new RecyclerViewDivider(getContext(), 1, mVerticalSize, mVerticalColor);
        addItemDecoration(mHorizontalDivider);
        addItemDecoration(mVerticalDivider);
        mEmptyViewContainer = new FrameLayout(getContext());
        // Tag 10 marks the container: the header comparator sorts it last and hideAllHeaders and
        // showAllHeaders skip it.
        mEmptyViewContainer.setTag(10);
        // Starts at 1 by 1 pixel so the container takes almost no room until setEmptyVisibility
        // resizes it.
        mEmptyViewContainer.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        addHeader(mEmptyViewContainer);

        // Posted to the view's message queue, so the over-scroll mode is set after the constructor
        // or setter returns.
        post(new Runnable() {
            @Override
            public void run() {
                setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        });
    }

    /**
     * Called from the data observer on every full data change. Example: with an empty view set,
     * mIsOverrideHeader true and a measured height of 800, VISIBLE collapses the other headers and
     * makes the container 800 tall and full width, so the empty view sits centred in the list;
     * GONE shrinks the container back to 1 pixel.
     */
    private void setEmptyVisibility(int visibility) {
        if (null != mEmptyView) {
            if (View.GONE == visibility) {
                showAllHeaders();
                mEmptyViewContainer.getLayoutParams().height = 1;
                mEmptyViewContainer.setAlpha(0);
                mEmptyView.setVisibility(GONE);
            }
            else {
                if (mIsOverrideHeader) {
                    hideAllHeaders();
                }
                mEmptyViewContainer.getLayoutParams().height = mIsOverrideHeader ? getMeasuredHeight() : 0;
                mEmptyViewContainer.setAlpha(1);
                mEmptyViewContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mEmptyView.setVisibility(VISIBLE);
            }
            mEmptyViewContainer.requestLayout();
            mEmptyView.requestLayout();
            requestLayout();
        }
        else {
            // Without an empty view only the other headers are restored.
            showAllHeaders();
        }
    }

    private void showAllHeaders() {
        for (View view : mHeaderList) {
            if (null != view.getTag() && (view.getTag() instanceof Integer) && Integer.valueOf(10).equals(view.getTag())) {
                continue;
            }
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setAlpha(1);
            view.requestLayout();
        }
    }

    /**
     * Listeners added here receive onScrolled and onScrollStateChanged through
     * InternalScrollListener, plus onVisibleRangeScrolled with the first and last visible
     * positions.
     */
    public final void addOnScrollWrapperListener(OnScrollWrapperListener onScrollWrapperListener) {
        this.mScrollWrapperListeners.add(onScrollWrapperListener);
    }

    public final void removeOnScrollWrapperListener(OnScrollWrapperListener onScrollWrapperListener) {
        this.mScrollWrapperListeners.remove(onScrollWrapperListener);
    }

    /**
     * No initialisers, so colors and sizes are 0 and the drawables null until the constructor
     * reads the attributes.
     */
    private int mHorizontalColor;
    private Drawable mHorizontalDrawable;
    private int mHorizontalSize;
    private int mVerticalColor;
    private Drawable mVerticalDrawable;
    private int mVerticalSize;

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Holds the last state reported to it so InternalScrollListener can skip repeated events;
     * subclasses that override these callbacks should call super, or that state stops updating.
     * countsHeaders makes the top and bottom refer to the first and last data rows instead of the
     * first and last adapter positions.
     */
    public abstract class OnSpecialVisibilityListener {
        private int firstItem;
        private int lastItem;
        private boolean atTop;
        private boolean atBottom;
        private boolean topVisible;
        private boolean bottomVisible;
        private boolean countsHeaders;

        public OnSpecialVisibilityListener(boolean countsHeaders) {
            this.countsHeaders = countsHeaders;
        }

        public void onTopVisibility(RecyclerView parent, int firstVisibleItem, boolean isFullVisible, boolean isVisible) {
            firstItem = firstVisibleItem;
            atTop = isFullVisible;
            topVisible = isVisible;
        }

        public void onBottomVisibility(RecyclerView parent, int lastVisibleItem, boolean isFullVisible, boolean isVisible) {
            lastItem = lastVisibleItem;
            atBottom = isFullVisible;
            bottomVisible = isVisible;
        }

        /**
         * Called on each downward scroll event while the end is close, see
         * InternalScrollListener.onScrolled; empty by default.
         */
        public void onNearEnd(RecyclerView parent, int position) {

        }

    }

    /**
     * Source-only annotation that lets lint limit int arguments to LINEAR, GRID and FALLS.
     */
    @IntDef({LINEAR, GRID, FALLS})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface LayoutType {

    }

    /**
     * Stores the new size and rebuilds through initView, which also discards registered headers,
     * footers and visibility listeners and creates a new empty container.
     */
    public RecyclerViewWrapper seHorizontalDividerSize(int dpSize) {
        mHorizontalSize = dpSize;
        initView();
        return this;
    }

    /**
     * Puts the view into the empty-view container, centred and wrapping its content, replacing any
     * other child there; a null view just removes the old child. The wrapped adapter's
     * notifyDataSetChanged then reaches dataObserver.onChanged, which calls setEmptyVisibility
     * with the current data count.
     */
    public void setEmptyView(View emptyView, boolean asHeader) {
        if (!mHeaderFooterEnable) {
            return;
        }
        mEmptyView = emptyView;

        if (0 < mEmptyViewContainer.getChildCount()) {
            if (mEmptyView != mEmptyViewContainer.getChildAt(0)) {
                mEmptyViewContainer.removeViewAt(0);
            }
        }

        // the same view may already be the container's child
        if (null != mEmptyView && mEmptyView.getParent() != mEmptyViewContainer) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mEmptyViewContainer.addView(emptyView, layoutParams);
        }
        mIsOverrideHeader = asHeader;

        if (null != mInternalAdapter) {
            if (null != mInternalAdapter.wrappedAdapter) {
                mInternalAdapter.wrappedAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setItemDivider(@NonNull RecyclerViewDivider divider) {
        mItemDividers.add(divider);
    }

    private InternalFooterComparator mInternalFooterComparator;

    /**
     * Moves footers tagged 2 after the others; other footers compare equal, and since
     * Collections.sort is stable they keep insertion order. Example: [A tag 6, B tag 2] plus a new
     * C tag 6 sorts to [A, C, B].
     */
    private final class InternalFooterComparator implements Comparator<View> {
        @Override
        public int compare(View o1, View o2) {
            if (o1.getTag() instanceof Integer && Integer.valueOf(2).equals(o1.getTag())) {
                return 1;
            }
            else if (o2.getTag() instanceof Integer && Integer.valueOf(2).equals(o2.getTag())) {
                return -1;
            }
            else {
                return 0;
            }
        }
    }

    private InternalHeaderComparator mInternalHeaderComparator;

    /**
     * Moves the header tagged 10, the empty-view container, after the other headers, which keep
     * insertion order.
     */
    private final class InternalHeaderComparator implements Comparator<View> {
        @Override
        public int compare(View o1, View o2) {
            if (o1.getTag() instanceof Integer && Integer.valueOf(10).equals(o1.getTag())) {
                return 1;
            }
            else if (o2.getTag() instanceof Integer && Integer.valueOf(10).equals(o2.getTag())) {
                return -1;
            }
            else {
                return 0;
            }
        }
    }

    /**
     * Only footers tagged 2 keep their tag; any other tag is overwritten with 6. With a live
     * adapter the view is appended to its list unsorted and without a change notification, so it
     * appears on the adapter's next refresh.
     */
    public void addFooter(@NonNull final View view) {
        if (!mHeaderFooterEnable) {
            return;
        }

        if (!Integer.valueOf(2).equals(view.getTag())) {
            view.setTag(6);
        }

        if (null == view.getLayoutParams()) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // In the staggered layout the footer gets full-span params so it stretches across all
        // columns instead of taking one cell.
        if (FALLS == mLayoutType) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(view.getLayoutParams());
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
        }
        mFooterList.add(view);
        Collections.sort(mFooterList, mInternalFooterComparator);
        if (null != mInternalAdapter) {
            mInternalAdapter.addFooterViews(view);
        }
    }

    public void addOnBottomCloserListener(OnBottomCloserListener bottomCloserListener) {
        mBottomCloserListeners.add(bottomCloserListener);
    }

    public void addOnLastItemVisibleListener(OnLastItemVisibleListener visibleListener) {
        mLastVisibilityListeners.add(visibleListener);
    }

    public void addVisibilityListener(OnSpecialVisibilityListener visibilityListener) {
        mVisibilityListeners.add(visibilityListener);
    }

    /**
     * Bridges the scroll listener's edge events to the last-item and bottom-closer listener lists;
     * it is added by initView with countsHeaders false.
     */
    private final class InternalVisibilityListener extends RecyclerViewWrapper.OnSpecialVisibilityListener {
        public InternalVisibilityListener(boolean countsHeaders) {
            super(countsHeaders);
        }

        @Override
        public void onBottomVisibility(RecyclerView parent, int lastVisibleItem, boolean isFullVisible, boolean isVisible) {
            super.onBottomVisibility(parent, lastVisibleItem, isFullVisible, isVisible);
            // A bottom that is visible but not fully visible fires the last-item listeners once,
            // then mIsLastItemVisible blocks repeats until a hidden bottom resets it.
            if (!isFullVisible && isVisible) {
                if (!mIsLastItemVisible) {
                    for (RecyclerViewWrapper.OnLastItemVisibleListener lastVisibilityListener : mLastVisibilityListeners) {
                        lastVisibilityListener.onLastItemVisible();
                    }
                    mIsLastItemVisible = true;
                }
            }

            if (!isVisible) {
                mIsLastItemVisible = false;
            }
        }

        @Override
        public void onTopVisibility(RecyclerView parent, int firstVisibleItem, boolean isFullVisible, boolean isVisible) {
            super.onTopVisibility(parent, firstVisibleItem, isFullVisible, isVisible);
        }

        @Override
        public void onNearEnd(RecyclerView parent, int position) {
            super.onNearEnd(parent, position);
            for (RecyclerViewWrapper.OnBottomCloserListener bottomCloserListener : mBottomCloserListeners) {
                bottomCloserListener.onBottomCloser();
            }
        }

    }

    /**
     * Unlike addFooter, an existing tag is kept and only untagged views get tag 4, so the
     * container's tag 10 survives. As with footers, a live adapter gets the view appended without
     * a notification.
     */
    public void addHeader(@NonNull View view) {
        if (!mHeaderFooterEnable) {
            return;
        }
        if (null == view.getTag()) {
            view.setTag(4);
        }

        if (null == view.getLayoutParams()) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (FALLS == mLayoutType) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(view.getLayoutParams());
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
        }
        mHeaderList.add(view);
        Collections.sort(mHeaderList, mInternalHeaderComparator);
        if (null != mInternalAdapter) {
            mInternalAdapter.addHeaderViews(view);
        }
    }

    /**
     * The gesture helper sees every event but its result does not change what dispatch returns.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        gestureHelper.onTouchEvent(e);
        return super.dispatchTouchEvent(e);
    }

    /**
     * 返回被包装的原始适配器，不含头部和尾部
     */
    @Override
    public final Adapter getAdapter() {
        return null == mInternalAdapter ? null : mInternalAdapter.wrappedAdapter;
    }

    public int getColumn() {
        return mColumn;
    }

    /**
     * 主要用于加载数据，并不返回头部和尾部数量
     */
    public int getDataSize() {
        // Example: 2 headers, 10 data rows and 1 footer give 10 here, against 13 from
        // getTotalSize.
        return null == getAdapter() ? 0 : getAdapter().getItemCount();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * Returns an adapter position that includes headers. For the staggered manager the per-span
     * results are reduced: fully visible takes the minimum, otherwise the maximum, so spans [4, 3,
     * 5] give 3 or 5. The Grid test comes first because GridLayoutManager extends
     * LinearLayoutManager.
     */
    public int getFirstPosition(boolean fullyVisible) {
        int pos = 0;
        if (mLayoutManager instanceof GridLayoutManager) {
            pos = fullyVisible
                    ? ((GridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPosition()
                    : ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        }
        else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] pos3 = fullyVisible
                    ? ((StaggeredGridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPositions(new int[mColumn])
                    : ((StaggeredGridLayoutManager) mLayoutManager).findFirstVisibleItemPositions(new int[mColumn]);
            pos = fullyVisible
                    ? CommonUtils.min(pos3)
                    : CommonUtils.max(pos3);
        }
        else if (mLayoutManager instanceof LinearLayoutManager) {
            pos = fullyVisible
                    ? ((LinearLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPosition()
                    : ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        }
        return pos;
    }

    /**
     * Example: 3 real headers and a first visible position of 5 give data position 2; a first
     * position of 1 gives -2, clamped to 0.
     */
    public int getFirstDataPosition(boolean fullyVisible) {
        int pos = getFirstPosition(fullyVisible) - getRealHeaderCount();
        return pos >= 0 ? pos : 0;
    }

    public int getFooterCount() {
        // Reads mInternalAdapter without a null check, so this, getHeaderCount and
        // getRealHeaderCount expect a non-null adapter to have been set.
        return mInternalAdapter.getFooterCount2();
    }

    public int getHeaderCount() {
        // Subtracts the empty-view container when headers are enabled: the container plus 2 added
        // headers give 2.
        return mInternalAdapter.getHeaderCount2() - (mHeaderFooterEnable ? 1 : 0);
    }

    public int getLastPosition(boolean fullyVisible) {
        int pos = 0;
        if (mLayoutManager instanceof GridLayoutManager) {
            pos = fullyVisible
                    ? ((GridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition()
                    : ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] pos2 = fullyVisible
                    ? ((StaggeredGridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPositions(new int[mColumn])
                    : ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(new int[mColumn]);
            pos = fullyVisible
                    ? CommonUtils.min(pos2)
                    : CommonUtils.max(pos2);
        }
        else if (mLayoutManager instanceof LinearLayoutManager) {
            pos = fullyVisible
                    ? ((LinearLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition()
                    : ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        return pos;
    }

    public int getLastDataPosition(boolean fullyVisible) {
        int pos = getLastPosition(fullyVisible) - getRealHeaderCount();
        return pos >= 0 ? pos : 0;
    }

    public int getLayoutOrientation() {
        return mOrientation;
    }

    public int getLayoutType() {
        return mLayoutType;
    }

    /**
     * Includes the empty-view container, so it matches the number of adapter positions before the
     * first data row.
     */
    public int getRealHeaderCount() {
        return mInternalAdapter.getHeaderCount2();
    }

    public int getTotalSize() {
        return null == mInternalAdapter ? 0 : mInternalAdapter.getItemCount();
    }

    public boolean isAverageDivider() {
        return isAverage;
    }

    public boolean isBoundDivider() {
        return mBoundDivider;
    }

    public boolean isContentEmpty() {
        return null == mInternalAdapter
                || 0 == mInternalAdapter.wrappedAdapter.getItemCount();
    }

    /**
     * True when there is no data, or when the fully visible data range spans the data size.
     * Example: container header, 5 rows and 1 footer, all fully visible: first 0 - 1 clamps to 0,
     * last 6 - 1 = 5, and 5 - 0 equals 5.
     */
    public boolean isContentFully() {
        int firstPosition, lastPosition;
        firstPosition = getFirstDataPosition(true);
        lastPosition = getLastDataPosition(true);
        return isContentEmpty() || lastPosition - firstPosition == getDataSize();
    }

    /**
     * Both bounds are inclusive and come from the clamped data positions, so data position 0 also
     * counts as visible when only headers are on screen.
     */
    public boolean isDataPositionVisible(int dataPosition, boolean allCompleteVisible) {
        return dataPosition >= getFirstDataPosition(allCompleteVisible)
                && dataPosition <= getLastDataPosition(allCompleteVisible);
    }

    public boolean isHeaderFooterDivider() {
        return mHeaderFooterDivider;
    }

    public boolean isPositionVisible(int position, boolean allCompleteVisible) {
        return position >= getFirstPosition(allCompleteVisible)
                && position <= getLastPosition(allCompleteVisible);
    }

    /**
     * Only the adapter's list changes; mFooterList keeps the view, so a later setAdapter with a
     * different adapter brings it back. removeHeader works the same way.
     */
    public void removeFooter(@NonNull View view) {
        if (!mHeaderFooterEnable) {
            return;
        }

        if (null != mInternalAdapter) {
            mInternalAdapter.removeFooterView(view);
        }
    }

    public void removeHeader(@NonNull View view) {
        if (!mHeaderFooterEnable) {
            return;
        }
        if (null != mInternalAdapter) {
            mInternalAdapter.removeHeaderView(view);
        }
    }

    public void scrollTop() {
        scrollToPosition(0);
    }

    public void smoothScrollTop() {
        smoothScrollToPosition(0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A new wrapper is built only for a different adapter, and it is seeded with the current
        // header and footer lists. Passing the same adapter again only refreshes it. A null
        // adapter detaches the wrapper, as before any adapter was set; the lists stay for the next.
        if (null == adapter) {
            mInternalAdapter = null;
            super.setAdapter(null);
            return;
        }
        if (mInternalAdapter == null || adapter != mInternalAdapter.wrappedAdapter) {
            mInternalAdapter = new HeaderViewRecyclerAdapter(adapter);
            mInternalAdapter.addHeaderViews(mHeaderList.toArray(new View[mHeaderList.size()]));
            mInternalAdapter.addFooterViews(mFooterList.toArray(new View[mFooterList.size()]));
            super.setAdapter(mInternalAdapter);
        }
        // Notifying the wrapped adapter goes through dataObserver.onChanged, which also shows or
        // hides the empty view for the current data count.
        mInternalAdapter.notifyDataSetChanged();
        mInternalAdapter.wrappedAdapter.notifyDataSetChanged();
        requestLayout();
    }

    public void setBoundDivider(boolean group) {
        mBoundDivider = group;
    }

    /**
     * Rebuilds only the layout manager, leaving headers and listeners intact; for LINEAR the span
     * count is reset to 1.
     */
    public void setColumn(int spans) {
        this.mColumn = spans;
        initLayoutManager();
    }

    public RecyclerViewWrapper setColumnLayout(int spanCount, int layoutType) {
        this.mColumn = spanCount;
        this.mLayoutType = layoutType;
        initLayoutManager();
        return this;
    }

    /**
     * Header and footer params are not redone, so views added under another layout type do not
     * gain full-span params when switching to FALLS.
     */
    public RecyclerViewWrapper setLayoutType(int layoutType) {
        this.mLayoutType = layoutType;
        initLayoutManager();
        return this;
    }

    public void setHeaderFooterDivider(boolean headerFooterDivider) {
        // The XOR is true only when the flag changes, so the header and footer rows are
        // re-notified only on a real change.
        boolean boo = this.mHeaderFooterDivider ^ headerFooterDivider;
        this.mHeaderFooterDivider = headerFooterDivider;
        if (boo) {
            if (null != mInternalAdapter) {
                mInternalAdapter.notifyItemRangeChanged(0, mInternalAdapter.getHeaderCount2());
                mInternalAdapter.notifyItemRangeChanged(mInternalAdapter.getItemCount() - mInternalAdapter.getFooterCount2() - 1, mInternalAdapter.getFooterCount2());
            }
        }
    }

    /**
     * Goes through initView, so headers, footers, visibility listeners and the empty container are
     * rebuilt, not just the orientation.
     */
    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
        initView();
    }

    void setGestureListener(SlideUpdateListener gestureListener) {
        this.gestureHelper.setUpdateListener(gestureListener);
    }

    public RecyclerViewWrapper setVerticalDividerSize(int dpSize) {
        mVerticalSize = dpSize;
        initView();
        return this;
    }

    /* Definition */

    private final class InternalSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private GridLayoutManager.SpanSizeLookup delegate;

        public InternalSpanSizeLookup(GridLayoutManager.SpanSizeLookup delegate) {
            this.delegate = delegate;
        }

        /**
         * Headers and footers get the delegate's span size, or the full mColumn when there is no
         * delegate; data rows take one span. Example: 1 header, 6 rows, 3 columns puts the header
         * alone on the first line and the rows two lines of three. The adapter must be set before
         * layout, since getAdapter is dereferenced.
         */
        @Override
        public int getSpanSize(int position) {
            if (position < getRealHeaderCount()
                    || position >= getRealHeaderCount() + getAdapter().getItemCount()) {
                return null == delegate ? mColumn : delegate.getSpanSize(position);
            }
            return 1;
        }
    }

    /**
     * Static so callers can subclass it anywhere; adds a visible-range callback on top of the
     * standard scroll callbacks.
     */
    public static class OnScrollWrapperListener extends RecyclerView.OnScrollListener {
        public void onVisibleRangeScrolled(RecyclerView recyclerView, int firstVisibleItem, int lastVisibleItem, int dx, int dy) {

        }
    }

    private final class InternalScrollListener extends OnScrollListener {
        public InternalScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Invalidating span assignments makes the staggered manager recompute which column
            // each item goes in.
            if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) mLayoutManager).invalidateSpanAssignments();
            }

            // Decorations are invalidated once per registered listener when the state is neither
            // dragging nor settling, so with no registered listener they are not invalidated here.
            for (OnScrollWrapperListener listener : mScrollWrapperListeners) {
                listener.onScrollStateChanged(recyclerView, newState);
                if (RecyclerView.SCROLL_STATE_DRAGGING != newState
                        && RecyclerView.SCROLL_STATE_SETTLING != newState) {
                    recyclerView.invalidateItemDecorations();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only a positive dy counts as scrolling toward the end, which drives the near-end
            // check at the bottom of this method.
            final boolean isBottomScroll = dy > 0;
            int firstVisiblePos = 0, firstFullVisiblePos = 0;
            int lastVisiblePos = 0, lastFullVisiblePos = 0;

            if (mLayoutManager instanceof GridLayoutManager || mLayoutManager instanceof LinearLayoutManager) {
                firstVisiblePos = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                lastVisiblePos = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                firstFullVisiblePos = ((GridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPosition();
                lastFullVisiblePos = ((GridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();
            }
            else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                // Passing null lets the manager allocate the array; only the value of the first
                // span is used.
                firstVisiblePos = ((StaggeredGridLayoutManager) mLayoutManager).findFirstVisibleItemPositions(null)[0];
                lastVisiblePos = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null)[0];
                firstFullVisiblePos = ((StaggeredGridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPositions(null)[0];
                lastFullVisiblePos = ((StaggeredGridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPositions(null)[0];
                ((StaggeredGridLayoutManager) mLayoutManager).invalidateSpanAssignments();
                // Asks for a layout on every scroll event in the staggered layout so the
                // recomputed span assignment takes effect.
                mLayoutManager.requestLayout();
            }

            for (OnScrollWrapperListener listener : mScrollWrapperListeners) {
                listener.onScrolled(recyclerView, dx, dy);
            }

            for (OnScrollWrapperListener listener : mScrollWrapperListeners) {
                listener.onVisibleRangeScrolled(recyclerView, firstVisiblePos, lastVisiblePos, dx, dy);
            }
            // Both positions nonzero means the top is out of view; listeners still marked
            // topVisible get a hidden event once the first visible position passes the top (the
            // header count for counting listeners, 0 otherwise), and every listener records the
            // new first position.
            if (0 != firstVisiblePos && 0 != firstFullVisiblePos) {
                Iterator<OnSpecialVisibilityListener> iterator = mVisibilityListeners.iterator();
                while (iterator.hasNext()) {
                    final OnSpecialVisibilityListener listener = iterator.next();
                    if (listener.countsHeaders) {
                        if (listener.topVisible && firstVisiblePos > getRealHeaderCount()) {
                            listener.onTopVisibility(RecyclerViewWrapper.this, 0, false, false);
                        }
                    }
                    else {
                        if (listener.topVisible && firstVisiblePos > 0) {
                            listener.onTopVisibility(RecyclerViewWrapper.this, 0, false, false);
                        }
                    }
                    listener.firstItem = firstVisiblePos;
                }
            }
            else {
                Iterator<OnSpecialVisibilityListener> iterator = mVisibilityListeners.iterator();
                while (iterator.hasNext()) {
                    OnSpecialVisibilityListener listener = iterator.next();
                    if (listener.countsHeaders) {
                        if (getRealHeaderCount() == firstVisiblePos) {
                            if (listener.firstItem != firstVisiblePos || listener.atTop) {
                                // A partly visible top is reported when the state differs from the
                                // last report, and continue skips the fully visible check for that
                                // listener on this event.
                                listener.onTopVisibility(RecyclerViewWrapper.this, 0, false, true);
                                continue;
                            }
                        }
                        if (getRealHeaderCount() == firstFullVisiblePos) {
                            if (listener.firstItem != firstFullVisiblePos || !listener.atTop) {//虽然是完全可见，此时Top绝对为true，但也许当前回调并不一致
                                listener.onTopVisibility(RecyclerViewWrapper.this, 0, true, true);
                            }
                        }
                    }
                    else {
                        if (0 == firstVisiblePos) {//首个视图部分可见，非首个视图部分可见时回调
                            if (listener.firstItem != firstVisiblePos || listener.atTop) {
                                listener.onTopVisibility(RecyclerViewWrapper.this, 0, false, true);
                                continue;
                            }
                        }
                        if (0 == firstFullVisiblePos) {
                            if (listener.firstItem != firstFullVisiblePos || !listener.atTop) {
                                listener.onTopVisibility(RecyclerViewWrapper.this, 0, true, true);
                            }
                        }
                    }
                }
            }

            // Either the last visible or last fully visible position is the final adapter
            // position. Example: total 15 with 2 footers puts the last data row at 12 for counting
            // listeners and the list end at 14 for the others.
            if (getTotalSize() - 1 == lastVisiblePos || getTotalSize() - 1 == lastFullVisiblePos) {
                Iterator<OnSpecialVisibilityListener> iterator = mVisibilityListeners.iterator();
                while (iterator.hasNext()) {
                    final OnSpecialVisibilityListener listener = iterator.next();
                    if (listener.countsHeaders) {
                        if (getTotalSize() - getFooterCount() - 1 == lastVisiblePos) {
                            if (listener.lastItem != lastVisiblePos || listener.atBottom) {
                                listener.onBottomVisibility(RecyclerViewWrapper.this, getTotalSize() - 1, false, true);
                                continue;
                            }
                        }

                        if (getTotalSize() - getFooterCount() - 1 == lastFullVisiblePos) {
                            if (listener.lastItem != lastFullVisiblePos || !listener.atBottom) {
                                listener.onBottomVisibility(RecyclerViewWrapper.this, getAdapter().getItemCount() - 1, true, true);
                            }
                        }
                    }
                    else {
                        if (getTotalSize() - 1 == lastVisiblePos) {
                            if (listener.lastItem != lastVisiblePos || listener.atBottom) {
                                listener.onBottomVisibility(RecyclerViewWrapper.this, getTotalSize() - 1, false, true);
                                continue;
                            }
                        }

                        if (getTotalSize() - 1 == lastFullVisiblePos) {
                            if (listener.lastItem != lastFullVisiblePos || !listener.atBottom) {
                                listener.onBottomVisibility(RecyclerViewWrapper.this, getTotalSize() - 1, true, true);
                            }
                        }
                    }
                }
            }
            else {
                // Away from the end: a listener still marked bottomVisible gets a hidden event,
                // which also resets the last-item latch in InternalVisibilityListener.
                Iterator<OnSpecialVisibilityListener> iterator = mVisibilityListeners.iterator();
                while (iterator.hasNext()) {
                    OnSpecialVisibilityListener listener = iterator.next();
                    if (listener.countsHeaders) {
                        if (listener.bottomVisible
                                && lastVisiblePos < getTotalSize() - getFooterCount() - 1) {
                            listener.onBottomVisibility(RecyclerViewWrapper.this, getAdapter().getItemCount() - 1, false, false);
                        }
                    }
                    else {
                        if (listener.bottomVisible
                                && lastVisiblePos < getTotalSize() - 1) {
                            listener.onBottomVisibility(RecyclerViewWrapper.this, getTotalSize() - 1, false, false);
                        }
                    }
                    listener.lastItem = lastVisiblePos;
                }
            }
            // Example: 2 columns, total 40, last visible 34 gives 6, within 2 * 3, so onNearEnd
            // fires with 34 minus the real header count. There is no latch: it fires on every
            // downward scroll event inside that zone.
            if (isBottomScroll && Math.abs(getTotalSize() - lastVisiblePos) <= getColumn() * 3) {
                for (OnSpecialVisibilityListener listener : mVisibilityListeners) {
                    listener.onNearEnd(RecyclerViewWrapper.this, lastVisiblePos - getRealHeaderCount());
                }
            }
        }
    }

    /**
     * Puts header views first, wrapped data rows next and footer views last, mapping each position
     * to the right section. View types are split by offset from Integer.MIN_VALUE: headers from
     * MIN_VALUE, footers from MIN_VALUE + 10, wrapped types shifted by a per-class offset. The
     * data observer forwards the wrapped adapter's changes shifted by the header count and drives
     * the empty view.
     */
    private final class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Adapter wrappedAdapter;
        private List<View> headerViews = new ArrayList<>();
        private List<View> footerViews = new ArrayList<>();

        /**
         * One offset per adapter class, kept for this wrapper's lifetime so the same class always
         * maps to the same type range.
         */
        private Map<Class, Integer> viewTypeOffsets = new HashMap<>();

        private RecyclerView.ViewHolder lastBoundHolder = null;

        public HeaderViewRecyclerAdapter(Adapter wrapped) {
            setWrappedAdapter(wrapped);
        }

        private int getTypeOffset() {
            return viewTypeOffsets.get(wrappedAdapter.getClass());
        }

        private void registerViewType(Class clazz) {
            // Offsets start at MIN_VALUE + 20 and step by 100: the first class gets MIN_VALUE +
            // 20, the second MIN_VALUE + 120.
            viewTypeOffsets.put(clazz, Integer.MIN_VALUE + 20 + (viewTypeOffsets.size() * 100));
        }

        private void removeFooterView(View view) {
            if (footerViews.contains(view)) {
                footerViews.remove(view);
                if (null != wrappedAdapter) {
                    // The removal is notified at the first footer position, data count plus header
                    // count, whichever footer was removed.
                    notifyItemRangeRemoved(wrappedAdapter.getItemCount() + getHeaderCount2(), 1);
                }
            }
            else {
                logcat.warn("view can't find in footers");
            }
        }

        private void removeHeaderView(View view) {
            if (headerViews.contains(view)) {
                if (null != wrappedAdapter) {
                    // The index is read before the view leaves the list, so the notified position
                    // is the header's old position.
                    notifyItemRangeRemoved(headerViews.indexOf(view), 1);
                }
                headerViews.remove(view);
            }
            else {
                logcat.warn("view can't find in headers");
            }
        }

        private void setWrappedAdapter(Adapter adapter) {
            // Unregistering first stops the old adapter's changes from reaching this wrapper.
            if (wrappedAdapter != null) {
                wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
            }

            wrappedAdapter = adapter;
            Class adapterClass = adapter.getClass();

            if (!viewTypeOffsets.containsKey(adapterClass)) {
                registerViewType(adapterClass);
            }

            wrappedAdapter.registerAdapterDataObserver(dataObserver);
        }

        /**
         * Appends without any change notification; callers follow with a data-set refresh or rely
         * on the next one.
         */
        public void addFooterViews(View... views) {
            footerViews.addAll(Arrays.asList(views));
        }

        public void addHeaderViews(View... views) {
            headerViews.addAll(Arrays.asList(views));
        }

        public int getFooterCount2() {
            return footerViews.size();
        }

        public int getHeaderCount2() {
            return headerViews.size();
        }

        public int getWrappedItemCount() {
            return wrappedAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return getHeaderCount2()
                    + getFooterCount2()
                    + getWrappedItemCount();
        }

        /**
         * Example: 2 headers, 5 rows and 1 footer give MIN_VALUE and MIN_VALUE + 1 for the
         * headers, offset plus the wrapped type for positions 2 to 6, and MIN_VALUE + 10 for
         * position 7.
         */
        @Override
        public int getItemViewType(int position) {
            int wrappedType;
            int headerCount2 = getHeaderCount2();

            if (position < headerCount2) {
                return position + Integer.MIN_VALUE;
            }

            int wrappedItemCount = wrappedAdapter.getItemCount();

            if (position < headerCount2 + wrappedItemCount) {
                int adjPosition = position - headerCount2;
                wrappedType = getTypeOffset() + wrappedAdapter.getItemViewType(adjPosition);

                return wrappedType;
            }

            return position + Integer.MIN_VALUE + 10
                    - headerCount2
                    - wrappedItemCount;
        }

        /**
         * Header and footer holders wrap ready-made views, so only data positions are passed on,
         * shifted back by the header count.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int headerCount2 = getHeaderCount2();

            if (position >= headerCount2) {
                int wrappedItemCount = wrappedAdapter.getItemCount();

                if (position < headerCount2 + wrappedItemCount) {
                    int wrappedPosition = position - headerCount2;
                    wrappedAdapter.onBindViewHolder(holder, wrappedPosition);
                }
            }

            if (lastBoundHolder != holder) {
                lastBoundHolder = holder;
            }
        }

        /**
         * Reverses getItemViewType: a type below MIN_VALUE + header count is a header index, one
         * below MIN_VALUE + 10 + footer count a footer index, and anything else has the class
         * offset removed. Example: offset MIN_VALUE + 20 and wrapped type 3 give MIN_VALUE + 23,
         * and the wrapped adapter is asked for type 3.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType < getHeaderCount2() + Integer.MIN_VALUE) {
                return new StaticViewHolder(headerViews.get(viewType - Integer.MIN_VALUE));

            }
            else if (viewType < getFooterCount2() + Integer.MIN_VALUE + 10) {
                return new StaticViewHolder(footerViews.get(viewType - (Integer.MIN_VALUE + 10)));

            }
            else {
                return wrappedAdapter.onCreateViewHolder(parent, viewType - getTypeOffset());
            }
        }


        private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // An exception from the refresh is printed and swallowed so the empty-view update
                // below still runs.
                try {
                    notifyDataSetChanged();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                if (null == wrappedAdapter || 0 == wrappedAdapter.getItemCount()) {
                    setEmptyVisibility(View.VISIBLE);
                }
                else {
                    setEmptyVisibility(View.GONE);
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                // Example: with 3 headers, a wrapped change at 0 for 2 items becomes a change at 3
                // for 2 items; the insert and remove callbacks below shift the same way.
                notifyItemRangeChanged(positionStart + getHeaderCount2(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                notifyItemRangeInserted(positionStart + getHeaderCount2(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                int headerCount2 = getHeaderCount2();
                // Forwarded as a single-item move; the item count is not passed on.
                notifyItemMoved(fromPosition + headerCount2, toPosition + headerCount2);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                notifyItemRangeRemoved(positionStart + getHeaderCount2(), itemCount);
            }

        };

        /**
         * Holds a header or footer view as it is; the adapter never binds data to it.
         */
        private class StaticViewHolder extends RecyclerView.ViewHolder {
            public StaticViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    private final class InternalGridLayoutManager extends GridLayoutManager {

        public InternalGridLayoutManager(Context context, int spanCount) {
            // Starts vertical; initLayoutManager sets the real orientation right after
            // construction.
            this(context, spanCount, VERTICAL, false);
        }

        public InternalGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
            // This call goes through the override below, so the installed lookup wraps another
            // whose delegate is null, and header and footer rows resolve to mColumn.
            setSpanSizeLookup(new InternalSpanSizeLookup(null));
        }

        @Override
        public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
            // Any lookup set from outside is wrapped: it then decides only header and footer span
            // sizes, while data rows keep one span.
            super.setSpanSizeLookup(new InternalSpanSizeLookup(spanSizeLookup));
        }
    }

    private final class InternalFallsLayoutManager extends StaggeredGridLayoutManager {
        /**
         * Creates a StaggeredGridLayoutManager with given parameters.
         *
         * @param spanCount   If orientation is vertical, spanCount is number of columns. If
         *                    orientation is horizontal, spanCount is number of rows.
         * @param orientation {@link #VERTICAL} or {@link #HORIZONTAL}
         */
        private InternalFallsLayoutManager(int spanCount, int orientation) {
            super(spanCount, orientation);
            // Set default strategy GAP_HANDLING_NONE
            setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        }

        /**
         * Reports GAP_HANDLING_NONE whatever strategy was set afterwards.
         */
        @Override
        public int getGapStrategy() {
            // Always GAP_HANDLING_NONE
            return StaggeredGridLayoutManager.GAP_HANDLING_NONE;
        }

        @Override
        public void onScrollStateChanged(int state) {
            super.onScrollStateChanged(state);
        }
    }

    /**
     * Fired through InternalVisibilityListener.onNearEnd each time the near-end condition holds
     * during a downward scroll.
     */
    interface OnBottomCloserListener {
        void onBottomCloser();
    }

    /**
     * Fired once each time the bottom edge becomes partly visible, until it is reported hidden
     * again.
     */
    interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

}
