package com.prilanor.android.ui.custom.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of icon tabs: a tap selects the tab (except the one set as stateless) and tells the
 * listener its index.
 */
public class NavigationBottomBar extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private OnItemClickListener listener;
    private int unSelectStatePos = -1;
    private int selected = -1;

    public NavigationBottomBar(Context context) {
        this(context, null);
    }

    public NavigationBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The tab at this position acts as a button and never stays selected.
     */
    public void setUnSelecStatePos(int pos) {
        this.unSelectStatePos = pos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTabRes(int[] icons, String[] titles) {
        removeAllViews();
        int count = Math.max(icons == null ? 0 : icons.length, titles == null ? 0 : titles.length);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            if (titles != null && i < titles.length) {
                tab.setText(titles[i]);
            }
            if (icons != null && i < icons.length && icons[i] != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            }
            tab.setOnClickListener(v -> {
                setItemSelect(index, false);
                if (listener != null) {
                    listener.onItemClick(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Selects the tab at index; notify also tells the listener.
     */
    public void setItemSelect(int index, boolean notify) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        if (index != unSelectStatePos) {
            selected = index;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == index);
            }
        }
        if (notify && listener != null) {
            listener.onItemClick(index);
        }
    }

    public int getSelected() {
        return selected;
    }
}
