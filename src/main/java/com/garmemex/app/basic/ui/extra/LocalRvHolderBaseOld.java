/*
 * Abstract holder over the older ui.custom.recycler RvHolderBase; it adds nothing beyond passing
 * the item view up.
 */
package com.garmemex.app.basic.ui.extra;

import android.view.View;

import com.prilanor.android.ui.custom.recycler.RvHolderBase;

public abstract class LocalRvHolderBaseOld<ITEM> extends RvHolderBase<ITEM> {
    public LocalRvHolderBaseOld(View itemView) {
        super(itemView);
    }
}
