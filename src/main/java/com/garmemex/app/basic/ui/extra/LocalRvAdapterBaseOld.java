/*
 * Abstract adapter over the older ui.custom.recycler RvAdapterBase; it adds nothing and only
 * forwards the context to the superclass.
 */
package com.garmemex.app.basic.ui.extra;

import android.content.Context;

import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.prilanor.android.ui.custom.recycler.RvHolderBase;

public abstract class LocalRvAdapterBaseOld<ITEM, VH extends RvHolderBase<ITEM>> extends RvAdapterBase<ITEM, VH> {

    public LocalRvAdapterBaseOld(Context context) {
        super(context);
    }
}
