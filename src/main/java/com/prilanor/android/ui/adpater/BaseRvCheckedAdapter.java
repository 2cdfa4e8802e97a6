/*
 * Extends the list adapter with a checked state per position, stored in checkedStates as
 * position-to-flag entries. In SINGLE_CHECK mode, checking a row clears the row previously
 * checked. In MULTI_CHECK mode, each check toggles its row. A tap reaches checkItem through
 * onItemClick. Inserts and removals shift the stored positions so they keep following their rows.
 * Subclasses show the state by overriding bindChecked, which receives isChecked for the bound
 * position.
 */
package com.prilanor.android.ui.adpater;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Iterator;
import java.util.List;

public abstract class BaseRvCheckedAdapter<S, H extends BaseRvHolder> extends BaseRvAdapter<S, H> {

    public static final int SINGLE_CHECK = 0x100;
    public static final int MULTI_CHECK = 0x200;

    @IntDef(value = {SINGLE_CHECK, MULTI_CHECK})
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE,
            ElementType.METHOD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    @interface checkMode {
    }

    /**
     * Keys are adapter positions, not items, so every list change that moves rows has to shift
     * them.
     */
    ArrayMap<Integer, Boolean> checkedStates = new ArrayMap<>();
    public @checkMode
    int checkMode = SINGLE_CHECK;

    public BaseRvCheckedAdapter(Context context) {
        super(context);
    }

    private void shiftCheckedAfterInsert(int position, int insertCount) {
        // Finds the checked position; if several entries are true, the last one met wins.
        int optPos = -1;
        for (int pos : checkedStates.keySet()) {
            if (checkedStates.get(pos)) {
                optPos = pos;
            }
        }

        //如果插入位置在当前选中位置之前或相同，则需要移动选中位置
        if (optPos >= position) {
            // Example: with row 3 checked, inserting at 1 moves the check to 4, while inserting at
            // 5 leaves it at 3. With nothing checked, optPos stays -1 and nothing moves.
            clearChecked();
            checkedStates.put(optPos + insertCount, true);
        }
    }

    @Override
    public void insertItem(int position, S item) {
        super.insertItem(position, item);
        if (checkMode == SINGLE_CHECK) {
            if (item == null) return;
            shiftCheckedAfterInsert(position, 1);
        } else if (checkMode == MULTI_CHECK) {
            if (item == null) return;
            shiftCheckedKeys(position, 1);
        }
    }

    /**
     * Moves every key at or after position by delta, and for a removal (delta -1) drops the
     * removed row's own entry. Example: keys {1, 4} become {3} after removing row 1, or {1, 5}
     * after inserting at 2. A new map is built because changing keys in place could collide with
     * keys not yet moved.
     */
    private void shiftCheckedKeys(int position, int delta) {
        ArrayMap<Integer, Boolean> shifted = new ArrayMap<>();
        for (int i = 0; i < checkedStates.size(); i++) {
            int pos = checkedStates.keyAt(i);
            if (delta < 0 && pos == position) continue;
            shifted.put(pos >= position ? pos + delta : pos, checkedStates.valueAt(i));
        }
        checkedStates.clear();
        checkedStates.putAll(shifted);
    }

    @Override
    public void clearItems() {
        super.clearItems();
        clearChecked();
    }

    @Override
    public final void bindHolder(H holder, S item, int position) {
        super.bindHolder(holder, item, position);
        bindChecked(holder, item, isChecked(position), position);
    }

    @Override
    public void bindHolderWithPayloads(H holder, S item, int position, List<Object> payloads) {
        super.bindHolderWithPayloads(holder, item, position, payloads);
    }

    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        if (checkMode == SINGLE_CHECK) {
            shiftCheckedKeys(position, -1);
            // Single mode redraws all rows so the shifted check shows on its new row.
            notifyDataSetChanged();
        } else if (checkMode == MULTI_CHECK) {
            shiftCheckedKeys(position, -1);
        }
    }

    public void clearChecked() {
        checkedStates.clear();
    }

    /**
     * Returns the first key in the map's iteration order, whether its flag is true or false, or -1
     * for an empty map. In single mode checkItem leaves one entry.
     */
    public int getCheckedPosition() {
        Iterator<Integer> iterator = checkedStates.keySet().iterator();
        if (iterator.hasNext()) {
            int pos = iterator.next();
            checkedStates.get(pos).booleanValue();
            return pos;
        }
        return -1;
    }

    public boolean isChecked(int position) {
        // Positions never touched count as unchecked.
        return checkedStates.containsKey(position) ? checkedStates.get(position) : false;
    }

    /**
     * Override hook for showing the state; by default it only binds the base handlers again.
     */
    public void bindChecked(H holder, S item, boolean itemChecked, int position) {
        super.bindHolder(holder, item, position);
    }

    public void setChecked(int position) {
        // Checks from code with a null holder and also fires the click listeners, unlike a tap,
        // which arrives here through onItemClick.
        checkItem(null, position, true);
    }

    public void checkItem(H holder, int position, boolean dispatchClick) {
        // Single mode removes the previous check, sets the new one and redraws both rows. Checking
        // the row that is already checked leaves it checked.
        if (checkMode == SINGLE_CHECK) {
            int optPos = -1;
            for (int pos : checkedStates.keySet()) {
                if (checkedStates.get(pos)) {
                    optPos = pos;
                }
            }
            if (optPos > -1) {
                checkedStates.remove(optPos);
            }
            checkedStates.put(position, true);


            notifyItemChanged(optPos);
            notifyItemChanged(position);

            if (dispatchClick) {
                dispatchItemClick(position, holder);
            }
            onItemChecked(position, holder);
        } else if (checkMode == MULTI_CHECK) {
            // Multi mode toggles, so a checked row becomes unchecked and an unchecked one becomes
            // checked.
            checkedStates.put(position, !isChecked(position));
            onItemChecked(position, holder);

            notifyItemChanged(position);

            if (dispatchClick) {
                dispatchItemClick(position, holder);
            }
        }
    }

    @Override
    public void onItemClick(H holder, S itemInfo, int position) {
        super.onItemClick(holder, itemInfo, position);
        // dispatchClick is false because this call is already inside click dispatch; passing true
        // would call onItemClick again without end.
        checkItem(holder, position, false);
    }
}
