/*
 * Fans the refresh callbacks out to the registered indicator layouts, sending each call only to
 * layouts whose own mode equals the given one, so a Start call never reaches an End layout.
 */
package com.prilanor.android.view.draglib;

import java.util.ArrayList;
import java.util.List;

public final class RefreshLayoutDelegate implements IRefreshLayout {
    private final List<RefreshLayoutBase> layouts = new ArrayList<>(2);

    void addLayout(RefreshLayoutBase layout) {
        layouts.add(layout);
    }

    @Override
    public int getViewSize() {
        // Sum over all layouts, e.g. a 50dp Start indicator plus a 50dp End indicator gives 100dp.
        int size = 0;
        for (IRefreshLayout layout : layouts) {
            size += layout.getViewSize();
        }
        return size;
    }

    @Override
    public void pull(float progress, Mode mode) {
        for (IRefreshLayout layout : layouts) {
            if (mode == layout.getMode()) {
                layout.pull(progress, mode);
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

    /**
     * Returns null because the delegate covers several modes; routing relies on each layout's own
     * mode instead.
     */
    @Override
    public Mode getMode() {
        return null;
    }
}
