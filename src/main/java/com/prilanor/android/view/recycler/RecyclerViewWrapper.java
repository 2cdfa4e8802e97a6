/*
 * Extends a gesture-aware RecyclerView so callers pass a plain data adapter and get headers,
 * footers, dividers, empty/loading/state placeholders and scroll-edge callbacks on top. setAdapter
 * wraps the data adapter in OuterRecyclerAdapter, which orders adapter positions as visible
 * headers, then data items, then visible footers, and shifts every data notification by the
 * visible header count. The placeholders share one FrameLayout that is inserted as the last header
 * while any of them shows. Changing orientation, layout type or span count rebuilds the layout
 * manager, whose layout-completion hooks release actions queued by postLayout.
 */
package com.prilanor.android.view.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prilanor.android.concurrent.ActionQueue;
import com.prilanor.android.data.CheckKits;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.ReflectType;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.view.common.ViewKits;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecyclerViewWrapper extends BetterGesturesRecyclerView implements RecyclerTag {

    private static final Logcat LOGCAT = Logcat.forClass(RecyclerViewWrapper.class);
    /**
     * OuterRecyclerAdapter.setDataAdapter puts this zero-item adapter in place of a null one, so
     * dataAdapter is never null inside the wrapper, and the data observer returns before any
     * empty-state dispatch while it is in use. It is an instance field because its holders wrap a
     * bare View built from getContext().
     */
    private final RecyclerView.Adapter NULL_ADAPTER = new RecyclerView.Adapter() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }
    };

    /**
     * Values of mLayoutType: initLayoutManager builds InternalLinearLayoutManager for LINEAR,
     * InternalGridLayoutManager for GRID and the staggered InternalFallsLayoutManager for FALLS;
     * addHeader and addFooter also check for FALLS to mark full-span items.
     */
    public static final int LINEAR = 0;
    public static final int GRID = 1;
    public static final int FALLS = 2;
    /**
     * Compared with RecyclerView.VERTICAL and HORIZONTAL; the default 1 is RecyclerView.VERTICAL,
     * and the value is passed straight to each layout manager.
     */
    private int mOrientation = 1;
    private int mLayoutType = 0;
    /**
     * Sizes the per-span arrays in getFirstPosition and getLastPosition, which match the staggered
     * manager because every manager is built from this same field, and bounds the near-end check
     * in onScrolled.
     */
    @IntRange(from = 1)
    private int mSpanCount = 1;
    private float mScrollFactor = 1.0f;//滑动系数
    /**
     * Checked by canScrollVertically and canScrollHorizontally of all three internal layout
     * managers; false makes them report no scrollable axis, so drags and flings do nothing.
     */
    private boolean mScrollEnable = true;
    /**
     * When non-null, all three internal layout managers delegate computeScrollVectorForPosition to
     * it, which sets the direction a smooth scroll takes toward its target.
     */
    private SmoothScroller.ScrollVectorProvider mAnchorPositionProvider;
    private boolean mBoundsDivider;//设置分割线是否作用于边界
    private boolean mFirstDivider;//是否为第一项添加分割线(水平/垂直)
    private boolean mLastDivider;//是否为最后一项添加分割线(水平/垂直)
    /**
     * Divider thickness in pixels and color for each axis; reconfig, resetHorizontalDivider and
     * resetVerticalDivider build RecyclerViewDivider decorations from these, so changing one means
     * rebuilding that decoration.
     */
    private int mHorizontalSize;//水平分割线高度
    private int mHorizontalColor;
    private int mVerticalSize;//垂直的分割线宽度
    private int mVerticalColor;
    private boolean mItemAnimEnable;//是否开启动画

    /**
     * Null until setAdapter runs; getHeaderCount and its three siblings dereference it without a
     * check, so they require an adapter to have been set.
     */
    private OuterRecyclerAdapter mInternalAdapter;//内部实际用于适配内容部分
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mHorizontalDivider;
    private RecyclerView.ItemDecoration mVerticalDivider;

    /**
     * False from the start of each layout pass and from any empty-state change, true after
     * onLayoutCompleted; postLayout drains its queue at once only while this is true.
     */
    private boolean mLayoutCompleted;
    private InternalHeaderComparator mInternalHeaderComparator = new InternalHeaderComparator();
    private InternalFooterComparator mInternalFooterComparator = new InternalFooterComparator();
    /**
     * Holders in display order, each with a visible flag; only visible holders take adapter
     * positions, and every add re-sorts the list so the states container ends up last.
     */
    private List<OuterHolder> mHeaderList = new ArrayList<>();
    private List<OuterHolder> mFooterList = new ArrayList<>(3);//先默认分配3个空间
    /**
     * Holds the single InternalVisibilityListener that reconfig adds plus any added by callers;
     * InternalScrollListener reports top, bottom and near-end changes to every entry.
     */
    private List<OnSpecialVisibilityListener> mVisibilityListeners = new ArrayList<>(3);
    private List<OnBottomListener> mLastVisibilityListeners = new ArrayList<>(3);
    private List<OnBottomCloserListener> mBottomCloserListeners = new ArrayList<>(3);
    private List<OnTopListener> mOnTopListeners = new ArrayList<>(3);
    private List<OnDataSetListener> mDataSetChangedListeners = new ArrayList<>(3);
    private List<StateViewVisibleListener> mStateViewVisibleListeners = new ArrayList<>(3);
    /**
     * Edge latches used by InternalVisibilityListener so top and bottom callbacks fire once per
     * arrival, not on every scroll event; mStateViewsVisible is the last value sent to
     * StateViewVisibleListener.
     */
    private boolean mFirstItemVisible;
    private boolean mLastItemVisible;
    private boolean mStateViewsVisible;

    private Drawable mHorizontalDrawable;
    private Drawable mVerticalDrawable;
    /**
     * Applied by addHeader and addFooter to any header or footer that has no background of its
     * own.
     */
    private Drawable mHeadFooterBackground;

    /**
     * FrameLayout holding the empty, loading and state views; it joins the header list while one
     * of them is shown and is removed when hidden.
     */
    private StateViewContainer mStatesContainer;
    private View mEmptyView;
    private View mLoadingView;
    private View mStateView;

    /**
     * Set together by setHolderViewsMode: hide other headers while a placeholder shows, let the
     * container wrap its content, and stretch it to the space left after headers.
     */
    private boolean mStatesOverrideHeader;
    private boolean mStateWrapperContent;
    private boolean mStateFillSurplus;
    /**
     * Sizes the states container along the scroll axis, then adds it as a header; addHeader
     * ignores a container already present, so a later run only resizes it. Example, vertical,
     * height 1000, headers 300: a 200 px tallest placeholder gives 700 with mStateFillSurplus,
     * otherwise MATCH_PARENT or WRAP_CONTENT; an 800 px placeholder exceeds 700, so the height
     * becomes 800.
     */
    private final Runnable SHOW_CONTAINER = () -> {
        ViewGroup.LayoutParams layoutParams = mStatesContainer.getLayoutParams();

        int vsize = getViewSize(this);//无论是否有headers
        int headerSize = getHeaderSize();//需要先去除headerSize后有多余的空间

        // -1 is MATCH_PARENT and -2 WRAP_CONTENT; overriding headers or not wrapping both fill the
        // view.
        int size = (mStatesOverrideHeader || !mStateWrapperContent) ? -1 : -2;
        // Measured placeholder sizes; a null or not yet measured view counts as 0, so with nothing
        // measured the MATCH_PARENT or WRAP_CONTENT choice stays.
        int stateMax = Math.max(Math.max(getViewSize(mEmptyView), getViewSize(mLoadingView)), getViewSize(mStateView));
        if (stateMax > 0) {
            if (vsize - headerSize < stateMax) {
                size = stateMax;
            } else if (mStateFillSurplus) {
                size = vsize - headerSize;
            }
        }
        if (mOrientation == RecyclerView.VERTICAL) {
            layoutParams.height = size;
        } else {
            layoutParams.width = size;
        }
        addHeader(mStatesContainer);
    };
    /**
     * postLayout adds to it; the empty-state dispatch pauses it and each internal layout manager
     * resumes it in onLayoutCompleted.
     */
    private final ActionQueue mLayoutPendings = new ActionQueue(null);//确保一些操作在布局完成后执行

    public RecyclerViewWrapper(Context context) {
        this(context, null);
    }

    public RecyclerViewWrapper(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the XML attributes, builds the states container and then calls reconfig; the container
     * has to exist first because initLayoutManager writes its layout params.
     */
    public RecyclerViewWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewWrapper);
        mOrientation = typedArray.getInt(R.styleable.RecyclerViewWrapper_scroll_orientation, mOrientation);
        mLayoutType = typedArray.getInt(R.styleable.RecyclerViewWrapper_layout_type, mLayoutType);
        mSpanCount = typedArray.getInt(R.styleable.RecyclerViewWrapper_span_count, mSpanCount);
        mBoundsDivider = typedArray.getBoolean(R.styleable.RecyclerViewWrapper_bound_divider, mBoundsDivider);
        mHorizontalDrawable = typedArray.getDrawable(R.styleable.RecyclerViewWrapper_horizontal_drawable);
        mVerticalDrawable = typedArray.getDrawable(R.styleable.RecyclerViewWrapper_vertical_drawable);
        mHeadFooterBackground = typedArray.getDrawable(R.styleable.RecyclerViewWrapper_outer_background);
        mScrollEnable = typedArray.getBoolean(R.styleable.RecyclerViewWrapper_scroll_enable, mScrollEnable);
        mHorizontalColor = typedArray.getColor(R.styleable.RecyclerViewWrapper_horizontal_color, mHorizontalColor);
        mHorizontalDrawable = new ColorDrawable(mHorizontalColor);
        mVerticalColor = typedArray.getColor(R.styleable.RecyclerViewWrapper_vertical_color, mVerticalColor);
        mVerticalDrawable = new ColorDrawable(mVerticalColor);
        mHorizontalSize = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewWrapper_horizontal_spacing, mHorizontalSize);
        // Bounds the divider drawables as strips 1000 dp long, converted to pixels for this
        // screen, with the configured thickness across.
        int max = ViewKits.dipToPx(context, 1000.0F);
        mHorizontalDrawable.setBounds(0, 0, max, mHorizontalSize);
        mVerticalSize = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewWrapper_vertical_spacing, mVerticalSize);
        mVerticalDrawable.setBounds(0, 0, mVerticalSize, max);
        // Unless given in XML, first and last dividers follow the bound-divider value just read.
        mFirstDivider = typedArray.getBoolean(R.styleable.RecyclerViewWrapper_first_divider, mBoundsDivider);
        mLastDivider = typedArray.getBoolean(R.styleable.RecyclerViewWrapper_last_divider, mBoundsDivider);
        mItemAnimEnable = typedArray.getBoolean(R.styleable.RecyclerViewWrapper_item_anim, mItemAnimEnable);
        mScrollFactor = typedArray.getFloat(R.styleable.RecyclerViewWrapper_scroll_factor, mScrollFactor);
        typedArray.recycle();

        mStatesContainer = new StateViewContainer(getContext());
        // Tag 8 marks the container so InternalHeaderComparator sorts it last and showAllHeaders
        // and hideAllHeaders pass over it.
        mStatesContainer.setTag(8);
        reconfig();
    }

    /**
     * Restores the initial wiring: one internal scroll listener, one internal visibility listener,
     * both dividers and a new layout manager. Runs from the constructor and resetAllStates; header
     * and footer lists and visibility listeners are emptied, while the top, bottom, near-end,
     * data-set and state listener lists are kept.
     */
    private void reconfig() {
        // Every scroll listener goes, including ones added by callers, so exactly one
        // InternalScrollListener remains after the add below.
        clearOnScrollListeners();

        mHeaderList.clear();
        mFooterList.clear();
        mVisibilityListeners.clear();

        // Old decorations are removed before new ones are added so repeated calls do not stack
        // dividers.
        removeItemDecoration(mHorizontalDivider);
        removeItemDecoration(mVerticalDivider);

        setItemAnim(mItemAnimEnable);
        initLayoutManager();
        addOnScrollListener(new InternalScrollListener());
        addVisibilityListener(new InternalVisibilityListener(false));
        mHorizontalDivider = new RecyclerViewDivider(getContext(), HORIZONTAL, mHorizontalSize, mHorizontalColor);
        mVerticalDivider = new RecyclerViewDivider(getContext(), VERTICAL, mVerticalSize, mVerticalColor);
        //重新添加分割线
        addItemDecoration(mHorizontalDivider);
        addItemDecoration(mVerticalDivider);
    }

    /**
     * Builds a new layout manager rather than re-orienting the current one, so anything set on the
     * old manager, such as a lookup passed to setSpanSizeLookup, does not carry over.
     */
    public RecyclerViewWrapper setOrientation(int orientation) {
        mOrientation = orientation;
        initLayoutManager();
        return this;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * XOR is true only when the value changes; a change forces a full rebind because divider
     * drawing depends on it. mFirstDivider and mLastDivider are left as they are.
     */
    public RecyclerViewWrapper setBoundDivider(boolean enable) {
        if (mBoundsDivider ^ enable) {
            mBoundsDivider = enable;
            if (null != getAdapter())
                getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    public boolean isBoundDividerEnable() {
        return mBoundsDivider;
    }

    /**
     * Only a change re-runs decoration offsets and drawing; items are not rebound.
     */
    public RecyclerViewWrapper setOuterDivider(boolean headerDraw, boolean footerDraw) {
        //内部保留状态，当状态发生改变时重绘ItemDivider
        if (mFirstDivider ^ headerDraw || mLastDivider ^ footerDraw) {
            mFirstDivider = headerDraw;
            mLastDivider = footerDraw;
            invalidateItemDecorations();
        }
        return this;
    }

    public boolean isFirstDividerEnable() {
        return mFirstDivider;
    }

    public boolean isLastDividerEnable() {
        return mLastDivider;
    }

    /**
     * Each spacing or color setter rebuilds that axis's decoration through resetHorizontalDivider
     * or resetVerticalDivider.
     */
    public RecyclerViewWrapper setHorizontalSpacing(int horizontalSize) {
        mHorizontalSize = horizontalSize;
        resetHorizontalDivider();
        return this;
    }

    public RecyclerViewWrapper setHorizontalColor(int horizontalColor) {
        mHorizontalColor = horizontalColor;
        resetHorizontalDivider();
        return this;
    }

    public int getHorizontalSpacing() {
        return mHorizontalSize;
    }

    public int getHorizontalColor() {
        return mHorizontalColor;
    }

    public RecyclerViewWrapper setVerticalSpacing(int verticalSize) {
        mVerticalSize = verticalSize;
        resetVerticalDivider();
        return this;
    }

    public RecyclerViewWrapper setVerticalColor(int verticalColor) {
        mVerticalColor = verticalColor;
        resetVerticalDivider();
        return this;
    }

    public int getVerticalSpacing() {
        return mVerticalSize;
    }

    public int getVerticalColor() {
        return mVerticalColor;
    }

    /**
     * Forwards the padding and this view to both dividers; the instanceof checks also turn the
     * call into a no-op while a divider is still null.
     */
    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        if (mHorizontalDivider instanceof RecyclerViewDivider)
            ((RecyclerViewDivider) mHorizontalDivider).setPaddingRect(this, left, top, right, bottom);
        if (mVerticalDivider instanceof RecyclerViewDivider)
            ((RecyclerViewDivider) mVerticalDivider).setPaddingRect(this, left, top, right, bottom);
    }

    /**
     * Changes thickness on the existing decorations without rebuilding them; a horizontal size of
     * 0 or more is applied, a vertical size only when positive.
     */
    public RecyclerViewWrapper setDividerSpacing(@Px int horizontalSize, @Px int verticalSize) {
        if (horizontalSize >= 0 && mHorizontalDivider instanceof RecyclerViewDivider) {
            ((RecyclerViewDivider) mHorizontalDivider).setDividerStyle(horizontalSize, -1);
            invalidateItemDecorations();
        }
        if (verticalSize > 0 && mVerticalDivider instanceof RecyclerViewDivider) {
            ((RecyclerViewDivider) mVerticalDivider).setDividerStyle(verticalSize, -1);
            invalidateItemDecorations();
        }
        return this;
    }

    public boolean isItemAnimEnable() {
        return mItemAnimEnable;
    }

    /**
     * A null animator turns off add, remove, move and change animations.
     */
    public RecyclerViewWrapper setItemAnim(boolean enable) {
        mItemAnimEnable = enable;
        if (enable) {
            setItemAnimator(new DefaultItemAnimator());
        } else {
            setItemAnimator(null);
        }
        return this;
    }

    /**
     * An exception thrown while laying out is logged; a retry is queued through postLayout,
     * rebinding everything when an adapter exists, otherwise just requesting another layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            LOGCAT.error(e);
            postLayout(() -> {
                if (null != getAdapter()) {
                    getAdapter().notifyDataSetChanged();
                } else {
                    requestLayout();
                }
            });
        }
    }

    /**
     * Any exception from touch dispatch is logged and the event reported as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LOGCAT.error(e);
            return false;
        }
    }

    /*设置滑动的系数*/
    public void setScrollFactor(float factor) {
        mScrollFactor = factor;
    }

    /**
     * Scales only the velocity on the scroll axis, and the compound assignment truncates back to
     * int. Example: vertical, factor 1.5, velocityY 2001 becomes 3001.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (mOrientation == RecyclerView.HORIZONTAL) {
            velocityX *= mScrollFactor;
        } else {
            velocityY *= mScrollFactor;
        }
        return super.fling(velocityX, velocityY);
    }

    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    public void setPositionProvider(SmoothScroller.ScrollVectorProvider provider) {
        mAnchorPositionProvider = provider;
    }

    /**
     * Span count, layout type and both together rebuild the layout manager so span arrays and
     * lookups agree with the new values.
     */
    public RecyclerViewWrapper setSpanCount(int spanCount) {
        mSpanCount = spanCount;
        initLayoutManager();
        return this;
    }

    public RecyclerViewWrapper setLayoutType(@LayoutType int layoutType) {
        mLayoutType = layoutType;
        initLayoutManager();
        return this;
    }

    /*设置列型布局*/
    public RecyclerViewWrapper setColumnLayout(int spanCount, int layoutType) {
        mSpanCount = spanCount;
        mLayoutType = layoutType;
        initLayoutManager();
        return this;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public int getLayoutType() {
        return mLayoutType;
    }

    /**
     * Item count of the data adapter alone, 0 when no adapter has been set.
     */
    public int getDataSize() {
        return getDataAdapter() != null ? getDataAdapter().getItemCount() : 0;
    }

    /**
     * Visible headers, data items and visible footers together, which is the wrapper adapter's
     * count.
     */
    public int getTotalSize() {
        return mInternalAdapter != null ? mInternalAdapter.getItemCount() : 0;
    }

    /*获取可视区域的第一项*/
    public int getFirstPosition(boolean completely) {
        // Linear and grid managers answer directly, since GridLayoutManager extends
        // LinearLayoutManager. For the staggered manager each span reports its own first position,
        // -1 for an empty span, and the smallest real one wins: [-1, 5, 3] gives 3. Any other
        // manager, or nothing visible, yields -1.
        if (mLayoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mLayoutManager;
            return completely ? layoutManager.findFirstCompletelyVisibleItemPosition() : layoutManager.findFirstVisibleItemPosition();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mLayoutManager;
            int[] into = new int[mSpanCount];
            int first = -1;
            if (completely) {
                layoutManager.findFirstCompletelyVisibleItemPositions(into);
            } else {
                layoutManager.findFirstVisibleItemPositions(into);
            }
            for (int i = 0; i < mSpanCount; i++) {
                if (into[i] != -1) {
                    first = first == -1 ? into[i] : Math.min(first, into[i]);
                }
            }
            return first;
        }
        return -1;
    }

    /**
     * Converts to a data index by subtracting all headers, hidden ones included, and clamps at 0.
     * Example: 2 headers and first position 3 give 1; position 1, still a header, gives 0.
     */
    public int getFirstDataPosition(boolean completely) {
        return Math.max(getFirstPosition(completely) - getHeaderCount(), 0);
    }

    /*获取可视区域的最后一项*/
    public int getLastPosition(boolean completely) {
        // Mirror of getFirstPosition that keeps the largest span result: [7, -1, 9] gives 9.
        if (mLayoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mLayoutManager;
            return completely ? layoutManager.findLastCompletelyVisibleItemPosition() : layoutManager.findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mLayoutManager;
            int[] into = new int[mSpanCount];
            int last = -1;
            if (completely) {
                layoutManager.findLastCompletelyVisibleItemPositions(into);
            } else {
                layoutManager.findLastVisibleItemPositions(into);
            }
            for (int i = 0; i < mSpanCount; i++) {
                if (into[i] != -1) {
                    last = last == -1 ? into[i] : Math.max(last, into[i]);
                }
            }
            return last;
        }
        return -1;
    }

    /**
     * Inclusive range test on wrapper positions; with nothing laid out both ends are -1, so only
     * -1 itself matches.
     */
    public boolean isPositionVisible(int position, boolean fully) {
        int firstPosition = getFirstPosition(fully);
        int lastPosition = getLastPosition(fully);
        return position >= firstPosition && position <= lastPosition;
    }

    /**
     * Clamped into 0..dataSize-1 so footers never count as data. Example: last 12, 2 headers, 8
     * items gives min(10, 7) = 7; with no data the result is 0.
     */
    public int getLastDataPosition(boolean fully) {
        return Math.max(Math.min(getLastPosition(fully) - getHeaderCount(), getDataSize() - 1), 0);
    }

    /**
     * With empty data both ends clamp to 0, so only position 0 reports visible.
     */
    public boolean isDataPositionVisible(int position, boolean fully) {
        int firstPosition = getFirstDataPosition(fully);
        int lastPosition = getLastDataPosition(fully);
        return position >= firstPosition && position <= lastPosition;
    }

    public int getLayoutOrientation() {
        return mOrientation;
    }

    /**
     * Number of rows (or columns) the data occupies. Staggered: ceil(7 / 3) = 3. Grid: the span
     * group of the last data item plus one, minus visible headers, each of which fills a group; 2
     * headers, 7 items and 3 spans put the last item at position 8 in group 4, so 4 + 1 - 2 = 3.
     * Linear: one per item.
     */
    public int getDataSpanGroups() {
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {

            return (int) Math.ceil(getDataSize() * 1.0f / getSpanCount());
        } else if (mLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup sizeLookup = ((GridLayoutManager) mLayoutManager).getSpanSizeLookup();

            return sizeLookup.getSpanGroupIndex(getDataSize() + getVisibleHeaderCount() - 1, getSpanCount()) + 1 - getVisibleHeaderCount();
        } else {

            return getDataSize();
        }
    }

    /**
     * Staggered managers offer no group lookup, so this estimates one: each header is its own
     * group, data fills rows of spanCount, then each footer is a group. Example: 2 headers, 3
     * spans, 9 items, 1 footer: position 6 gives 2 + 4 / 3 = 3; position 11 gives 2 + 3 + 0 = 5.
     * Grid asks its lookup; linear returns the position.
     */
    public int getSpanGroupIndex(int totalGroupPosition) {
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            if (totalGroupPosition < getHeaderCount()) {
                return totalGroupPosition;
            }

            if (totalGroupPosition < getTotalSize() - getFooterCount()) {
                return getHeaderCount() + (totalGroupPosition - getHeaderCount()) / getSpanCount();
            }

            return getHeaderCount() + getDataSpanGroups() + (totalGroupPosition - getHeaderCount() - getDataSize());
        } else if (mLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;

            return gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(totalGroupPosition, getSpanCount());
        } else {

            return totalGroupPosition;
        }
    }

    /**
     * Column within the row, with headers and footers in span 0. Staggered example: 2 headers, 3
     * spans, position 6 gives (6 - 2) % 3 = 1.
     */
    public int getSpanIndex(int totalGroupPosition) {
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            if (totalGroupPosition < getHeaderCount() || totalGroupPosition >= getTotalSize() - getFooterCount()) {
                return 0;
            }

            return (totalGroupPosition - getHeaderCount()) % (getSpanCount());
        } else if (mLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;

            return gridLayoutManager.getSpanSizeLookup().getSpanIndex(totalGroupPosition, getSpanCount());
        } else {

            return 0;
        }
    }

    /**
     * The staggered branch reports the full span count for every position; grid asks its lookup,
     * linear uses 1.
     */
    public int getSpanSize(int position) {
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;

            return gridLayoutManager.getSpanCount();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;

            return gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
        } else {

            return 1;
        }
    }

    public boolean isIdle() {
        return getScrollState() == SCROLL_STATE_IDLE;
    }

    public boolean isHeaderTail(@NonNull View view) {
        int index = OuterHolder.indexOfView(mHeaderList, view);
        // This is true for the last header. When the state container is present, the comparator
        // places it in the last slot, so the header before it is the tail.
        return index >= 0 && index == mHeaderList.size() - (hasHeader(mStatesContainer) ? 2 : 1);
    }

    /**
     * Index 0 includes hidden footers, so a hidden first footer still answers true.
     */
    public boolean isFooterHead(@NonNull View headFooter) {
        return OuterHolder.indexOfView(mFooterList, headFooter) == 0;
    }

    /**
     * After setAdapter(null) this returns NULL_ADAPTER rather than null, because the wrapper
     * substitutes it.
     */
    public final RecyclerView.Adapter getDataAdapter() {
        return null != mInternalAdapter ? mInternalAdapter.dataAdapter : null;
    }

    /**
     * These totals include hidden holders; the visible variants count only holders that take
     * adapter positions.
     */
    public int getHeaderCount() {
        return mInternalAdapter.countHeaders();
    }

    public int getVisibleHeaderCount() {
        return mInternalAdapter.countVisibleHeaders();
    }

    public int getFooterCount() {
        return mInternalAdapter.countFooters();
    }

    public int getVisibleFooterCount() {
        return mInternalAdapter.countVisibleFooters();
    }

    /**
     * Position is in wrapper terms, headers included; null when the manager holds no view for it,
     * as for an item off screen.
     */
    @Nullable
    public RecyclerView.ViewHolder getViewHolderAt(int position) {
        if (null == mLayoutManager) {
            return null;
        }
        View itemView = mLayoutManager.findViewByPosition(position);
        if (null == itemView) {
            return null;
        }
        return super.getChildViewHolder(itemView);
    }

    /**
     * 当前列表为空
     */
    public boolean isContentEmpty() {
        // True with no adapter; an RvAdapterBase decides emptiness through its own isEmpty rather
        // than item count.
        return null == mInternalAdapter || mInternalAdapter.isDataEmpty();
    }

    /**
     * 内容视图完全显示
     */
    public boolean isContentFully() {
        // True when the first and last fully visible data items cover the whole data set: 10 items
        // with 0 and 9 fully visible gives 9 == 9.
        int firstPosition = getFirstDataPosition(true);
        int lastPosition = getLastDataPosition(true);
        return isContentEmpty() || lastPosition - firstPosition == getDataSize() - 1;
    }

    /**
     * 使用list中的头布局或尾布局，不用另外添加
     */
    @Override
    @UiThread
    public void setAdapter(RecyclerView.Adapter adapter) {
        CheckKits.UIThread();
        // Passing the current data adapter again is a no-op. Otherwise the old wrapper's observer
        // is removed from its data adapter and a new wrapper is installed, which registers its own
        // observer.
        if (null == mInternalAdapter || adapter != mInternalAdapter.dataAdapter) {
            if (null != mInternalAdapter) {
                mInternalAdapter.dataAdapter.unregisterAdapterDataObserver(mInternalAdapter.dataObserver);
            }
            mInternalAdapter = new OuterRecyclerAdapter(adapter);
            super.setAdapter(mInternalAdapter);
        }
    }

    @UiThread
    public void addFooter(@NonNull View footer) {
        CheckKits.UIThread();
        if (hasFooter(footer)) return;
        // Any tag other than 1 is replaced with 3; footers tagged 1 are sorted behind all others
        // by InternalFooterComparator.
        if (Integer.valueOf(1) != footer.getTag())
            footer.setTag(3);
        // Default params fill the width and wrap the height.
        if (null == footer.getLayoutParams()) {
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Newly created RecyclerView.LayoutParams are not staggered params, so this only acts on
        // params the caller supplied; InternalFallsLayoutManager.applyFullSpan covers the rest
        // when the view is added.
        if (FALLS == mLayoutType) {
            ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
            if (null != layoutParams && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                footer.setLayoutParams(layoutParams);
            }
        }
        if (null == footer.getBackground())//如果未设置背景，那么就统一抽取背景
            footer.setBackground(mHeadFooterBackground);
        // The holder records the tag as set above. Collections.sort is stable, so footers keep
        // insertion order apart from those moved last.
        mFooterList.add(new OuterHolder(footer, footer.getTag()));
        Collections.sort(mFooterList, mInternalFooterComparator);
        if (null != mInternalAdapter) {
            // The index is looked up after sorting, so the insert is reported where the footer
            // actually landed.
            int index = OuterHolder.indexOfView(mFooterList, footer);
            mInternalAdapter.notifyItemInserted(getHeaderCount() + getDataSize() + index);
        }
    }

    /**
     * 单个删除只提供一次改变通知，如果对性能有要求，请使用全局刷新
     */
    @UiThread
    public void removeFooter(@NonNull View footer) {
        CheckKits.UIThread();
        // A found footer is reported removed after all headers and data at its list index; an
        // unknown view only logs a warning.
        int index = OuterHolder.indexOfView(mFooterList, footer);
        if (index >= 0) {
            mFooterList.remove(index);
            if (null != mInternalAdapter) {
                mInternalAdapter.notifyItemRemoved(getHeaderCount() + getDataSize() + index);
            }
        } else {
            LOGCAT.warn("view can't find in footers");
        }
    }

    public boolean hasFooter(@NonNull View headFooter) {
        return OuterHolder.indexOfView(mFooterList, headFooter) >= 0;
    }

    @UiThread
    public void addHeader(@NonNull View header) {
        CheckKits.UIThread();
        if (hasHeader(header)) return;
        // An existing tag is kept and untagged headers get 2; the states container already carries
        // 8 from the constructor.
        if (null == header.getTag()) header.setTag(2);
        if (null == header.getLayoutParams()) {
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (FALLS == mLayoutType) {
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                header.setLayoutParams(layoutParams);
            }
        }
        if (null == header.getBackground())//如果未设置背景，那么就统一抽取背景
            header.setBackground(mHeadFooterBackground);
        // Sorting pushes the states container behind the new header. Example: [A, container] plus
        // B gives [A, B, container], and the insert is reported at index 1.
        mHeaderList.add(new OuterHolder(header, header.getTag()));
        Collections.sort(mHeaderList, mInternalHeaderComparator);
        if (null != mInternalAdapter) {
            int index = OuterHolder.indexOfView(mHeaderList, header);
            mInternalAdapter.notifyItemInserted(index);
        }
    }

    /**
     * 单个删除只提供一次改变通知，如果对性能有要求，请使用全局刷新
     */
    @UiThread
    public void removeHeader(@NonNull View header) {
        CheckKits.UIThread();
        int index = OuterHolder.indexOfView(mHeaderList, header);
        if (index >= 0) {
            // Only a visible holder occupied an adapter position, so only then is a removal sent.
            // Its position is the count of visible holders before it, which the removal does not
            // change: removing C from [A hidden, B, C] reports position 1.
            OuterHolder holder = mHeaderList.remove(index);
            if (null != mInternalAdapter && holder.visible) {
                mInternalAdapter.notifyItemRemoved(OuterHolder.visibleIndex(mHeaderList, index));
            }
        } else {
            LOGCAT.warn("view can't find in headers");
        }
    }

    public boolean hasHeader(@NonNull View header) {
        return OuterHolder.indexOfView(mHeaderList, header) >= 0;
    }

    /**
     * 只显示已经添加的header
     */
    @UiThread
    public void showHeader(@NonNull View header) {
        CheckKits.UIThread();
        int index = OuterHolder.indexOfView(mHeaderList, header);
        if (index >= 0) {
            OuterHolder holder = mHeaderList.get(index);
            // Already visible: rebind in place. Hidden: the flag is set first so the wrapper's
            // counts include it, then the insert is reported.
            if (holder.visible) {
                if (null != mInternalAdapter) {
                    mInternalAdapter.notifyItemChanged(index);
                }
            } else {
                holder.visible = true;
                if (null != mInternalAdapter) {
                    mInternalAdapter.notifyItemInserted(index);
                }
            }
        } else {
            LOGCAT.warn("view can't find in headers");
        }
    }

    /**
     * 隐藏已经添加的header
     */
    @UiThread
    public void hideHeader(@NonNull View header) {
        CheckKits.UIThread();
        int index = OuterHolder.indexOfView(mHeaderList, header);
        if (index >= 0) {
            OuterHolder holder = mHeaderList.get(index);
            // The flag is cleared before notifying so the wrapper's count already excludes the
            // header; visibleIndex counts only holders before it, so the reported position is
            // unaffected.
            if (holder.visible) {
                holder.visible = false;
                if (null != mInternalAdapter) {
                    mInternalAdapter.notifyItemRemoved(OuterHolder.visibleIndex(mHeaderList, index));
                }
            } else {
                if (null != mInternalAdapter) {
                    mInternalAdapter.notifyItemChanged(index);
                }
            }
        } else {
            LOGCAT.warn("view can't find in headers");
        }
    }

    /**
     * 只显示已经添加的footer
     */
    @UiThread
    public void showFooter(@NonNull View footer) {
        CheckKits.UIThread();
        int index = OuterHolder.indexOfView(mFooterList, footer);
        if (index >= 0) {
            OuterHolder holder = mFooterList.get(index);
            // Footer positions start after the visible headers and the data.
            if (holder.visible) {
                if (null != mInternalAdapter) {
                    mInternalAdapter.notifyItemChanged(getVisibleHeaderCount() + getDataSize() + index);
                }
            } else {
                holder.visible = true;
                if (null != mInternalAdapter) {
                    mInternalAdapter.notifyItemInserted(getVisibleHeaderCount() + getDataSize() + index);
                }
            }
        } else {
            LOGCAT.warn("view can't find in footers");
        }
    }

    /**
     * 隐藏已经添加的footer
     */
    @UiThread
    public void hideFooter(@NonNull View footer) {
        CheckKits.UIThread();
        int index = OuterHolder.indexOfView(mFooterList, footer);
        if (index >= 0) {
            OuterHolder holder = mFooterList.get(index);
            if (holder.visible) {
                holder.visible = false;
                if (null != mInternalAdapter) {
                    mInternalAdapter.notifyItemRemoved(getVisibleHeaderCount() + getDataSize() + index);
                }
            } else {
                if (null != mInternalAdapter) {
                    mInternalAdapter.notifyItemChanged(getVisibleHeaderCount() + getDataSize() + index);
                }
            }
        } else {
            LOGCAT.warn("view can't find in footers");
        }
    }

    /**
     * Total measured length of footers along the scroll axis, leaving out the states container.
     */
    private int getFooterSize() {
        int length = 0;
        for (OuterHolder holder : mFooterList) {
            if (holder.view == mStatesContainer) {
                continue;
            }
            length += getViewSize(holder.view);
        }
        return length;
    }

    /**
     * Total measured length of headers, hidden ones included, leaving out the states container;
     * SHOW_CONTAINER and showStatesContainer use it to size and schedule the container.
     */
    private int getHeaderSize() {
        int length = 0;
        for (OuterHolder holder : mHeaderList) {
            if (holder.view == mStatesContainer) {
                continue;
            }
            length += getViewSize(holder.view);
        }
        return length;
    }

    /**
     * Measured height when vertical, measured width otherwise; 0 for a null or not yet measured
     * view.
     */
    private int getViewSize(View view) {
        if (null == view) return 0;
        return RecyclerViewWrapper.VERTICAL == mOrientation ? view.getMeasuredHeight() : view.getMeasuredWidth();
    }

    /**
     * Listeners are appended without duplicate checks, so one added twice is called twice.
     */
    public void addVisibilityListener(OnSpecialVisibilityListener listener) {
        mVisibilityListeners.add(listener);
    }

    public void addOnBottomListener(OnBottomListener listener) {
        mLastVisibilityListeners.add(listener);
    }

    public void addOnTopListener(OnTopListener listener) {
        mOnTopListeners.add(listener);
    }

    public void addOnBottomCloserListener(OnBottomCloserListener listener) {
        mBottomCloserListeners.add(listener);
    }

    public void addDataSetListener(OnDataSetListener dataSetChangedListener) {
        mDataSetChangedListeners.add(dataSetChangedListener);
    }

    public void addStateViewListener(StateViewVisibleListener stateViewVisibleListener) {
        mStateViewVisibleListeners.add(stateViewVisibleListener);
    }

    /**
     * Besides the base check, scrolling back is refused once position 0 is fully visible and
     * forward once the last position is; with no items the last position is -1, which also matches
     * an empty layout, so forward scrolling is refused.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return super.canScrollVertically(direction) && !isPositionVisible(0, true);
        } else {
            return super.canScrollVertically(direction) && !isPositionVisible(mInternalAdapter.getItemCount() - 1, true);
        }
    }

    @Override
    public boolean canScrollHorizontally(int dir) {
        if (dir < 0) {
            return super.canScrollHorizontally(dir) && !isPositionVisible(0, true);
        } else {
            return super.canScrollHorizontally(dir) && !isPositionVisible(mInternalAdapter.getItemCount() - 1, true);
        }
    }

    /**
     * Skips the container, tagged 8, whose presence is handled by showStatesContainer and
     * hideStatesContainer; showHeader rebinds headers that are already visible.
     */
    private void showAllHeaders() {
        for (OuterHolder holder : mHeaderList) {
            View view = holder.view;
            if (null != holder.tag && (Object) 8 == holder.tag) {
                continue;
            }
            showHeader(view);
        }
    }

    private void hideAllHeaders() {
        for (OuterHolder holder : mHeaderList) {
            View view = holder.view;
            if (null != holder.tag && (Object) 8 == holder.tag) {
                continue;
            }
            hideHeader(view);
        }
    }

    @UiThread
    public void setEmptyView(View emptyView) {
        CheckKits.UIThread();
        mEmptyView = emptyView;
        // Detaching first lets a view that sits elsewhere in the hierarchy be moved into the
        // container; the loop then drops at most one earlier empty view, found by tag 5, keeping
        // the new one if it is already a child.
        ViewKits.detachFromParent(mEmptyView);
        // remove old view
        for (int i = 0; i < mStatesContainer.getChildCount(); i++) {
            View child = mStatesContainer.getChildAt(i);
            if (null != child.getTag() && child.getTag() instanceof Integer && 5 == (Integer) child.getTag()
                    && mEmptyView != child) {
                mStatesContainer.removeView(child);
                break;
            }
        }

        // The new empty view starts GONE and centered at index 0, beneath loading and state views,
        // which FrameLayout draws later.
        if (null != mEmptyView) {
            mEmptyView.setVisibility(GONE);
            mEmptyView.setTag(5);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mStatesContainer.addView(mEmptyView, 0, layoutParams);
        }

        // Refreshing the data adapter runs the wrapper's observer, which rebinds and sends an
        // empty-state change if emptiness has flipped since its last report.
        if (null != mInternalAdapter && null != mInternalAdapter.dataAdapter) {
            mInternalAdapter.dataAdapter.notifyDataSetChanged();
        }

        // With data present the empty view is hidden right away.
        if (!isContentEmpty()) {
            setEmptyVisible(false);
        }
    }

    @UiThread
    public final void setEmptyVisible(boolean visible) {
        CheckKits.UIThread();
        if (visible) {
            if (null != mEmptyView) {
                // The container is added or scheduled before other headers are hidden and before
                // the view is shown.
                showStatesContainer();
                if (mStatesOverrideHeader) {
                    hideAllHeaders();
                }
                // may be invisible in the transient state
                mEmptyView.setVisibility(INVISIBLE);
                // Posts run in order, so a deferred SHOW_CONTAINER runs before this VISIBLE step.
                post(() -> mEmptyView.setVisibility(VISIBLE));
            }
            // The other placeholders are hidden even when no empty view is set.
            post(() -> {
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(GONE);
                }
                if (null != mStateView) {
                    mStateView.setVisibility(GONE);
                }
            });
        } else {
            // Hiding does nothing without an empty view; with one, the whole container is removed,
            // including a loading or state view shown in it.
            if (null != mEmptyView) {
                if (mEmptyView.getVisibility() != GONE)
                    post(() -> mEmptyView.setVisibility(GONE));
                hideStatesContainer();
                showAllHeaders();
            }
        }
        // Posted after the visibility posts above, so the aggregate is read once they have run.
        post(this::dispatchStateViewsVisible);
    }

    @UiThread
    public void setLoadingView(View loadingView) {
        CheckKits.UIThread();
        mLoadingView = loadingView;
        ViewKits.detachFromParent(mLoadingView);
        // remove old view
        for (int i = 0; i < mStatesContainer.getChildCount(); i++) {
            View child = mStatesContainer.getChildAt(i);
            if (null != child.getTag() && child.getTag() instanceof Integer && 6 == (Integer) child.getTag()
                    && loadingView != child) {
                mStatesContainer.removeView(child);
                break;
            }
        }

        if (null != mLoadingView) {
            mLoadingView.setVisibility(GONE);
            mLoadingView.setTag(6);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // Appended after existing children, so it draws above the empty view.
            mStatesContainer.addView(loadingView, layoutParams);
        }

        // Setting a loading view shows it at once; passing null only hides the other placeholders.
        setLoadVisible(true);
    }

    @UiThread
    public final void setLoadVisible(boolean visible) {
        CheckKits.UIThread();
        if (visible) {
            if (null != mLoadingView) {
                showStatesContainer();
                if (mStatesOverrideHeader) {
                    hideAllHeaders();
                }
                // may be invisible in the transient state
                mLoadingView.setVisibility(INVISIBLE);
                post(() -> mLoadingView.setVisibility(VISIBLE));
            }
            post(() -> {
                if (null != mEmptyView) {
                    mEmptyView.setVisibility(GONE);
                }

                if (null != mStateView) {
                    mStateView.setVisibility(GONE);
                }
            });
        } else {
            if (null != mLoadingView) {
                if (mLoadingView.getVisibility() != GONE)
                    post(() -> mLoadingView.setVisibility(GONE));
                hideStatesContainer();
                showAllHeaders();
            }
        }
        post(this::dispatchStateViewsVisible);
    }

    /**
     * Unlike setLoadingView, this only installs the view hidden; setStateVisible shows it.
     */
    @UiThread
    public final void setStateView(View stateView) {
        CheckKits.UIThread();
        mStateView = stateView;
        ViewKits.detachFromParent(mStateView);
        // remove old view
        for (int i = 0; i < mStatesContainer.getChildCount(); i++) {
            View child = mStatesContainer.getChildAt(i);
            if (null != child.getTag() && child.getTag() instanceof Integer && 7 == (Integer) child.getTag()
                    && mStateView != child) {
                mStatesContainer.removeView(child);
                break;
            }
        }
        if (null != mStateView) {
            mStateView.setVisibility(GONE);
            mStateView.setTag(7);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mStatesContainer.addView(mStateView, layoutParams);
        }
    }


    /**
     * 同样支持顶欺header展示
     */
    @UiThread
    public final void setStateVisible(boolean visible) {
        CheckKits.UIThread();
        if (visible) {
            if (null != mStateView) {
                showStatesContainer();
                if (mStatesOverrideHeader) {
                    hideAllHeaders();
                }
                // may be invisible in the transient state
                mStateView.setVisibility(INVISIBLE);
                post(() -> mStateView.setVisibility(VISIBLE));
            }
            post(() -> {
                if (null != mEmptyView) {
                    mEmptyView.setVisibility(GONE);
                }

                if (null != mLoadingView) {
                    mLoadingView.setVisibility(GONE);
                }
            });
        } else {
            if (null != mStateView) {
                if (mStateView.getVisibility() != GONE)
                    post(() -> mStateView.setVisibility(GONE));
                hideStatesContainer();
                showAllHeaders();
            }
        }

        post(this::dispatchStateViewsVisible);
    }

    /**
     * At most one sizing run is queued. If the view or the headers have no measured size yet,
     * their product is 0 and sizing waits one message for layout; otherwise it runs now. With no
     * headers the product is always 0, so sizing is always deferred.
     */
    private void showStatesContainer() {
        removeCallbacks(SHOW_CONTAINER);
        if (0 == getViewSize(this) * getHeaderSize()) {
            post(SHOW_CONTAINER);//等布局完成后添加
        } else {
            SHOW_CONTAINER.run();
        }
    }

    /**
     * Cancelling a queued run keeps a pending show from re-adding the container after it was
     * hidden.
     */
    private void hideStatesContainer() {
        removeCallbacks(SHOW_CONTAINER);
        removeHeader(mStatesContainer);
    }

    private void dispatchStateViewsVisible() {
        // INVISIBLE counts as showing here, which covers the frame before a posted VISIBLE.
        boolean visible = isStateVisible() || isEmptyVisible() || isLoadingVisible();
        if (mStateViewsVisible ^ visible) {//状态改变
            mStateViewsVisible = visible;
            for (StateViewVisibleListener listener : mStateViewVisibleListeners) {
                listener.onStateViewVisibleChanged(mStateViewsVisible);
            }
        }
    }

    /**
     * Showing means the container is a header and the view is not GONE; INVISIBLE still counts.
     */
    public final boolean isLoadingVisible() {
        return hasHeader(mStatesContainer) && null != mLoadingView && mLoadingView.getVisibility() != GONE;
    }

    public final boolean isStateVisible() {
        return hasHeader(mStatesContainer) && null != mStateView && mStateView.getVisibility() != GONE;
    }

    public final boolean isEmptyVisible() {
        return hasHeader(mStatesContainer) && null != mEmptyView && mEmptyView.getVisibility() != GONE;
    }

    /**
     * Only re-sizes when a placeholder is currently showing; otherwise the modes take effect on
     * the next show.
     */
    public final void setHolderViewsMode(boolean overrideHeader, boolean wrapContent, boolean fillSurplus) {
        mStateWrapperContent = wrapContent;
        mStatesOverrideHeader = overrideHeader;
        mStateFillSurplus = fillSurplus;
        boolean visible = isStateVisible() || isEmptyVisible() || isLoadingVisible();
        if (visible) {
            showStatesContainer();
        }
    }

    /**
     * Rebuilds the layout manager, decorations and internal listeners and empties both header and
     * footer lists.
     */
    public void resetAllStates() {
        reconfig();
    }

    private void initLayoutManager() {
        // Linear and grid managers get setHasFixedSize(true), the staggered one false.
        if (mLayoutType == LINEAR) {
            mLayoutManager = new InternalLinearLayoutManager(getContext());
            ((InternalLinearLayoutManager) mLayoutManager).setOrientation(mOrientation);
            setHasFixedSize(true);
        } else if (GRID == mLayoutType) {
            mLayoutManager = new InternalGridLayoutManager(getContext(), mSpanCount);
            ((InternalGridLayoutManager) mLayoutManager).setOrientation(mOrientation);
            setHasFixedSize(true);
        } else if (FALLS == mLayoutType) {
            mLayoutManager = new InternalFallsLayoutManager(mSpanCount, mOrientation);
            setHasFixedSize(false);
        }

        // The container fills the cross axis and wraps along the scroll axis until SHOW_CONTAINER
        // sets that dimension; existing params are reused.
        ViewGroup.LayoutParams oldLayoutParams = mStatesContainer.getLayoutParams();
        if (null == oldLayoutParams) {
            oldLayoutParams = new ViewGroup.LayoutParams(0, 0);
        }
        if (VERTICAL == mOrientation) {
            oldLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            oldLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            oldLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            oldLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mStatesContainer.setLayoutParams(oldLayoutParams);

        // Installed last, after the container params are set.
        setLayoutManager(mLayoutManager);
    }

    /**
     * The decoration is replaced rather than updated, so it is re-added at the end of the
     * decoration list.
     */
    private void resetHorizontalDivider() {
        removeItemDecoration(mHorizontalDivider);
        mHorizontalDivider = new RecyclerViewDivider(getContext(), HORIZONTAL, mHorizontalSize, mHorizontalColor);
        addItemDecoration(mHorizontalDivider);
    }

    private void resetVerticalDivider() {
        removeItemDecoration(mVerticalDivider);
        mVerticalDivider = new RecyclerViewDivider(getContext(), VERTICAL, mVerticalSize, mVerticalColor);
        addItemDecoration(mVerticalDivider);
    }

    /**
     * Each action is wrapped in post, so even once released it runs on a later main-thread
     * message. When a layout has already completed, a drain is scheduled for the next animation
     * frame; otherwise the queue waits for the next onLayoutCompleted to resume it.
     */
    public void postLayout(Runnable action) {
        mLayoutPendings.add(() -> post(action));
        if (mLayoutCompleted) {
            mLayoutManager.postOnAnimation(mLayoutPendings::drain);
        }
    }

    /**
     * Source-only marker on setLayoutType's parameter, whose value initLayoutManager compares with
     * LINEAR, GRID and FALLS.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface LayoutType {
    }

    /**
     * Called on every data insert and remove and on each empty/non-empty flip seen by onChanged,
     * so the same value can repeat.
     */
    public interface OnDataSetListener {
        void onDataSetEmptyChanged(boolean empty);
    }

    /**
     * Called through onNearEnd while scrolling toward the end within one span count of the last
     * position.
     */
    public interface OnBottomCloserListener {
        void onBottomCloser();
    }

    /**
     * Called only when the combined placeholder visibility flips.
     */
    public interface StateViewVisibleListener {
        void onStateViewVisibleChanged(boolean visible);
    }

    /**
     * Called once each time the bottom comes into view while the last item is only partly visible;
     * re-armed when the bottom leaves.
     */
    public interface OnBottomListener {
        void onBottomVisible();
    }

    /**
     * Called once each time the top is reached with the first item fully visible; re-armed when
     * the top leaves.
     */
    public interface OnTopListener {
        void onTopReached();
    }

    /**
     * Holds the last edge state reported to it, which InternalScrollListener reads to decide
     * whether a new report is a change; subclasses must call super so these fields stay current.
     * countsHeaders makes the top checks compare against the header count instead of 0 and the
     * bottom checks against the last data position.
     */
    abstract static class OnSpecialVisibilityListener {
        private int firstPosition;
        private int lastPosition;
        private boolean firstVisible;
        private boolean lastVisible;
        private boolean topVisible;
        private boolean bottomVisible;
        private boolean countsHeaders;

        // countsHeaders 是否追加HeaderView的计数
        OnSpecialVisibilityListener(boolean countsHeaders) {
            this.countsHeaders = countsHeaders;
        }

        /**
         * Called when the visibility of the top changes.
         *
         * @param recyclerView  The view being scrolled
         * @param firstPosition The position reported for the top
         * @param firstVisible  Whether the first item is completely visible
         * @param topVisible    Whether the top is visible
         */
        @CallSuper
        public void onTopVisibilityChanged(RecyclerView recyclerView, int firstPosition, boolean firstVisible, boolean topVisible) {
            this.firstPosition = firstPosition;
            this.firstVisible = firstVisible;
            this.topVisible = topVisible;
        }

        /**
         * Called when the visibility of the bottom changes.
         *
         * @param recyclerView  The view being scrolled
         * @param lastPosition  The position reported for the bottom
         * @param lastVisible   Whether the last item is completely visible
         * @param bottomVisible Whether the bottom is visible
         */
        @CallSuper
        public void onBottomVisibilityChanged(RecyclerView recyclerView, int lastPosition, boolean lastVisible, boolean bottomVisible) {
            this.lastPosition = lastPosition;
            this.lastVisible = lastVisible;
            this.bottomVisible = bottomVisible;
        }

        @CallSuper
        public void onNearEnd(RecyclerView view, int position) {
        }
    }

    /**
     * Moves the holder tagged 8 behind all others; any other pair compares equal, so the stable
     * sort keeps insertion order.
     */
    private static final class InternalHeaderComparator implements Comparator<OuterHolder> {
        @Override
        public int compare(OuterHolder oh1, OuterHolder oh2) {
            if (oh1.tag instanceof Integer && 8 == (Integer) oh1.tag) {
                return 1;
            }
            if (oh2.tag instanceof Integer && 8 == (Integer) oh2.tag) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Same rule for footers, moving those tagged 1 to the end.
     */
    private static final class InternalFooterComparator implements Comparator<OuterHolder> {
        @Override
        public int compare(OuterHolder oh1, OuterHolder oh2) {
            if (oh1.tag instanceof Integer && 1 == (Integer) oh1.tag) {
                return 1;
            }
            if (oh2.tag instanceof Integer && 1 == (Integer) oh2.tag) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Bridges edge reports to the public top, bottom and near-end listener lists; reconfig
     * registers it with countsHeaders false.
     */
    private final class InternalVisibilityListener extends OnSpecialVisibilityListener {

        private InternalVisibilityListener(boolean countsHeaders) {
            super(countsHeaders);
        }

        @Override
        public void onNearEnd(RecyclerView view, int position) {
            super.onNearEnd(view, position);
            for (OnBottomCloserListener listener : mBottomCloserListeners) {
                listener.onBottomCloser();
            }
        }

        @Override
        public void onTopVisibilityChanged(RecyclerView view, int position, boolean firstVisible, boolean topVisible) {
            super.onTopVisibilityChanged(view, position, firstVisible, topVisible);
            // Fires only on the transition into the top, and only if the first item is fully
            // visible then; mFirstItemVisible stays set until a report says the top is gone.
            if (topVisible && !mFirstItemVisible) {//is top
                if (firstVisible) {
                    for (OnTopListener listener : mOnTopListeners) {
                        listener.onTopReached();
                    }
                }
                mFirstItemVisible = true;
            }
            if (!topVisible) {
                mFirstItemVisible = false;
            }
        }

        @Override
        public void onBottomVisibilityChanged(RecyclerView view, int position, boolean lastVisible, boolean bottomVisible) {
            super.onBottomVisibilityChanged(view, position, lastVisible, bottomVisible);
            // Fires when the bottom is in view but the last item is not fully visible, which the
            // scroll listener reports as soon as the last position starts to appear.
            if (!lastVisible && bottomVisible && !mLastItemVisible) {//is bottom
                for (OnBottomListener listener : mLastVisibilityListeners) {
                    listener.onBottomVisible();
                }
                mLastItemVisible = true;
            }
            if (!bottomVisible) {
                mLastItemVisible = false;
            }
        }
    }

    /**
     * Positions run visible headers, then data, then visible footers. Example: 2 visible headers,
     * 5 items and 1 visible footer give 8; position 4 is data item 2 and position 7 the first
     * visible footer.
     */
    private final class OuterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private RecyclerView.Adapter dataAdapter;
        /**
         * Registered on the data adapter; shifts each range by the visible header count and tracks
         * emptiness in its empty field, which starts true.
         */
        private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
            private boolean empty = true;

            @Override
            public void onChanged() {
                super.onChanged();
                // Full refresh first, then the empty-state check, which NULL_ADAPTER never
                // reaches.
                notifyDataSetChanged();

                if (dataAdapter == NULL_ADAPTER) return;

                if (empty && !isDataEmpty()) {
                    dispatchEmptyChanged(false);
                } else if (!empty && isDataEmpty()) {
                    dispatchEmptyChanged(true);
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + countVisibleHeaders(), itemCount, payload);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                notifyItemRangeChanged(positionStart + countVisibleHeaders(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                notifyItemRangeInserted(positionStart + countVisibleHeaders(), itemCount);
                // An insert always reports non-empty; the empty view only changes if the last
                // reported state was empty.
                dispatchEmptyChanged(false);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                int visibleHeaderCount = countVisibleHeaders();
                notifyItemMoved(fromPosition + visibleHeaderCount, toPosition + visibleHeaderCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                notifyItemRangeRemoved(positionStart + countVisibleHeaders(), itemCount);
                dispatchEmptyChanged(isDataEmpty());
            }

            // Marks layout incomplete and pauses the postLayout queue before anything reacts, so
            // queued actions wait for the relayout requested at the end, after which
            // onLayoutCompleted resumes it. Listeners hear every call; the empty view only changes
            // on a flip.
            private void dispatchEmptyChanged(boolean currEmpty) {
                mLayoutCompleted = false;
                mLayoutPendings.pause();
                for (OnDataSetListener listener : mDataSetChangedListeners) {
                    listener.onDataSetEmptyChanged(currEmpty);
                }
                if (empty ^ currEmpty) {
                    empty = currEmpty;
                    setEmptyVisible(empty);
                }
                mLayoutManager.requestLayout();
            }
        };

        @Override
        public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
        }

        private OuterRecyclerAdapter(RecyclerView.Adapter adapter) {
            super();
            setDataAdapter(adapter);
        }

        /**
         * A null adapter becomes NULL_ADAPTER. The observer moves to the new adapter, whose
         * notifyDataSetChanged runs it once. Adapter.setHasStableIds throws while observers are
         * registered; this method is only called from the constructor, before the wrapper is
         * attached.
         */
        void setDataAdapter(RecyclerView.Adapter adapter) {
            if (null == adapter) adapter = NULL_ADAPTER;
            if (dataAdapter != adapter) {
                if (null != dataAdapter) {
                    dataAdapter.unregisterAdapterDataObserver(dataObserver);
                }

                dataAdapter = adapter;

                dataAdapter.registerAdapterDataObserver(dataObserver);
                dataAdapter.notifyDataSetChanged();

                setHasStableIds(dataAdapter.hasStableIds());
            }
        }

        /**
         * A view can have only one parent, so it is detached from its current one before being
         * wrapped again.
         */
        private class StaticViewHolder extends RecyclerView.ViewHolder {

            private StaticViewHolder(OuterHolder holder) {
                super(ViewKits.detachFromParent(holder.view));
            }
        }

        /**
         * Only data positions forward ids, shifted past visible headers; headers and footers get
         * the base class id.
         */
        @Override
        public long getItemId(int position) {
            int count = countVisibleHeaders();

            // 只有数据部分才有id的分配
            if (position >= count && position < count + dataAdapter.getItemCount()) {
                return dataAdapter.getItemId(position - count);
            }

            return super.getItemId(position);
        }

        /**
         * Headers and footers use their holder's hashCode as view type, giving each a type of its
         * own; 0 from getStaticViewType means a data position.
         */
        @Override
        public int getItemViewType(int position) {
            int staticViewType = getStaticViewType(position);
            if (0 != staticViewType) {//静态view,header/footer
                return staticViewType;
            } else {
                return dataAdapter.getItemViewType(position - countVisibleHeaders());
            }
        }

        /**
         * A type matching a holder gets a new StaticViewHolder around that holder's view; any
         * other type is created by the data adapter.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder staticHolder = findStaticHolder(viewType);
            if (null == staticHolder) {// 数据项
                return dataAdapter.onCreateViewHolder(parent, viewType);
            } else {
                return staticHolder;
            }
        }

        /**
         * Lifecycle calls reach the data adapter only for its own holders.
         */
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            if (!(holder instanceof StaticViewHolder)) {
                dataAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
            if (!(holder instanceof StaticViewHolder)) {
                return dataAdapter.onFailedToRecycleView(holder);
            } else {
                return super.onFailedToRecycleView(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (!(holder instanceof StaticViewHolder)) {
                dataAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            if (!(holder instanceof StaticViewHolder)) {
                dataAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            dataAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            dataAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        /**
         * Header and footer holders need no binding; their views are built by the caller.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int headerCount = countVisibleHeaders();
            if (position >= headerCount && position < dataAdapter.getItemCount() + headerCount) {
                dataAdapter.onBindViewHolder(holder, position - headerCount);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            int headerCount = countVisibleHeaders();
            if (position >= headerCount && position < dataAdapter.getItemCount() + headerCount) {
                dataAdapter.onBindViewHolder(holder, position - headerCount, payloads);
            }
        }

        @Override
        public int getItemCount() {
            return countVisibleHeaders() + getDataItemCount() + countVisibleFooters();
        }

        int getDataItemCount() {
            return dataAdapter.getItemCount();
        }

        int countHeaders() {
            return mHeaderList.size();
        }

        int countFooters() {
            return mFooterList.size();
        }

        int countVisibleHeaders() {
            int count = 0;
            for (OuterHolder holder : mHeaderList) {
                if (holder.visible) {
                    count++;
                }
            }
            return count;
        }

        int countVisibleFooters() {
            int count = 0;
            for (OuterHolder holder : mFooterList) {
                if (holder.visible) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Matches hidden holders too; headers are searched first, then footers.
         */
        private RecyclerView.ViewHolder findStaticHolder(int viewType) {
            OuterHolder outerHolder = null;
            for (OuterHolder holder : mHeaderList) {
                if (viewType == holder.hashCode()) {
                    outerHolder = holder;
                    break;
                }
            }

            for (OuterHolder holder : mFooterList) {
                if (viewType == holder.hashCode()) {
                    outerHolder = holder;
                    break;
                }
            }

            return null != outerHolder ? new StaticViewHolder(outerHolder) : null;
        }

        /**
         * RvAdapterBase decides through its own isEmpty, which need not match a zero item count.
         */
        private boolean isDataEmpty() {
            if (dataAdapter instanceof RvAdapterBase) {
                return ((RvAdapterBase) dataAdapter).isEmpty();
            }

            return dataAdapter.getItemCount() == 0;
        }

        /**
         * Header positions index into visible headers, footer positions into visible footers after
         * the data.
         */
        private int getStaticViewType(int position) {
            int visibleHeaderCount = countVisibleHeaders();
            if (position < visibleHeaderCount) {
                return OuterHolder.visibleAt(mHeaderList, position).hashCode();
            }

            int dataSize = dataAdapter.getItemCount();
            if (position >= visibleHeaderCount + dataSize) {
                return OuterHolder.visibleAt(mFooterList, position - visibleHeaderCount - dataSize).hashCode();
            }

            return 0;
        }
    }

    /**
     * GridLayoutManager that flags layout progress, honors mScrollEnable and
     * mAnchorPositionProvider, uses InternalScroller, and always sizes spans through
     * InternalSpanSizeLookup.
     */
    private final class InternalGridLayoutManager extends GridLayoutManager {

        InternalGridLayoutManager(Context context, int spanCount) {
            this(context, spanCount, 1, false);
        }

        /**
         * Any lookup passed in is wrapped, so getSpanSizeLookup returns the wrapper and headers
         * and footers still span the full row.
         */
        @Override
        public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
            super.setSpanSizeLookup(new InternalSpanSizeLookup(spanSizeLookup));
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Cleared before laying out so postLayout does not drain mid-pass.
            mLayoutCompleted = false;
            super.onLayoutChildren(recycler, state);
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            // Set and resumed after the base class finishes, releasing actions queued by
            // postLayout.
            mLayoutCompleted = true;
            mLayoutPendings.resume();
        }

        @Override
        public boolean canScrollVertically() {
            if (!mScrollEnable) return false;
            return super.canScrollVertically();
        }

        @Override
        public boolean canScrollHorizontally() {
            if (!mScrollEnable) return false;
            return super.canScrollHorizontally();
        }

        InternalGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
            setSpanSizeLookup(new InternalSpanSizeLookup(null));
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return null != mAnchorPositionProvider
                    ? mAnchorPositionProvider.computeScrollVectorForPosition(targetPosition)
                    : super.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            SmoothScroller scroller = new InternalScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    /**
     * Gives headers and footers the full span count and data items their own spans. Its two maps
     * mirror the base class's private fields named mSpanIndexCache and mSpanGroupIndexCache, read
     * by reflection; if that fails the references stay null and neither cache is written.
     */
    private final class InternalSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager.SpanSizeLookup delegateLookup;
        private final SparseIntArray spanIndexCache = new SparseIntArray();
        private final SparseIntArray spanGroupIndexCache = new SparseIntArray();

        private SparseIntArray reflectedSpanIndexCache;
        private SparseIntArray reflectedSpanGroupIndexCache;

        private InternalSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
            this.delegateLookup = spanSizeLookup;
            this.setSpanIndexCacheEnabled(true);
            this.setSpanGroupIndexCacheEnabled(true);

            ReflectType instance = ReflectType.fromInstance(this);
            try {
                this.reflectedSpanIndexCache = (SparseIntArray) instance.get("mSpanIndexCache");
                this.reflectedSpanGroupIndexCache = (SparseIntArray) instance.get("mSpanGroupIndexCache");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getSpanSize(int position) {
            // The data range is measured past all headers. Example: 3 spans, 2 headers, 4 items:
            // positions 0, 1 and 6 return 3, while positions 2 to 5 ask the adapter or the
            // delegate.
            if (position >= getHeaderCount()
                    && position < getHeaderCount() + (null != getDataAdapter() ? getDataAdapter().getItemCount() : 0)) {
                KeyValuePair position2ViewType = null;
                if (mInternalAdapter != null && mInternalAdapter.dataAdapter instanceof RvAdapterBase) {
                    RvAdapterBase rvAdapter = (RvAdapterBase) mInternalAdapter.dataAdapter;
                    position2ViewType = rvAdapter.getFooterTypePair(position - getHeaderCount());
                }

                // A positive value from the RvAdapterBase pair is used as the span size; otherwise
                // the delegate decides, or 1 without one.
                if (null != position2ViewType && (Integer) position2ViewType.value > 0) {

                    return (Integer) position2ViewType.value;
                } else {
                    return null != this.delegateLookup ? this.delegateLookup.getSpanSize(position) : 1;
                }
            } else {
                return mSpanCount;
            }
        }

        @Override
        public int getSpanIndex(int position, int spanCount) {
            // -1 marks a miss, since a span index is never negative.
            int result = this.spanIndexCache.get(position, -1);
            if (result == -1) {
                result = super.getSpanIndex(position, spanCount);
            }
            // Results go into both maps only when the reflection succeeded.
            if (null != this.reflectedSpanIndexCache) {
                this.spanIndexCache.put(position, result);
                this.reflectedSpanIndexCache.put(position, result);
            }

            return result;
        }

        /**
         * Clears the local map along with the base cache so its entries never outlive an
         * invalidation.
         */
        @Override
        public void invalidateSpanIndexCache() {
            super.invalidateSpanIndexCache();
            this.spanIndexCache.clear();
        }

        @Override
        public int getSpanGroupIndex(int adapterPosition, int spanCount) {
            int result = this.spanGroupIndexCache.get(adapterPosition, -1);
            if (result == -1) {
                result = super.getSpanGroupIndex(adapterPosition, spanCount);
            }
            if (null != this.reflectedSpanGroupIndexCache) {
                this.spanGroupIndexCache.put(adapterPosition, result);
                this.reflectedSpanGroupIndexCache.put(adapterPosition, result);
            }

            return result;
        }

        @Override
        public void invalidateSpanGroupIndexCache() {
            super.invalidateSpanGroupIndexCache();
            this.spanGroupIndexCache.clear();
        }
    }

    private class InternalScroller extends LinearSmoothScroller {

        private InternalScroller(Context context) {
            super(context);
        }

        /**
         * The base value is milliseconds per pixel, so this doubles it and scales by
         * mScrollFactor: factor 1 makes a smooth scroll take twice the default time, factor 0.5
         * the default time.
         */
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return super.calculateSpeedPerPixel(displayMetrics) * 2 * mScrollFactor;
        }
    }

    /**
     * LinearLayoutManager with the same layout flags, scroll gating, scroll vector override and
     * InternalScroller as the grid manager.
     */
    private final class InternalLinearLayoutManager extends LinearLayoutManager {

        InternalLinearLayoutManager(Context context) {
            this(context, 1, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            SmoothScroller scroller = new InternalScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            mLayoutCompleted = false;
            super.onLayoutChildren(recycler, state);
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            mLayoutCompleted = true;
            mLayoutPendings.resume();
        }

        @Override
        public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }

        @Override
        public boolean canScrollVertically() {
            if (!mScrollEnable) return false;
            return super.canScrollVertically();
        }

        @Override
        public boolean canScrollHorizontally() {
            if (!mScrollEnable) return false;
            return super.canScrollHorizontally();
        }

        InternalLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return null != mAnchorPositionProvider
                    ? mAnchorPositionProvider.computeScrollVectorForPosition(targetPosition)
                    : super.computeScrollVectorForPosition(targetPosition);
        }
    }

    /**
     * StaggeredGridLayoutManager with gap handling fixed at none; headers, footers and wide data
     * items are made full span as their views are added.
     */
    private final class InternalFallsLayoutManager extends StaggeredGridLayoutManager {

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            mLayoutCompleted = false;
            super.onLayoutChildren(recycler, state);
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            mLayoutCompleted = true;
            mLayoutPendings.resume();
        }

        private InternalFallsLayoutManager(int spanCount, int orientation) {
            super(spanCount, orientation);
            setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        }

        private void applyFullSpan(RecyclerView.LayoutParams params) {
            if (null == params) {
                // Without params the manager's default layout params are used.
                params = (RecyclerView.LayoutParams) generateDefaultLayoutParams();
            }

            if (!(params instanceof StaggeredGridLayoutManager.LayoutParams)) return;

            // Views not yet bound to an adapter position are left alone.
            int position = params.getViewAdapterPosition();
            if (position == NO_POSITION) {
                return;
            }

            //check Header
            int headerCount = getVisibleHeaderCount();

            if (position < headerCount) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                return;
            }

            //check Footer
            int footerCount = getVisibleFooterCount();

            // The last visible-footer-count positions of the wrapper are footers.
            if (position >= mInternalAdapter.getItemCount() - footerCount) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                return;
            }

            //check Data
            if (isContentEmpty()) {
                return;
            }

            RecyclerView.Adapter adapter = getDataAdapter();
            if (!(adapter instanceof RvAdapterBase)) return;

            RvAdapterBase rvAdapter = (RvAdapterBase) adapter;
            KeyValuePair position2ViewType = rvAdapter.getFooterTypePair(position - headerCount);

            // Here a pair value above 1 means full span, since a staggered item is either one span
            // or all of them.
            if (null != position2ViewType && (Integer) position2ViewType.value > 1) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }

        @Override
        public void addView(View child, int index) {
            super.addView(child, index);

            // Applied after the base addView so the params already carry an adapter position.
            applyFullSpan((RecyclerView.LayoutParams) child.getLayoutParams());
        }

        @Override
        public void attachView(@NonNull View child, int index, RecyclerView.LayoutParams params) {
            super.attachView(child, index, params);
        }

        /**
         * When scrolling stops at the start edge, span assignments are cleared and layout
         * requested so items are redistributed; with gap handling none the manager does not do
         * this itself.
         */
        @Override
        public void onScrollStateChanged(int state) {
            super.onScrollStateChanged(state);
            int orientation = RecyclerViewWrapper.this.mOrientation;
            boolean fillHorizontal = HORIZONTAL == orientation && (!RecyclerViewWrapper.this.canScrollHorizontally(-1));//如果左边不能再滚动了
            boolean fillVertical = VERTICAL == orientation && (!RecyclerViewWrapper.this.canScrollVertically(-1));
            if (state == SCROLL_STATE_IDLE && (fillHorizontal || fillVertical)) {
                invalidateSpanAssignments();
            }
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            SmoothScroller scroller = new InternalScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }

        @Override
        public boolean canScrollVertically() {
            if (!mScrollEnable) return false;
            return super.canScrollVertically();
        }

        @Override
        public boolean canScrollHorizontally() {
            if (!mScrollEnable) return false;
            return super.canScrollHorizontally();
        }

        @Override
        public int getGapStrategy() {
            return StaggeredGridLayoutManager.GAP_HANDLING_NONE;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return null != mAnchorPositionProvider
                    ? mAnchorPositionProvider.computeScrollVectorForPosition(targetPosition)
                    : super.computeScrollVectorForPosition(targetPosition);
        }
    }

    /**
     * Turns visible positions into top, bottom and near-end reports to mVisibilityListeners.
     */
    private final class InternalScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Sums dy alone, so horizontal scrolling leaves it unchanged.
         */
        private int scrolledDistance = 0;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Delayed 50 ms; the captured state is checked, not the state at run time.
            postDelayed(() -> dispatchIdleVisibility(newState), 50);
        }

        private void dispatchIdleVisibility(int newState) {
            // A drag that starts while the summed dy is 0 is reported as being at the top with the
            // first item fully visible.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && scrolledDistance == 0) {
                for (OnSpecialVisibilityListener listener : mVisibilityListeners) {
                    listener.onTopVisibilityChanged(RecyclerViewWrapper.this, 0, true, true);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            RecyclerView.Adapter adapter = getDataAdapter();
            if (null == adapter) {
                return;
            }

            // Reads the last partly visible, first partly visible, first fully visible and last
            // fully visible positions.
            int lastFilledPositionScroll = getLastPosition(false);
            int lastVisibleItemPositionScroll = getFirstPosition(false);
            int firstCompletelyVisibleItemPosition = getFirstPosition(true);
            int lastVisibleItemPosition = getLastPosition(true);

            scrolledDistance += dy;

            // Neither first position is 0, so the top is out of view: listeners that still hold
            // topVisible are told it left, and each records the first position.
            if (0 != lastVisibleItemPositionScroll && 0 != firstCompletelyVisibleItemPosition) {
                for (OnSpecialVisibilityListener visibilityListener : mVisibilityListeners) {
                    if (visibilityListener.countsHeaders) {
                        if (visibilityListener.topVisible && lastVisibleItemPositionScroll > getHeaderCount()) {
                            //is top
                            visibilityListener.onTopVisibilityChanged(RecyclerViewWrapper.this, 0, false, false);
                        }
                    } else {
                        if (visibilityListener.topVisible && lastVisibleItemPositionScroll > 0) {
                            //is top
                            visibilityListener.onTopVisibilityChanged(RecyclerViewWrapper.this, 0, false, false);
                        }
                    }
                    visibilityListener.firstPosition = lastVisibleItemPositionScroll;
                }
            } else {
                //仅通知(firstCompletely/full)最顶端
                for (OnSpecialVisibilityListener visibilityListener : mVisibilityListeners) {
                    // Top partly visible reports (false, true) and top item fully visible reports
                    // (true, true), each only when it differs from the listener's last state.
                    // Example: item 0 half shown, item 1 first complete: the first branch fires
                    // once, then repeats are skipped because firstPosition is 0 and firstVisible
                    // false.
                    if (visibilityListener.countsHeaders) {
                        if ((getHeaderCount() == lastVisibleItemPositionScroll) && (visibilityListener.firstPosition != lastVisibleItemPositionScroll || visibilityListener.firstVisible)) {
                            //is full visible
                            visibilityListener.onTopVisibilityChanged(RecyclerViewWrapper.this, 0, false, true);
                        } else if ((getHeaderCount() == firstCompletelyVisibleItemPosition) && (visibilityListener.firstPosition != firstCompletelyVisibleItemPosition || !visibilityListener.firstVisible)) {
                            //is top
                            visibilityListener.onTopVisibilityChanged(RecyclerViewWrapper.this, 0, true, true);
                        }
                    } else {
                        if ((0 == lastVisibleItemPositionScroll) && (visibilityListener.firstPosition != lastVisibleItemPositionScroll || visibilityListener.firstVisible)) {
                            //is full visible
                            visibilityListener.onTopVisibilityChanged(RecyclerViewWrapper.this, 0, false, true);
                        } else if ((0 == firstCompletelyVisibleItemPosition) && (visibilityListener.firstPosition != firstCompletelyVisibleItemPosition || !visibilityListener.firstVisible)) {
                            //is top
                            visibilityListener.onTopVisibilityChanged(RecyclerViewWrapper.this, 0, true, true);
                        }
                    }
                }
            }

            // Neither last position is the final wrapper position, so the bottom is out of view:
            // listeners still holding bottomVisible are told it left, and each records the last
            // position.
            if (getTotalSize() - 1 != lastFilledPositionScroll && getTotalSize() - 1 != lastVisibleItemPosition) {
                for (OnSpecialVisibilityListener visibilityListener : mVisibilityListeners) {
                    if (visibilityListener.countsHeaders) {
                        if (visibilityListener.bottomVisible && lastFilledPositionScroll < getTotalSize() - getFooterCount() - 1) {
                            //is bottom
                            visibilityListener.onBottomVisibilityChanged(RecyclerViewWrapper.this, adapter.getItemCount() - 1, false, false);
                        }
                    } else {
                        if (visibilityListener.bottomVisible && lastFilledPositionScroll < getTotalSize() - 1) {
                            //is bottom
                            visibilityListener.onBottomVisibilityChanged(RecyclerViewWrapper.this, getTotalSize() - 1, false, false);
                        }
                    }
                    visibilityListener.lastPosition = lastFilledPositionScroll;
                }
            } else {
                //仅通知(lastCompletely/full)最底端
                for (OnSpecialVisibilityListener visibilityListener : mVisibilityListeners) {
                    // Same pattern at the bottom. Example: 20 positions, last partly visible 19,
                    // last fully visible 18: (false, true) is sent once, which makes
                    // InternalVisibilityListener call OnBottomListener.
                    if (visibilityListener.countsHeaders) {
                        if ((getTotalSize() - getFooterCount() - 1 == lastFilledPositionScroll) && (visibilityListener.lastPosition != lastFilledPositionScroll || visibilityListener.lastVisible)) {
                            //is full visible
                            visibilityListener.onBottomVisibilityChanged(RecyclerViewWrapper.this, getTotalSize() - 1, false, true);
                        } else if ((getTotalSize() - getFooterCount() - 1 == lastVisibleItemPosition) && (visibilityListener.lastPosition != lastVisibleItemPosition || !visibilityListener.lastVisible)) {
                            //is bottom
                            visibilityListener.onBottomVisibilityChanged(RecyclerViewWrapper.this, adapter.getItemCount() - 1, true, true);
                        }
                    } else {
                        if ((getTotalSize() - 1 == lastFilledPositionScroll) && (visibilityListener.lastPosition != lastFilledPositionScroll || visibilityListener.lastVisible)) {
                            //is full visible
                            visibilityListener.onBottomVisibilityChanged(RecyclerViewWrapper.this, getTotalSize() - 1, false, true);
                        } else if ((getTotalSize() - 1 == lastVisibleItemPosition) && (visibilityListener.lastPosition != lastVisibleItemPosition || !visibilityListener.lastVisible)) {
                            //is bottom
                            visibilityListener.onBottomVisibilityChanged(RecyclerViewWrapper.this, getTotalSize() - 1, true, true);
                        }
                    }
                }
            }

            // Near end means moving toward the end on the scroll axis with the last partly visible
            // position within spanCount of the total: 20 positions, 2 spans, last 18 gives |20 -
            // 18| = 2, so onNearEnd fires with 18 minus the header count, and again on each
            // further scroll in that zone.
            boolean willEnd = (VERTICAL == mOrientation && dy > 0)
                    || (HORIZONTAL == mOrientation && dx > 0);
            if (willEnd && Math.abs(getTotalSize() - lastFilledPositionScroll) <= getSpanCount()) {
                for (OnSpecialVisibilityListener listener : mVisibilityListeners) {
                    listener.onNearEnd(RecyclerViewWrapper.this, lastFilledPositionScroll - getHeaderCount());
                }
            }
        }
    }

    /**
     * Entry in the header or footer list; hashCode is not overridden, so the identity hash serves
     * as its view type, and visible starts true.
     */
    private static class OuterHolder {
        View view;
        Object tag;
        boolean visible = true;

        OuterHolder(View view, Object tag) {
            this.view = view;
            this.tag = tag;
        }

        /**
         * Matches by reference and returns -1 when absent.
         */
        static int indexOfView(List<OuterHolder> target, View view) {
            final int s = target.size();
            for (int i = 0; i < s; i++) {
                OuterHolder next = target.get(i);
                if (next.view == view) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Counts visible holders before index, giving that holder's position within its section:
         * [visible, hidden, visible] with index 2 gives 1.
         */
        private static int visibleIndex(List<OuterHolder> target, int index) {
            int count = 0;
            for (int i = 0; i < index; i++) {
                if (target.get(i).visible) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Returns the position-th visible holder, skipping hidden ones, or null past the end:
         * position 1 in [visible, hidden, visible] returns the third.
         */
        private static OuterHolder visibleAt(List<OuterHolder> target, int position) {
            for (OuterHolder next : target) {
                if (next.visible && 0 == position--) {
                    return next;
                }
            }
            return null;
        }
    }

    /**
     * FrameLayout that stacks the placeholders, each added centered by the setters above.
     */
    static class StateViewContainer extends FrameLayout {

        StateViewContainer(@NonNull Context context) {
            super(context);
        }
    }
}
