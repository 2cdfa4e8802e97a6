/*
 * Lays out one equally weighted Checkable child per adapter item and reports check changes back to
 * the adapter. setAdapter links the adapter and bar both ways, then relayout rebuilds the children
 * through createView and bindView and makes the adapter the group's check listener. On each check
 * change the adapter stores the index so a later relayout checks it again, then passes the child,
 * item and index to onItemChecked.
 */
package com.prilanor.android.view.common.app;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.prilanor.android.view.core.checked.CheckableGroup;

import java.util.ArrayList;
import java.util.List;

public class NavigatorBar extends CheckableGroup {
    public NavigatorBar(Context context) {
        this(context, null);
    }

    public NavigatorBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds every child from the adapter; with no adapter the bar is simply emptied.
     */
    private void relayout() {
        if (mAdapter == null) {
            this.removeAllViews();
            return;
        }

        this.removeAllViewsInLayout();
        // The group still holds the old checked index, which would make checkIndex below a no-op.
        this.clearCheck();
        // Size 0 along the orientation plus weight 1 below splits the space evenly, e.g. four
        // items in a 400px horizontal bar get 100px each.
        int height, width;
        width = getOrientation() == HORIZONTAL ? 0 : ViewGroup.LayoutParams.MATCH_PARENT;
        height = getOrientation() == HORIZONTAL ? ViewGroup.LayoutParams.MATCH_PARENT : 0;
        for (int i = 0; i < mAdapter.items.size(); i++) {
            Object e = mAdapter.items.get(i);
            Checkable item = mAdapter.createView(e, i);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, height, 1);
            this.addView((View) item, itemParams);
            mAdapter.bindView(item, e, i);
        }
        this.setOnCheckChangeListener(mAdapter);
        // 如果上一次保留了选中项，则读取
        if (mAdapter.selectedIndex >= 0) {
            this.checkIndex(mAdapter.selectedIndex);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    private Adapter mAdapter;

    public void setAdapter(Adapter adapter) {
        // Clears the old adapter's back-reference so it no longer points at this bar.
        if (this.mAdapter != null) this.mAdapter.navigatorBar = null;
        this.mAdapter = adapter;
        if (this.mAdapter != null) this.mAdapter.navigatorBar = this;
        this.relayout();
    }

    @SuppressWarnings("unchecked")
    public static abstract class Adapter<T> implements OnCheckedChangeListener {

        /**
         * -1 means nothing selected yet; otherwise the last checked index, kept across relayouts.
         */
        private int selectedIndex = -1;

        private List<T> items = new ArrayList<>(4);

        private NavigatorBar navigatorBar;

        // 选中状态发生变化
        public abstract void onItemChecked(Checkable view, T item, int index);

        // 创建一个可操作Item
        public abstract Checkable createView(T item, int index);

        public abstract void bindView(Checkable view, T item, int index);

        @Override
        public final void onBeforeCheckedChanged() {
        }

        @Override
        public final void onAfterCheckedChanged(CheckableGroup checkableGroup, int checkedId, int checkedIndex) {
            this.selectedIndex = checkedIndex;
            // Child and item share one index because relayout adds exactly one child per item, in
            // item order.
            T item = items.get(checkedIndex);
            Checkable view = (Checkable) checkableGroup.getChildAt(checkedIndex);
            this.onItemChecked(view, item, checkedIndex);
        }
    }
}
