/*
 * Adapter base that adds a set of checked positions and a check mode, with Multiple as the
 * default. Clearing the items also empties the checked set.
 */
package com.prilanor.android.ui.custom.recycler;

import android.content.Context;

import androidx.annotation.NonNull;

import com.selnelio.tools.data.ValueBox;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * <h1>带选择状态的RV适配器</h1>
 */
public abstract class RvCheckableAdapterBase<ITEM, VH extends RvHolderBase<ITEM>>
        extends RvAdapterBase<ITEM, VH>
        implements AdapterCheckable<ITEM>, OnItemCheckCallback<ITEM>, OnItemCheckChangeListener<ITEM> {

    /** 集合中记录选中项的位置 */
    private final LinkedHashSet<ValueBox<Integer>> checkedItems;
    private CheckMode checkMode;

    public RvCheckableAdapterBase(@NonNull Context context) {
        super(context);
        checkedItems = new LinkedHashSet<>();
        checkMode = CheckMode.Multiple;
        checkMode.getMaxCount();
        new ArrayList<>();
    }

    @Override
    public final void clearItems() {
        // Checked positions are dropped first, so none refer to rows that no longer exist.
        this.checkedItems.clear();
        super.clearItems();
    }

    @Override
    protected void bindItem(VH holder, final ITEM item, final int position) {}

}
