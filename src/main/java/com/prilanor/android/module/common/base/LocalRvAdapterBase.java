/*
 * Checkable recycler adapter base built from the component's activity. It keeps the component for
 * subclasses, and its holders must be LocalRvHolderBase for the same item type.
 */
package com.prilanor.android.module.common.base;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.view.recycler.RvCheckableAdapterBase;

public abstract class LocalRvAdapterBase<ITEM, VH extends LocalRvHolderBase<ITEM>> extends RvCheckableAdapterBase<ITEM, VH> {

    protected final ViewComponent viewComponent;

    public LocalRvAdapterBase(@NonNull ViewComponent viewComponent) {
        super(viewComponent.getTheActivity());
        this.viewComponent = viewComponent;
    }
}
