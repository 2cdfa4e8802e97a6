/*
 * Fans indicator calls out to a list of refresh layouts, so they can be driven as a single
 * IRefreshLayout.
 */
package com.prilanor.android.ui.custom.draglib;

import java.util.ArrayList;
import java.util.List;

final class RefreshLayoutProxy implements IRefreshLayout {

    private List<RefreshLayoutBase> layouts = new ArrayList<>();

    /**
     * Null is ignored, but duplicates are kept: a layout added twice is called twice and counted
     * twice.
     */
    void addLayout(RefreshLayoutBase layout) {
        if (null == layout)
            return;
        layouts.add(layout);
    }

    void clearLayouts() {
        layouts.clear();
    }

    /**
     * Adds up every layout regardless of mode; two headers measuring 80 give 160.
     */
    @Override
    public int getViewSize() {
        int sizes = 0;
        for (IRefreshLayout layout : layouts) {
            sizes += layout.getViewSize();
        }

        return sizes;
    }

    @Override
    public void pull(float alpha, Mode mode) {
        for (IRefreshLayout layout : layouts) {
            // Matching is by equality, so a layout whose mode is Both is not called for Start.
            if (mode == layout.getMode())
                layout.pull(alpha, mode);
        }
    }

    @Override
    public void refreshing(Mode mode) {
        for (IRefreshLayout layout : layouts) {
            if (mode == layout.getMode())
                layout.refreshing(mode);
        }
    }

    @Override
    public void reset(Mode mode) {
        for (IRefreshLayout layout : layouts) {
            if (mode == layout.getMode())
                layout.reset(mode);
        }
    }

    /**
     * The proxy has no mode of its own and returns null.
     */
    @Override
    public Mode getMode() {
        return null;
    }

}
