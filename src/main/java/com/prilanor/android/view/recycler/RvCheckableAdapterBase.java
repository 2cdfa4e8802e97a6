/*
 * Adds checking to the base adapter by keeping the checked data positions in insertion order.
 * Every check or uncheck goes through setChecked, which validates the position, asks a check
 * callback (or the adapter itself) for approval, and in single mode unchecks the earliest checked
 * position. Each approved change calls onItemCheckChanged, which rebinds the row with
 * CHECKED_PAYLOAD and calls onCheckStateBound, and then each registered change listener. Checked
 * positions at or beyond the current data size are dropped whenever the checked count is read.
 */
package com.prilanor.android.view.recycler;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.ValueBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 添加item的Check操作
 */
public abstract class RvCheckableAdapterBase<ITEM, VH extends RvHolderBase<ITEM>>
        extends RvAdapterBase<ITEM, VH>
        implements AdapterCheckable<ITEM>, OnItemCheckCallback<ITEM>, OnItemCheckChangeListener<ITEM> {
    private final List<OnItemCheckChangeListener<ITEM>> checkChangeListeners = new ArrayList<>();
    private CheckMode checkMode = CheckMode.Multiple;
    /**
     * Starts at the limit of the default Multiple mode and is changed only through
     * setCheckModeWithMax.
     */
    private int maxCheckCount = checkMode.getMaxCount();
    /**
     * Insertion order matters: single mode unchecks the first entry when a second one is added.
     */
    private final LinkedHashSet<ValueBox<Integer>> checkedBoxes = new LinkedHashSet<>();
    /**
     * When set, this callback approves or refuses each change instead of the adapter's own
     * onItemCheck.
     */
    private OnItemCheckCallback<ITEM> checkCallback;
    /**
     * A Payload instance, so the base adapter keeps it when filtering payloads for
     * onBindViewHolder.
     */
    public static final Payload CHECKED_PAYLOAD = new Payload();

    public RvCheckableAdapterBase(@NonNull Context context) {
        super(context);
    }

    /**
     * {@link #onItemCheckChanged(Object, int, boolean)}之后的回调
     *
     * @see #onItemCheckChanged(Object, int, boolean)
     */
    public final void addCheckChangeListener(OnItemCheckChangeListener<ITEM> listener) {
        this.checkChangeListeners.add(listener);
    }

    /**
     * Passes force as false, so in single mode unchecking through this method is refused and
     * returns 0.
     */
    public final int setCheckedPosition(int position, boolean checked) {
        return setChecked(position, checked, false);
    }

    public final int checkPosition(int position) {
        return setCheckedPosition(position, true);
    }

    /**
     * indexOfItem returns -1 for an unknown item, which checkPositions then rejects.
     */
    public final int checkItem(ITEM item) {
        return checkPosition(indexOfItem(item));
    }

    /**
     * @see CheckMode
     */
    public final void setCheckMode(CheckMode checkMode) {
        setCheckModeWithMax(checkMode, checkMode.getMaxCount());
    }

    /**
     * @param maxCount 仅在{@code checkMode == CheckMode.Multiple}时有效
     * @see CheckMode
     */
    public final void setCheckModeWithMax(final CheckMode checkMode, int maxCount) {
        this.checkMode = checkMode;
        // The given maximum only applies to Multiple; other modes take their mode's own limit.
        if (CheckMode.Multiple == this.checkMode) {
            this.maxCheckCount = maxCount;
        } else {
            this.maxCheckCount = checkMode.getMaxCount();
        }
    }

    /**
     * 选中总条目数
     */
    public final int getCheckedCount() {
        // Pruning happens here, so a shrunk list drops stale positions: with checked {1,4} and 3
        // rows, 4 is removed and the count is 1.
        Iterator<ValueBox<Integer>> iterator = checkedBoxes.iterator();
        ValueBox<Integer> itr;
        while (iterator.hasNext()) {
            itr = iterator.next();
            if (itr.unbox() >= getDataSize()) {
                iterator.remove();
            }
        }
        return checkedBoxes.size();
    }

    /**
     * 选中条目
     */
    public final List<ITEM> getCheckedItems() {
        // getCheckedCount runs first so that the loop only sees positions that still exist; items
        // come back in check order.
        int checkCount = getCheckedCount();
        if (checkCount > 0) {
            List<ITEM> itemList = new ArrayList<>(checkCount);
            for (ValueBox<Integer> box : checkedBoxes) {
                itemList.add(getItem(box.unbox()));
            }
            return Collections.unmodifiableList(itemList);
        }
        return Collections.emptyList();
    }

    /**
     * 选中下标
     */
    public final List<Integer> getCheckedPositions() {
        int checkCount = getCheckedCount();
        if (checkCount > 0) {
            List<Integer> itemList = new ArrayList<>(checkCount);
            for (ValueBox<Integer> box : checkedBoxes) {
                itemList.add(box.unbox());
            }
            return Collections.unmodifiableList(itemList);
        }
        return Collections.emptyList();
    }

    public final boolean isChecked(int position) {
        // Looks up a wrapper of the position, so positions left over from a longer list still
        // report as checked until getCheckedCount prunes them.
        return this.checkedBoxes.contains(ValueBox.wrapper(position));
    }

    /**
     * 优先响应{@link OnItemCheckCallback#onItemCheck(Object, int, boolean)}回调
     */
    @Override
    @CallSuper
    public boolean onItemCheck(ITEM item, int position, boolean willChecked) {
        logger.debug("onItemCheckChange---> position: " + position + "; checked: " + willChecked);
        // Approves every change by default; it is only asked when no checkCallback is set.
        return true;
    }

    /**
     * 数据选中状态变更时的回调
     *
     * @see #onItemCheck(Object, int, boolean)
     * @see OnItemCheckChangeListener#onItemCheckChanged(Object, int, boolean)
     */
    @Override
    @CallSuper
    public void onItemCheckChanged(ITEM item, int position, boolean checked) {
        logger.debug("onItemCheckChanged---> position: " + position + "; checked: " + checked);
        // The change is shown by rebinding the row with CHECKED_PAYLOAD, then onCheckStateBound
        // runs with the holder found at that position, which may be null.
        notifyItemChanged(position, CHECKED_PAYLOAD);
        onCheckStateBound(findHolderByPosition(position), item, position, checked);
    }

    /**
     * 绑定checked状态，支持扩展
     */
    protected void onCheckStateBound(@Nullable VH holder, ITEM item, int position, boolean checked) {

    }

    private int setChecked(int position, boolean checked, boolean force) {
        final ValueBox<Integer> key = ValueBox.wrapper(position);
        // Throws IllegalArgumentException for a position outside the data before any state
        // changes.
        checkPositions(position);
        ITEM item = getItem(position);
        boolean set = false;
        if (checked) {
            // Multiple mode refuses new checks at the limit; single mode always accepts and then
            // drops the older check.
            if (CheckMode.Single != checkMode && getCheckedCount() >= maxCheckCount) {
                return 0;
            }
            // Checking a position that is already checked changes nothing and returns 0.
            if (!checkedBoxes.contains(key)) {
                boolean check = true;
                if (null != checkCallback) {
                    check = checkCallback.onItemCheck(item, position, true);
                } else {
                    check = this.onItemCheck(item, position, true);
                }
                if (check) {
                    checkedBoxes.add(key);
                }
                set = check;
                // 单选模式下取消最早选中的条目
                if (CheckMode.Single == checkMode && getCheckedCount() > 1) {
                    // The earliest checked position is unchecked without asking the callback:
                    // checking 5 while 2 is checked leaves {5} and reports 2 as unchecked before 5
                    // as checked.
                    int oldCheck = getCheckedPositions().get(0);
                    if (checkedBoxes.remove(ValueBox.wrapper(oldCheck))) {
                        onItemCheckChanged(getItem(oldCheck), oldCheck, false);
                        for (OnItemCheckChangeListener<ITEM> listener : checkChangeListeners) {
                            listener.onItemCheckChanged(getItem(oldCheck), oldCheck, false);
                        }
                    }
                }
            }
        } else {
            // Single mode keeps one checked row, so unchecking is refused unless forced.
            if (!force && CheckMode.Single == checkMode) {
                return 0;
            }

            // Unchecking a position that is not checked changes nothing and returns 0.
            if (checkedBoxes.contains(key)) {
                boolean ok = true;
                if (null != checkCallback) {
                    ok = checkCallback.onItemCheck(item, position, false);
                } else {
                    ok = this.onItemCheck(item, position, false);
                }
                if (ok) {
                    checkedBoxes.remove(key);
                    set = true;
                } else {
                    set = false;
                }
            }
        }

        if (set) {
            this.onItemCheckChanged(item, position, checked);
            for (OnItemCheckChangeListener<ITEM> listener : checkChangeListeners) {
                listener.onItemCheckChanged(item, position, checked);
            }
        }
        // Returns 1 when the state changed and listeners were told, otherwise 0.
        return set ? 1 : 0;
    }

    @Override
    protected void onBindItem(VH holder, ITEM item, int position) {
    }

    /**
     * Replaces the base logging with nothing; payloads still reach the holder's onBindItemPayload.
     */
    @Override
    protected void onItemPayloadUpdate(VH holder, ITEM item, int position, Payload<ITEM> itemPayload) {
    }
}
