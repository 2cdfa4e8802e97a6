/*
 * A checkable group that builds its children from an Adapter. setAdapter links bar and adapter
 * both ways, and relayout creates, lays out and binds one item view per tab. It then installs the
 * adapter as the check listener. Tabs added with setTabs and a selection made with selectTab
 * before a bar is attached stay in the adapter and are applied at the next relayout.
 */
package com.garmemex.app.module.mainframe.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.prilanor.android.view.core.checked.CheckableGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigatorBar extends CheckableGroup {
    public NavigatorBar(Context context) {
        this(context, null);
    }

    public NavigatorBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class Adapter<T>
            implements OnCheckedChangeListener {

        /**
         * Tabs in display order; a tab's index here equals its child index in the bar.
         */
        private List<T> items = new ArrayList<>(4);
        private NavigatorBar navigatorBar;
        /**
         * -1 means no tab is selected; relayout re-checks this index after rebuilding the
         * children.
         */
        private int selectedIndex = -1;

        @Override
        public final void onBeforeCheckedChanged() {
        }

        @Override
        public final void onAfterCheckedChanged(CheckableGroup group, int checkedId, int index) {
            // The checked child's index is used directly as the tab index, so it must be within
            // items.
            T selectedTab = items.get(index);
            onItemChecked((Checkable) group.getChildAt(index), selectedTab, index);
        }

        public final T getTab(int index) {
            return items.get(index);
        }

        /**
         * Appends rather than replaces, so a second call adds its tabs after the first set;
         * relayout then rebuilds every child.
         */
        public final void setTabs(T... navItems) {
            items.addAll(Arrays.asList(navItems));
            if (navigatorBar != null) {
                navigatorBar.relayout();
            }
        }

        /**
         * Rebinds one tab's existing view in place; it does nothing while no bar is attached.
         */
        public final void notifyTabChanged(int position) {
            if (navigatorBar != null) {
                bindItemView((Checkable) navigatorBar.getChildAt(position), items.get(position), position);
            }
        }

        public final void selectTab(int position) {
            // The index is kept even without a bar, so the next relayout can apply it.
            selectedIndex = position;
            if (navigatorBar != null) {
                navigatorBar.checkIndex(position);
            }
        }

        public abstract void onItemChecked(Checkable itemView, T tab, int position);

        public abstract Checkable createItemView(T tab, int index);

        public abstract void bindItemView(Checkable itemView, T tab, int index);
    }

    private Adapter mAdapter;

    private void relayout() {
        // Without an adapter the bar is simply emptied.
        if (mAdapter == null) {
            removeAllViews();
            return;
        }

        removeAllViewsInLayout();
        // A horizontal bar gives each item zero width and weight 1, so the tabs share the width
        // equally; a vertical bar does the same with height. Example: 4 tabs in a horizontal bar
        // each take a quarter of the width.
        final int width = getOrientation() == LinearLayout.HORIZONTAL ? 0 : LinearLayout.LayoutParams.MATCH_PARENT;
        final int height = getOrientation() == LinearLayout.HORIZONTAL ? LinearLayout.LayoutParams.MATCH_PARENT : 0;
        for (int i = 0; i < mAdapter.items.size(); i++) {
            Object item = mAdapter.items.get(i);
            final Checkable itemView = mAdapter.createItemView(item, i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, 1);
            addView((View) itemView, params);
            mAdapter.bindItemView(itemView, item, i);
        }

        setOnCheckChangeListener(mAdapter);
        //init check state
        if (mAdapter.selectedIndex >= 0) {
            checkIndex(mAdapter.selectedIndex);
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

    public void setAdapter(Adapter adapter) {
        // Unlinking the old adapter stops its notifyTabChanged and selectTab from reaching this
        // bar.
        if (mAdapter != null) {
            this.mAdapter.navigatorBar = null;
        }
        this.mAdapter = adapter;
        // The back-link lets the adapter rebind and check tabs in this bar after later calls.
        adapter.navigatorBar = this;
        relayout();
    }
}
