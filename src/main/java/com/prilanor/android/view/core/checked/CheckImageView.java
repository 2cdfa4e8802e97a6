package com.prilanor.android.view.core.checked;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

/**
 * The checkable ImageView of the ui widgets, as an {@link AutoCheckable} for the view.core containers.
 */
public class CheckImageView extends com.prilanor.android.ui.custom.checked.CheckImageView implements AutoCheckable {
    private boolean autoCheck = true;

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
        super.setAutoCheck(autoCheck);
    }

    @Override
    public boolean isAutoCheck() {
        return autoCheck;
    }

    @Override
    public boolean isCheckRecursive() {
        ViewParent parent = getParent();
        return parent instanceof AutoCheckable && ((AutoCheckable) parent).isCheckRecursive();
    }
}
