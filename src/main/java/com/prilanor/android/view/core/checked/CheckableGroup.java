package com.prilanor.android.view.core.checked;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A row of checkable children of which one at most is checked, like a radio group: a click on a
 * child checks it and unchecks the others.
 */
public class CheckableGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onBeforeCheckedChanged();

        void onAfterCheckedChanged(CheckableGroup group, int checkedId, int index);
    }

    private OnCheckedChangeListener mListener;
    private int mCheckedIndex = -1;

    public CheckableGroup(Context context) {
        this(context, null);
    }

    public CheckableGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckChangeListener(OnCheckedChangeListener listener) {
        this.mListener = listener;
    }

    public int getCheckedIndex() {
        return mCheckedIndex;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof AutoCheckable) {
            ((AutoCheckable) child).setAutoCheck(false);
        }
        if (child instanceof Checkable) {
            child.setOnClickListener(v -> {
                int index = indexOfChild(v);
                if (index == mCheckedIndex) {
                    ((Checkable) v).setChecked(true);
                }
                checkIndex(index);
            });
        }
    }

    /**
     * Checks the child at index; checking the checked child again does nothing.
     */
    public void checkIndex(int index) {
        if (index < 0 || index >= getChildCount() || index == mCheckedIndex) {
            return;
        }
        View target = getChildAt(index);
        if (!(target instanceof Checkable)) {
            return;
        }
        if (mListener != null) {
            mListener.onBeforeCheckedChanged();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(i == index);
            }
        }
        mCheckedIndex = index;
        if (mListener != null) {
            mListener.onAfterCheckedChanged(this, target.getId(), index);
        }
    }

    public void clearCheck() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(false);
            }
        }
        mCheckedIndex = -1;
    }
}
