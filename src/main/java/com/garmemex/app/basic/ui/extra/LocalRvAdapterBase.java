/*
 * Abstract checkable recycler adapter base that keeps the ViewComponent it was built with for
 * subclasses to use, and gives that component's activity to the superclass as its context.
 */
package com.garmemex.app.basic.ui.extra;

import androidx.annotation.NonNull;

import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.view.recycler.RvCheckableAdapterBase;

/**
 * VH is bound to LocalRvHolderBase of the same ITEM type, so holders and adapter agree on the item
 * class.
 */
public abstract class LocalRvAdapterBase<ITEM, VH extends LocalRvHolderBase<ITEM>> extends RvCheckableAdapterBase<ITEM, VH> {
    protected final ViewComponent component;

    public LocalRvAdapterBase(@NonNull ViewComponent component) {
        super(component.getTheActivity());
        this.component = component;
    }
}
