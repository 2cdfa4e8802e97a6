package com.prilanor.android.view.core.checked;

import android.widget.Checkable;

/**
 * A view that toggles its checked state on click (when auto check is on) and may pass the state
 * down to its checkable children.
 */
public interface AutoCheckable extends Checkable {

    int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    void setAutoCheck(boolean autoCheck);

    boolean isAutoCheck();

    boolean isCheckRecursive();
}
