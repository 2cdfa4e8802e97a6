/*
 * Reserves space around RecyclerView items in getItemOffsets and paints a divider drawable into
 * that space in onDraw. The parent must be a RecyclerViewWrapper, because both paths cast to it
 * and read its isAverageDivider, isBoundDivider and isHeaderFooterDivider flags. With VERTICAL
 * orientation items get left and right insets, and drawHorizontal paints upright strips beside
 * each child. With HORIZONTAL orientation items get bottom insets, and drawVertical paints flat
 * strips below each child. The span helpers decide which edges of a grid cell receive space, using
 * span indexes for GridLayoutManager and child geometry for StaggeredGridLayoutManager.
 */
package com.prilanor.android.ui.custom.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prilanor.android.logcat.Logcat;

final class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final Logcat logcat = Logcat.forObject(this);

    /**
     * Theme attribute read by the two-argument constructor to obtain the platform list divider.
     */
    private static final int[] listAttrs = new int[]{android.R.attr.listDivider};

    /**
     * Holds only LinearLayoutManager.VERTICAL or HORIZONTAL, because the constructor throws for
     * any other value.
     */
    private int orientation; // 0: horizontal, else vertical

    private Drawable divider;

    /**
     * Thickness in pixels, used both as the inset size and as the painted strip size, so space and
     * paint stay aligned.
     */
    private int dividerSize = 2;

    /**
     * Grid column (spanIndex) and row (spanGroupIndex) of an adapter position; both stay 0 for
     * managers other than GridLayoutManager.
     */
    private class PositionCoordinate {
        private int spanGroupIndex;
        private int spanIndex;
    }

    /**
     * Chains to the theme constructor first and then replaces its drawable, so the orientation
     * check still runs. The size comes from the drawable's intrinsic height, and a drawable
     * without one reports -1.
     */
    RecyclerViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        dividerSize = divider.getIntrinsicHeight();
    }

    RecyclerViewDivider(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("Argument orientation must be one of the LinearLayoutManager's fields.");
        } else {
            this.orientation = orientation;
        }

        // TypedArray.getDrawable gives null when the theme defines no listDivider, and onDraw then
        // paints nothing; recycle returns the pooled array.
        final TypedArray a = context.obtainStyledAttributes(listAttrs);
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Replaces the theme drawable with a solid color whose thickness is sizePx rather than any
     * intrinsic size.
     */
    RecyclerViewDivider(Context context, int orientation, int sizePx, int dividerColor) {
        this(context, orientation);
        this.dividerSize = sizePx;
        this.divider = new ColorDrawable(dividerColor);
    }

    /**
     * Paints a strip of dividerSize height just under each attached child's bottom margin,
     * spanning the child's width including its side margins.
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final RecyclerViewWrapper wrapper = (RecyclerViewWrapper) parent;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;

            final int top = child.getBottom() + params.bottomMargin;

            final int bottom = top + dividerSize;

            int right = child.getRight() + params.rightMargin;
            // The strip is widened by dividerSize to fill the corner where it meets the upright
            // gap, except for a child touching the parent's right side. Example: size 2, padding
            // 0, child right 500, parent right 1080 gives a difference of 580, which is greater
            // than 2, so the strip is widened.
            if (Math.abs(left - right) > 0 && Math.abs(child.getRight() - parent.getRight()) > dividerSize + parent.getPaddingRight()) {
                right += dividerSize;
            }

            // Skips children whose strip would start at coordinate 0 or end exactly on the
            // parent's bottom coordinate.
            if (top == 0 || bottom == parent.getBottom()) {
                continue;
            }

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * Paints an upright strip to the right of each child. When the wrapper asks for bound
     * dividers, it also paints an edge strip at the left padding for first-span children and past
     * the right edge for last-span children.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final RecyclerViewWrapper wrapper = (RecyclerViewWrapper) parent;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (wrapper.isBoundDivider()) {
                if (isFirstSpan(wrapper, child)) {
                    final int startX = wrapper.getPaddingLeft();
                    final int startY = child.getTop();
                    final int stopX = startX + dividerSize;

                    int stopY = child.getBottom() + params.bottomMargin;
                    // A child with nonzero height gets its strip lengthened by dividerSize so it
                    // covers the crossing with the gap below.
                    if (Math.abs(stopY - startY) > 0) {
                        stopY += dividerSize;
                    }

                    divider.setBounds(startX, startY, stopX, stopY);
                    divider.draw(canvas);
                } else if (isLastSpan(wrapper, child)) {
                    final int startX = child.getRight();
                    final int startY = child.getTop();
                    final int stopX = startX + dividerSize;

                    int stopY = child.getBottom() + params.bottomMargin;
                    if (Math.abs(stopY - startY) > 0) {
                        stopY += dividerSize;
                    }

                    divider.setBounds(startX, startY, stopX, stopY);
                    divider.draw(canvas);
                }
            }

            final int startX = child.getRight() + params.rightMargin;
            final int startY = child.getTop();
            final int stopX = startX + dividerSize;

            int stopY = child.getBottom() + params.bottomMargin;
            if (Math.abs(stopY - startY) > 0) {
                stopY += dividerSize;
            }

            // Drops the right-hand strip for the last column. Example: width 1080, padding 0, size
            // 2, child right 1079 gives a difference of 1, which is at most 2, so the strip is
            // skipped.
            if (Math.abs(child.getRight() - parent.getWidth()) <= dividerSize + parent.getPaddingRight()) {
                continue;
            }

            divider.setBounds(startX, startY, stopX, stopY);
            divider.draw(canvas);
        }
    }

    /**
     * Asks the grid's SpanSizeLookup for the column and row of the position. Example: 3 spans,
     * every item of span size 1, position 7 gives spanIndex 1 and spanGroupIndex 2.
     */
    private PositionCoordinate getPositionCoordinate(RecyclerView recyclerView, int currentPosition) {
        PositionCoordinate coordinate = new PositionCoordinate();
        int spanIndex = 0;
        int spanGroupIndex = 0;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            spanIndex = gridLayoutManager.getSpanSizeLookup().getSpanIndex(currentPosition, spanCount);
            spanGroupIndex = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(currentPosition, spanCount);
        }

        coordinate.spanGroupIndex = spanGroupIndex;
        coordinate.spanIndex = spanIndex;

        return coordinate;
    }

    /**
     * For a grid, this is the last column (spanIndex equal to spanCount - 1). For a staggered
     * grid, the child's right edge must lie within dividerSize plus right padding of the wrapper's
     * right. A linear manager always gets false.
     */
    private boolean isLastSpan(RecyclerViewWrapper wrapper, View child) {
        int currentPostion = wrapper.getChildViewHolder(child).getAdapterPosition();

        RecyclerView.LayoutManager layoutManager = wrapper.getLayoutManager();
        PositionCoordinate coordinate = getPositionCoordinate(wrapper, currentPostion);

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            if (coordinate.spanIndex == gridLayoutManager.getSpanCount() - 1) {
                return true;
            }
        } else {
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                //右边
                if (Math.abs(child.getRight() - wrapper.getRight()) <= dividerSize + wrapper.getPaddingRight()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compares the plain tag by reference against boxed 4, 6, 2 and 10. This works for tags boxed
     * by autoboxing or Integer.valueOf, because small Integer values share cached instances.
     */
    private boolean isHeaderOrFooter(RecyclerViewWrapper wrapper, View child) {
        //header或footer的情况
        Object tag = child.getTag();
        return Integer.valueOf(4) == tag ||
                Integer.valueOf(6) == tag ||
                Integer.valueOf(2) == tag ||
                Integer.valueOf(10) == tag;
    }

    /**
     * True only for a grid or staggered grid with one span; a linear manager gives false.
     */
    private boolean isSingleSpan(RecyclerViewWrapper wrapper) {
        RecyclerView.LayoutManager layoutManager = wrapper.getLayoutManager();
        //网格布局
        if (layoutManager instanceof GridLayoutManager) {
            return 1 == ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            //折叠布局
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                return 1 == ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }
        }
        return false;
    }

    /**
     * For a grid, this is spanIndex 0. For a staggered grid, the child's left edge must lie within
     * dividerSize plus left padding of 0.
     */
    private boolean isFirstSpan(RecyclerViewWrapper wrapper, View child) {
        int currentPostion = wrapper.getChildViewHolder(child).getAdapterPosition();

        RecyclerView.LayoutManager layoutManager = wrapper.getLayoutManager();
        PositionCoordinate coordinate = getPositionCoordinate(wrapper, currentPostion);

        //网格布局
        if (layoutManager instanceof GridLayoutManager) {
            if (coordinate.spanIndex == 0) {
                return true;
            }
        } else {
            //折叠布局
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                //左边
                if (Math.abs(child.getLeft()) <= dividerSize + wrapper.getPaddingLeft()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final RecyclerViewWrapper wrapper = (RecyclerViewWrapper) parent;
        // The base call zeroes outRect, so branches that return or set nothing leave the item with
        // no inset.
        super.getItemOffsets(outRect, view, parent, state);

        // Example: VERTICAL, 3 columns, bound divider, size 2 gives (2,0,2,0) for column 0 and
        // (0,0,2,0) for columns 1 and 2.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Average mode gives every item, headers included, dividerSize on both sides, skipping
            // the span checks.
            if (wrapper.isAverageDivider()) {
                outRect.set(dividerSize, 0, dividerSize, 0);
            } else {
                if (isHeaderOrFooter(wrapper, view)) {
                    return;
                } else {
                    if (isSingleSpan(wrapper)) {
                        outRect.set(wrapper.isBoundDivider() ? dividerSize : 0, 0, wrapper.isBoundDivider() ? dividerSize : 0, 0);
                    } else {
                        if (isFirstSpan(wrapper, view)) {
                            outRect.set(wrapper.isBoundDivider() ? dividerSize : 0, 0, dividerSize, 0);
                        } else if (isLastSpan(wrapper, view)) {
                            outRect.set(0, 0, dividerSize, 0);
                        } else {
                            outRect.set(0, 0, dividerSize, 0);
                        }
                    }
                }
            }
        } else {
            if (wrapper.isAverageDivider()) {
                if (isHeaderOrFooter(wrapper, view)) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, dividerSize);
                }
            } else {
                if (isHeaderOrFooter(wrapper, view)) {
                    // Headers and footers get a bottom gap only when the wrapper enables header
                    // and footer dividers.
                    if (wrapper.isHeaderFooterDivider()) {
                        outRect.set(0, 0, 0, dividerSize);
                    }
                } else {
                    if (isSingleSpan(wrapper)) {
                        outRect.set(wrapper.isBoundDivider() ? dividerSize : 0, 0, 0, dividerSize);
                    } else {
                        if (isFirstSpan(wrapper, view)) {
                            outRect.set(0, 0, 0, dividerSize);
                        } else if (isLastSpan(wrapper, view)) {
                            outRect.set(0, 0, 0, dividerSize);
                        } else {
                            outRect.set(0, 0, 0, dividerSize);
                        }
                    }
                }
            }
        }
    }

    /**
     * Paints beneath the items into the insets reserved above. A VERTICAL list uses upright strips
     * and the other orientation uses flat ones.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (divider == null) {
            return;
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * Adds nothing beyond the base drawing.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }
}
