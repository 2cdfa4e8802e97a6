/*
 * Enumerates check modes, each carrying how many items may be checked at once.
 */
package com.prilanor.android.view.recycler;

public enum CheckMode {
    None(0),
    Single(1),
    Multiple(Integer.MAX_VALUE);

    private int maxCount;
    CheckMode(int maxCount) {
        this.maxCount = maxCount;
    }

    int getMaxCount() {
        return maxCount;
    }
}
