/*
 * Item decoration that insets each item of a RecyclerViewWrapper by a divider size and paints a
 * divider drawable into those insets. getItemOffsets first re-applies padding for optional outer
 * bound dividers, then picks one of four offset routines from the wrapper's orientation and this
 * decoration's orientation. Grid routines split the size among spans, while linear routines put it
 * after each group, with optional first and last dividers. onDraw fills the inset band around each
 * child and onDrawOver paints the bound strips in the extra padding; paddingRect holds the base
 * padding shared by these steps, and the plain view tag marks padding changes made here.
 */
package com.prilanor.android.view.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prilanor.android.logcat.Logcat;

final class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Theme attribute whose drawable is the default divider, read by the two-argument constructor.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Scratch rectangles reused on each draw pass so no rectangle is allocated per child;
     * itemBounds is also reused for the bound strips in onDrawOver.
     */
    private final Rect clipBounds;
    private final Rect itemBounds;
    private final int orientation;
    private Drawable divider;
    /**
     * Inset thickness in pixels; the drawable constructor replaces it with the drawable's
     * intrinsic height, the size/color constructor and setDividerStyle with the given size.
     */
    @Px
    private int dividerSize = 2;
    /**
     * Base padding before any bound-divider padding is added; all -1 until applyPadding first
     * captures it.
     */
    private final Rect paddingRect;

    RecyclerViewDivider(Context context, int orientation) {
        Logcat.forObject(this);
        this.itemBounds = new Rect();
        this.clipBounds = new Rect();
        Rect tipRect = new Rect();
        this.paddingRect = new Rect(-1, -1, -1, -1);

        // Only LinearLayoutManager.VERTICAL or HORIZONTAL are accepted; any other value throws at
        // once.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("Argument orientation must be one of the LinearLayoutManager's fields.");
        } else {
            this.orientation = orientation;
            // The theme's listDivider drawable is the default; if the theme gives none it is null,
            // and onDraw and onDrawOver then draw nothing.
            TypedArray a = context.obtainStyledAttributes(ATTRS);
            this.divider = a.getDrawable(0);

            a.recycle();
        }
    }

    /**
     * Casts the parent, so this decoration works only on a RecyclerViewWrapper.
     */
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        RecyclerViewWrapper wrapper = (RecyclerViewWrapper) parent;
        RecyclerView.LayoutManager lm = wrapper.getLayoutManager();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View childView = parent.getChildAt(i);
            // The decorated bounds are the child's rectangle grown by its margins and by this
            // decoration's offsets.
            lm.getDecoratedBoundsWithMargins(childView, this.itemBounds);
            if (this.itemBounds.isEmpty()) {
                continue;
            }

            int count = canvas.save();
            this.clipBounds.set(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
            // Clipping out the child's own rectangle leaves only the offset band, so the drawable
            // can cover the whole decorated bounds yet show just the divider. Example: a child
            // spanning y 0 to 100 with a bottom offset of 2 gets a strip at y 100 to 102.
            canvas.clipRect(this.clipBounds, Region.Op.DIFFERENCE);
            this.divider.setBounds(this.itemBounds);
            this.divider.draw(canvas);
            canvas.restoreToCount(count);
        }
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        RecyclerViewWrapper wrapper = (RecyclerViewWrapper) parent;
        RecyclerView.LayoutManager lm = wrapper.getLayoutManager();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View childView = parent.getChildAt(i);
            lm.getDecoratedBoundsWithMargins(childView, this.itemBounds);
            if (!this.itemBounds.isEmpty()) {
                int count = canvas.save();
                this.clipBounds.set(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
                canvas.clipRect(this.clipBounds, Region.Op.DIFFERENCE);
                this.divider.setBounds(this.itemBounds);
                this.divider.draw(canvas);
                canvas.restoreToCount(count);
            }
        }

    }

    /**
     * Classifies the holder's span as -1 for the first, 1 for the last and 0 in between; with 3
     * spans, indexes 0, 1 and 2 map to -1, 0 and 1, and with one span index 0 maps to -1.
     */
    private int getSpanEdge(RecyclerViewWrapper wrapper, RecyclerView.ViewHolder holder) {
        int spanIndex = wrapper.getSpanIndex(holder.getAdapterPosition());
        if (spanIndex == 0) {
            return -1;
        } else {
            return spanIndex == wrapper.getSpanCount() - 1 ? 1 : 0;
        }
    }

    private int getSpanGroup(RecyclerViewWrapper wrapper, RecyclerView.ViewHolder holder) {
        return wrapper.getSpanGroupIndex(holder.getAdapterPosition());
    }

    /**
     * Grid and staggered managers report their span count; any other manager counts as one span.
     */
    private int getSpanCountOf(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        }
        return manager instanceof StaggeredGridLayoutManager ? ((StaggeredGridLayoutManager) manager).getSpanCount() : 1;
    }

    /**
     * Each visible header takes one span group ahead of the data, so the first data group's index
     * equals the header count; with 1 visible header it is group 1.
     */
    private boolean isFirstDataGroup(RecyclerViewWrapper wrapper, RecyclerView.ViewHolder holder) {
        return getSpanGroup(wrapper, holder) == wrapper.getVisibleHeaderCount();
    }

    /**
     * Views tagged with one of these four Integer markers get no offsets from any offset routine.
     */
    private boolean isSpecialItem(View child) {
        boolean isEmpty = Integer.valueOf(2) == child.getTag();
        boolean isHeader = Integer.valueOf(3) == child.getTag();
        boolean isFooter = Integer.valueOf(1) == child.getTag();
        boolean isLoadMore = Integer.valueOf(8) == child.getTag();

        return isEmpty | isHeader | isFooter | isLoadMore;
    }

    /**
     * Last when group index + 1 equals headers plus data groups; 1 header and 4 data groups make
     * group 4 the last.
     */
    private boolean isLastDataGroup(RecyclerViewWrapper wrapper, RecyclerView.ViewHolder holder) {
        int dataGroupCount = wrapper.getDataSpanGroups();
        return getSpanGroup(wrapper, holder) + 1 == wrapper.getVisibleHeaderCount() + dataGroupCount;
    }

    private boolean isSingleSpan(RecyclerViewWrapper wrapper) {
        return 1 == getSpanCountOf(wrapper);
    }

    /**
     * Runs on every getItemOffsets call; since it always starts from paddingRect, applying it
     * again gives the same padding instead of growing it.
     */
    private void applyPadding(RecyclerViewWrapper wrapper) {
        boolean isGridMode = wrapper.getLayoutType() == 2;
        // Captured once: taken from the view's keyed tag if another instance stored it there,
        // otherwise from the current padding, which is then stored under that key.
        if (this.paddingRect.left == -1) {
            Rect padding = (Rect) wrapper.getTag(R.id.tag_recycler_padding_rect);
            if (padding != null) {
                this.paddingRect.set(padding);
            } else {
                this.paddingRect.set(wrapper.getPaddingLeft(), wrapper.getPaddingTop(), wrapper.getPaddingRight(), wrapper.getPaddingBottom());
                wrapper.setTag(R.id.tag_recycler_padding_rect, this.paddingRect);
            }
        }

        // The earlier plain tag is saved and put back afterwards, so a caller's own tag survives.
        Object tag = wrapper.getTag();

        // the tag marks the padding change as made by this divider while setPadding runs
        wrapper.setTag(this);
        // Bound dividers add dividerSize to both outer sides, halved when the layout type is 2;
        // size 10 then adds 5 to left and right if getLayoutOrientation() is 1, otherwise to top
        // and bottom.
        if (wrapper.isBoundDividerEnable()) {
            int deltaSize = dividerSize;
            if (isGridMode) {
                deltaSize = deltaSize / 2;
            }

            if (1 == wrapper.getLayoutOrientation()) {
                wrapper.setPadding(paddingRect.left + deltaSize, paddingRect.top, paddingRect.right + deltaSize, paddingRect.bottom);
            } else {
                wrapper.setPadding(paddingRect.left, paddingRect.top + deltaSize, paddingRect.right, paddingRect.bottom + deltaSize);
            }
        } else {
            // Without bound dividers the base padding is restored.
            wrapper.setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
        }

        wrapper.setTag(tag);
    }

    /**
     * Sets only the top and bottom insets, spread across spans.
     */
    private void setVerticalGridOffsets(RecyclerViewWrapper wrapper, View child, Rect outRect) {
        boolean isPlusMode = wrapper.getLayoutType() == 2;
        int spanEdge = getSpanEdge(wrapper, wrapper.getChildViewHolder(child));
        int spanCount = wrapper.getSpanCount();

        int firstItemRight;
        int middleItemLeft;

        firstItemRight = this.dividerSize / 2; //一个列表控件列数为两列时，首尾格与中间格的分隔线宽度保持一致，均为dividerSize/2
        middleItemLeft = this.dividerSize / 2;//首先将分隔线的宽度默认为dividerSize/2
        if (spanCount > 2) { //当列数大于2时，按dividerSize/3分配分隔线宽度
            middleItemLeft = (int) ((double) this.dividerSize / 3.0D); //将中间格的分隔线宽度设置为dividerSize/3
            firstItemRight = 2 * middleItemLeft;//将首尾格的分隔线宽度设置为dividerSize/3*2
        }

        // With 3 spans and size 9, the first item gets bottom 6, a middle item top and bottom 3
        // and the last item top 6, so each gap between neighbours is 9 and each item gives up 6.
        // Layout type 2 also puts the edge inset on the outer sides.
        if (!isSpecialItem(child)) {
            // A single span gets only the bound-divider insets on both sides.
            if (isSingleSpan(wrapper)) {
                outRect.set(0, wrapper.isBoundDividerEnable() ? this.dividerSize : 0, 0,
                        wrapper.isBoundDividerEnable() ? this.dividerSize : 0);
            } else if (-1 == spanEdge) {//首格
                outRect.set(0, isPlusMode ? firstItemRight : 0, 0, firstItemRight);
            } else if (1 == spanEdge) {//尾格
                outRect.set(0, firstItemRight, 0, isPlusMode ? firstItemRight : 0);
            } else {
                outRect.set(0, middleItemLeft, 0, middleItemLeft);//非首非尾格
            }
        }
    }

    /**
     * Left and right insets for groups laid end to end: a divider follows each group, after the
     * last only if enabled, and the first group gets a leading divider only if enabled.
     */
    private void setHorizontalLinearOffsets(RecyclerViewWrapper wrapper, View child, Rect outRect) {
        RecyclerView.ViewHolder vh = wrapper.getChildViewHolder(child);
        if (!isSpecialItem(child)) {
            if (isSingleSpan(wrapper)) {
                outRect.set((!isFirstDataGroup(wrapper, vh) || !wrapper.isFirstDividerEnable()) ? 0 : this.dividerSize, 0,
                        (!isLastDataGroup(wrapper, vh) || wrapper.isLastDividerEnable()) ? this.dividerSize : 0, 0);
            } else if (isFirstDataGroup(wrapper, vh)) {
                outRect.set(wrapper.isFirstDividerEnable() ? this.dividerSize : 0, 0,
                        (!isLastDataGroup(wrapper, vh) || wrapper.isLastDividerEnable()) ? this.dividerSize : 0, 0);
            } else if (isLastDataGroup(wrapper, vh)) {
                outRect.set(0, 0, (wrapper.isLastDividerEnable()) ? this.dividerSize : 0, 0);
            } else {
                outRect.set(0, 0, this.dividerSize, 0);
            }
        }
    }

    /**
     * Same rules as setHorizontalLinearOffsets, applied to top and bottom.
     */
    private void setVerticalLinearOffsets(RecyclerViewWrapper wrapper, View child, Rect outRect) {
        RecyclerView.ViewHolder vh = wrapper.getChildViewHolder(child);
        if (!isSpecialItem(child)) {
            if (isSingleSpan(wrapper)) {
                outRect.set(0, (!isFirstDataGroup(wrapper, vh) || !wrapper.isFirstDividerEnable()) ? 0 : this.dividerSize, 0,
                        (!this.isLastDataGroup(wrapper, vh) || wrapper.isLastDividerEnable()) ? this.dividerSize : 0);
            } else if (this.isFirstDataGroup(wrapper, vh)) {
                outRect.set(0, wrapper.isFirstDividerEnable() ? this.dividerSize : 0, 0,
                        (!this.isLastDataGroup(wrapper, vh) || wrapper.isLastDividerEnable()) ? this.dividerSize : 0);
            } else if (this.isLastDataGroup(wrapper, vh)) {
                outRect.set(0, 0, 0, wrapper.isLastDividerEnable() ? this.dividerSize : 0);
            } else {
                outRect.set(0, 0, 0, this.dividerSize);
            }
        }
    }

    /**
     * Left and right counterpart of setVerticalGridOffsets, with edgeItem and normalItem in place
     * of firstItemRight and middleItemLeft.
     */
    private void setHorizontalGridOffsets(RecyclerViewWrapper wrapper, View child, Rect outRect) {
        boolean isPlusMode = wrapper.getLayoutType() == 2;
        int spanEdge = getSpanEdge(wrapper, wrapper.getChildViewHolder(child));
        int spanCount = wrapper.getSpanCount();
        int normalItem;
        int edgeItem;
        edgeItem = this.dividerSize / 2;
        normalItem = this.dividerSize / 2;
        if (spanCount > 2) {
            normalItem = (int) ((double) this.dividerSize / 3.0D);
            edgeItem = 2 * normalItem;
        }

        if (!this.isSpecialItem(child)) {
            if (this.isSingleSpan(wrapper)) {
                outRect.set(wrapper.isBoundDividerEnable() ? this.dividerSize : 0, 0, wrapper.isBoundDividerEnable() ? this.dividerSize : 0, 0);
            } else if (-1 == spanEdge) {
                outRect.set(isPlusMode ? edgeItem : 0, 0, edgeItem, 0);
            } else if (1 == spanEdge) {
                outRect.set(edgeItem, 0, isPlusMode ? edgeItem : 0, 0);
            } else {
                outRect.set(normalItem, 0, normalItem, 0);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call zeroes outRect, so special items, which no routine touches, end up with no
        // inset.
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerViewWrapper wrapper = (RecyclerViewWrapper) parent;
        this.applyPadding(wrapper);
        // A horizontal wrapper uses the span-split top/bottom routine for a horizontal divider and
        // left/right linear offsets otherwise; any other wrapper uses top/bottom linear offsets
        // for a horizontal divider and the span-split left/right routine otherwise.
        if (wrapper.getOrientation() == RecyclerView.HORIZONTAL) {
            if (this.orientation == RecyclerView.HORIZONTAL) {
                this.setVerticalGridOffsets(wrapper, view, outRect);
            } else {
                this.setHorizontalLinearOffsets(wrapper, view, outRect);
            }
        } else if (this.orientation == RecyclerView.HORIZONTAL) {
            this.setVerticalLinearOffsets(wrapper, view, outRect);
        } else {
            this.setHorizontalGridOffsets(wrapper, view, outRect);
        }

    }

    /**
     * A color of -1 keeps the current drawable and changes only the size.
     */
    void setDividerStyle(@Px int dividerSize, @ColorInt int dividerColor) {
        this.dividerSize = dividerSize;
        if (dividerColor != -1) {
            this.divider = new ColorDrawable(dividerColor);
        }

    }

    /**
     * Records new base padding only when the plain tag is not a RecyclerViewDivider, so padding
     * set inside applyPadding is never taken for base padding.
     */
    void setPaddingRect(RecyclerViewWrapper wrapper, int left, int top, int right, int bottom) {
        Object tag = wrapper.getTag();
        if (!(tag instanceof RecyclerViewDivider)) {
            this.paddingRect.set(left, top, right, bottom);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Nothing is drawn without a drawable or a layout manager.
        if (this.divider != null && parent.getLayoutManager() != null) {
            if (this.orientation == RecyclerView.VERTICAL) {
                this.drawHorizontalDividers(c, parent);
            } else {
                this.drawVerticalDividers(c, parent);
            }

        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerViewWrapper wrapper = (RecyclerViewWrapper) parent;
        if (!wrapper.isBoundDividerEnable() || this.divider == null) {
            return;
        }

        // Strips fill the band between base padding and current padding: top and bottom for a
        // horizontal wrapper, left and right otherwise. Base top 0 with padding top 5 gives a
        // strip from y 0 to 5.
        if (wrapper.getOrientation() == RecyclerView.HORIZONTAL) {
            this.itemBounds.set(this.paddingRect.left, this.paddingRect.top, wrapper.getWidth() - this.paddingRect.right, wrapper.getPaddingTop());
            this.divider.setBounds(this.itemBounds);
            this.divider.draw(c);
            this.itemBounds.set(this.paddingRect.left, wrapper.getHeight() - wrapper.getPaddingBottom(),
                    wrapper.getWidth() - this.paddingRect.right, wrapper.getHeight() - this.paddingRect.bottom);
        } else {
            this.itemBounds.set(this.paddingRect.left, this.paddingRect.top, wrapper.getPaddingLeft(), wrapper.getHeight() - this.paddingRect.bottom);
            this.divider.setBounds(this.itemBounds);
            this.divider.draw(c);
            this.itemBounds.set(wrapper.getWidth() - wrapper.getPaddingRight(), this.paddingRect.top,
                    wrapper.getWidth() - this.paddingRect.right, wrapper.getHeight() - this.paddingRect.bottom);
        }

        this.divider.setBounds(this.itemBounds);
        this.divider.draw(c);
    }

    /**
     * Size comes from the drawable's intrinsic height; drawables without an intrinsic size, such
     * as a ColorDrawable, report -1.
     */
    RecyclerViewDivider(Context context, int orientation, int drawable) {
        this(context, orientation);
        this.divider = ContextCompat.getDrawable(context, drawable);
        if (null != this.divider) {
            this.dividerSize = this.divider.getIntrinsicHeight();
        }

    }

    /**
     * Fixed pixel size and a solid color drawable that replaces the theme's one.
     */
    RecyclerViewDivider(Context context, int orientation, int size, int color) {
        this(context, orientation);
        this.dividerSize = size;
        this.divider = new ColorDrawable(color);
    }

    private static class Coordinate {
        Coordinate(int x, int y) {

        }
    }
}
