/*
 * Fans refresh-layout calls out to the layouts registered through the package-private add method,
 * which are kept in insertion order. A size query sums the size of every layout. Pull, refreshing
 * and reset reach only the layouts whose getMode equals the mode that was passed in.
 */
package com.prilanor.android.view.draglib;

import java.util.ArrayList;
import java.util.List;

public final class RefreshLayoutProxy implements IRefreshLayout {
    private List<RefreshLayoutBase> layouts = new ArrayList<>();

    void add(RefreshLayoutBase layoutBase) {
        layouts.add(layoutBase);
    }

    @Override
    public Mode getMode() {
        return null;
    }

    @Override
    public int getViewSize() {
        // Example: registered layouts of sizes 40 and 60 give 100, and an empty list gives 0.
        int size = 0;
        for (IRefreshLayout layout : layouts) {
            size += layout.getViewSize();
        }
        return size;
    }

    @Override
    public void pull(float range, Mode mode) {
        for (IRefreshLayout layout : layouts) {
            // A mode that matches no layout makes this call a no-op.
            if (mode == layout.getMode()) {
                layout.pull(range, mode);
            }
        }
    }

    @Override
    public void refreshing(Mode mode) {
        for (IRefreshLayout layout : layouts) {
            if (mode == layout.getMode()) {
                layout.refreshing(mode);
            }
        }
    }

    @Override
    public void reset(Mode mode) {
        for (IRefreshLayout layout : layouts) {
            if (mode == layout.getMode()) {
                layout.reset(mode);
            }
        }
    }
}
