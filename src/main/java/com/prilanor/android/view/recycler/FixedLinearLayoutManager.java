/*
 * LinearLayoutManager that measures itself from its children when at least one side is not
 * EXACTLY; when both sides are EXACTLY it uses the superclass measure. Children are measured one
 * at a time along the orientation axis, and their sizes are added up until the parent's bound is
 * reached. The cross size is taken from the first item. mItemSizeCache holds the last measured
 * item size, and positions that are not measured reuse it. Each child's layout params get a
 * reflective flag set around its measure. When built with a RecyclerView whose overscroll mode is
 * IF_CONTENT_SCROLLS, it also turns that view's overscroll on or off depending on whether the
 * content reaches the bound.
 */
package com.prilanor.android.view.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

/**
 * 按子项实际测量尺寸计算自身大小的 LinearLayoutManager
 */
class FixedLinearLayoutManager extends LinearLayoutManager {
    /**
     * Holds [width, height] of the last measured item. It starts at zero, is seeded by
     * cacheItemSize, and is cleared when the orientation changes.
     */
    private final int[] mItemSizeCache = new int[2];
    private final RecyclerView mRecyclerView;
    /**
     * Main-axis size assumed for an item before any real measurement.
     */
    private int mDefaultItemSize = 100;
    /**
     * The context-only constructors keep ALWAYS and have no RecyclerView, so overscroll toggling
     * never runs for them.
     */
    private int mOverScrollMode = View.OVER_SCROLL_ALWAYS;
    private final Rect mDecorInsets = new Rect();

    public FixedLinearLayoutManager(Context context) {
        super(context);
        mRecyclerView = null;
    }

    public FixedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mRecyclerView = null;
    }

    public FixedLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        mRecyclerView = recyclerView;
        mOverScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public FixedLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        mRecyclerView = recyclerView;
        mOverScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    private void cacheItemSize(int recyclerWidth, int recyclerHeight, boolean isVertical) {
        // 第一次measure要取一个大概值
        if (mItemSizeCache[0] == 0 && mItemSizeCache[1] == 0) {
            if (isVertical) {
                mItemSizeCache[0] = recyclerWidth;
                mItemSizeCache[1] = mDefaultItemSize;
            } else {
                mItemSizeCache[0] = mDefaultItemSize;
                mItemSizeCache[1] = recyclerHeight;
            }
        }
    }

    private void measureChildAt(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] cache) {
        View child;
        try {
            // If the position is out of range, the method returns and cache keeps its previous
            // values, so the caller adds the last known size.
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();

        int hMargin = params.leftMargin + params.rightMargin;
        int vMargin = params.topMargin + params.bottomMargin;

        setLayoutParamsFlag(params);
        calculateItemDecorationsForChild(child, mDecorInsets);
        int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        // Padding, margins and decoration insets are reserved from the parent spec, so the child
        // is measured within the space left after them.
        int childWidthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(widthSpec,
                hPadding + hMargin + hDecoration, params.width, canScrollHorizontally());
        int childHeightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(heightSpec,
                vPadding + vMargin + vDecoration, params.height, canScrollVertically());
        child.measure(childWidthSpec, childHeightSpec);

        // Records the decorated size plus margins, which is the space this item takes up in the
        // list.
        cache[0] = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
        cache[1] = getDecoratedMeasuredHeight(child) + params.bottomMargin + params.topMargin;

        setLayoutParamsFlag(params);
        // The view is given back to the recycler so that the later layout pass can reuse it.
        recycler.recycleView(child);
    }

    /**
     * Static, so after one reflection failure no instance tries again in this process.
     */
    private static boolean sFieldAccessEnabled = true;
    private static Field sLayoutFlagField; // RecyclerView.LayoutParams 内部标记字段

    private static void disableFieldAccess() {
        sFieldAccessEnabled = false;
    }

    /**
     * Looks up the declared field once, caches it, and sets it to true on params. A missing field
     * or denied access turns off all later attempts.
     */
    private static void setLayoutParamsFlag(RecyclerView.LayoutParams params) {
        if (!sFieldAccessEnabled) {
            return;
        }
        try {
            if (sLayoutFlagField == null) {
                sLayoutFlagField = RecyclerView.LayoutParams.class.getDeclaredField("c");
                sLayoutFlagField.setAccessible(true);
            }
            sLayoutFlagField.set(params, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            disableFieldAccess();
        }
    }

    /**
     * When true, no child is measured and every position adds the cached size.
     */
    private boolean mSkipChildMeasure;

    /**
     * Used for the main axis, so each child can take its full natural length there.
     */
    public static int makeUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private void skipPosition(int position) {
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        final boolean hasParentHorizontalSize = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasParentVerticalSize = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean isWidthExactly = widthMode == View.MeasureSpec.EXACTLY;
        final boolean isHeightExactly = heightMode == View.MeasureSpec.EXACTLY;
        int unSpecifiedSpec = makeUnspecifiedSpec();
        if (isWidthExactly && isHeightExactly) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        boolean vertical = getOrientation() == LinearLayoutManager.VERTICAL;
        cacheItemSize(widthSize, heightSize, vertical);
        // Drops the recycler's scrap and cached views before children are pulled out for
        // measurement.
        recycler.clear();
        int maxWidth = 0;
        int maxHeight = 0;
        int stateItemCount = state.getItemCount();
        int layoutCount = getItemCount();
        // Example, vertical with AT_MOST 500, no padding and 200px items: the total goes 200, 400,
        // 600 and then breaks. Padding is added and the result is clamped to 500, and 600 >= 500
        // makes the content count as filling the view.
        for (int i = 0; i < layoutCount; i++) {
            if (vertical) {
                if (!mSkipChildMeasure) {
                    // Positions that the state does not yet report are skipped, but the cached
                    // size is still added for them.
                    if (i < stateItemCount) {
                        measureChildAt(recycler, i, widthSize, unSpecifiedSpec, mItemSizeCache);
                    } else {
                        skipPosition(i);
                    }
                }
                maxHeight += mItemSizeCache[1];
                if (i == 0) {
                    // The cross size comes only from the first item, or from the seed if that item
                    // was not measured.
                    maxWidth = mItemSizeCache[0];
                }
                if (hasParentVerticalSize && maxHeight >= heightSize) {
                    break;
                }
            } else {
                if (!mSkipChildMeasure) {
                    if (i < stateItemCount) {
                        measureChildAt(recycler, i, unSpecifiedSpec, heightSize, mItemSizeCache);
                    } else {
                        skipPosition(i);
                    }
                }
                maxWidth += mItemSizeCache[0];
                if (i == 0) {
                    maxHeight = mItemSizeCache[1];
                }
                if (hasParentHorizontalSize && maxWidth >= widthSize) {
                    break;
                }
            }
        }
        // These keep the unclamped total plus padding, used below to decide whether the content
        // fills the parent's bound.
        final int contentWidth = maxWidth + getPaddingLeft() + getPaddingRight();
        final int contentHeight = maxHeight + getPaddingTop() + getPaddingBottom();
        if (isWidthExactly) {
            maxWidth = widthSize;
        } else {
            maxWidth += (getPaddingLeft() + getPaddingRight());
            if (hasParentHorizontalSize) {
                // An UNSPECIFIED side is not clamped and keeps the full summed size.
                maxWidth = Math.min(maxWidth, widthSize);
            }
        }
        if (isHeightExactly) {
            maxHeight = heightSize;
        } else {
            maxHeight += (getPaddingTop() + getPaddingBottom());
            if (hasParentVerticalSize) {
                maxHeight = Math.min(maxHeight, heightSize);
            }
        }
        setMeasuredDimension(maxWidth, maxHeight);
        if (mRecyclerView != null && mOverScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
            final boolean fullScreen;
            if (vertical) {
                // Content counts as filling only when the parent gives a bound and the padded
                // total reaches it. Otherwise overscroll is turned off.
                fullScreen = hasParentVerticalSize && contentHeight >= heightSize;
            } else {
                fullScreen = hasParentHorizontalSize && contentWidth >= widthSize;
            }
            ViewCompat.setOverScrollMode(mRecyclerView, fullScreen
                    ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // The null check matters because a superclass constructor may call this before field
        // initializers run. Clearing the cache makes cacheItemSize seed again for the new axis.
        if (mItemSizeCache != null && getOrientation() != orientation) {// 方向变化时清空尺寸缓存
            mItemSizeCache[0] = 0;
            mItemSizeCache[1] = 0;
        }
        super.setOrientation(orientation);
    }
}
