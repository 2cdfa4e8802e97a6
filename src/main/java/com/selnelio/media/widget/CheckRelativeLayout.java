/*
 * A RelativeLayout with a checked state that adds state_checked to its drawable state and passes
 * each state change down to its visible Checkable direct children.
 */
package com.selnelio.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * 可设置选中状态的相对布局
 */
@Deprecated
public class CheckRelativeLayout extends RelativeLayout implements Checkable {
    private boolean isChecked = false;

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public CheckRelativeLayout(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the merged checked state fits in the array the parent
        // builds.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Work happens only on a real change; invisible or gone children and deeper descendants
        // are not updated, so they keep their earlier state.
        if (isChecked != checked) {
            isChecked = checked;
            // 遍历子视图，实现同步选中
            int cnt = getChildCount();
            for (int i = 0; i < cnt; i++) {
                View temp = getChildAt(i);
                if (temp instanceof Checkable && temp.getVisibility() == VISIBLE) {
                    ((Checkable) temp).setChecked(isChecked);
                }
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }
}
