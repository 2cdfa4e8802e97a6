/*
 * Checkable with a shared state_checked array merged by the checkable containers.
 */
package com.prilanor.android.ui.custom.container;

import android.widget.Checkable;

interface AutoCheckable extends Checkable {
    int[] checkedStateSet = {
            android.R.attr.state_checked
    };
}
