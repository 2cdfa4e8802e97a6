/*
 * Check modes, each carrying a maximum count: zero, one, or Integer.MAX_VALUE.
 */
package com.prilanor.android.ui.custom.recycler;

public enum CheckMode {
	None(0), Single(1), Multiple(Integer.MAX_VALUE);

	private int maxCount;

	CheckMode(int count) {
		maxCount = count;
	}

	int getMaxCount() {
		return maxCount;
	}
}
