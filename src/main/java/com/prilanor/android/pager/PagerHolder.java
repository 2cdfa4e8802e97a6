/*
 * Per-page state the adapter keeps: the bound item and position, plus a selection flag. A
 * drag-time deselect only marks the holder pending and leaves it selected; a complete deselect
 * clears both flags. Subclasses react through the onSelected, onDeselected and onUpdate hooks.
 */
package com.prilanor.android.pager;

import android.view.View;

public abstract class PagerHolder<ITEM> {
    /**
     * Set by the adapter when the holder is created, and picks the recycling pool the page view
     * returns to.
     */
    Object viewType;
    private ITEM item;
    /**
     * -1 until the first bind.
     */
    private int position = -1;
    private boolean selected = false;
    private boolean pendingDeselect = false;

    public PagerHolder(View itemView) {
    }

    void select(boolean completely) {
        this.selected = true;
        onSelected(completely);
    }

    void bind(int position, ITEM item) {
        this.item = item;
        this.position = position;
        // A negative position marks the holder unbound, so it is also fully deselected.
        if (position < 0) {
            deselect(true);
        }
    }

    /**
     * 不稳定时设置成pendingDeselect，
     */
    void deselect(boolean completely) {
        if (completely) {
            this.selected = false;
            this.pendingDeselect = false;
        } else {
            this.pendingDeselect = true;
        }
        onDeselected(completely);
    }

    public ITEM getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isPendingDeselect() {
        return pendingDeselect;
    }

    void clearPendingDeselect() {
        this.pendingDeselect = false;
    }

    protected void onSelected(boolean completely) {
    }

    protected void onDeselected(boolean completely) {
    }

    protected void onUpdate() {
    }
}
