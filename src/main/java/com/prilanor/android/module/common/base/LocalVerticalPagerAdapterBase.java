/*
 * Vertical pager adapter base whose superclass gets the component's activity. It stores the
 * component for subclasses and needs Serializable items with LocalPagerHolderBase holders.
 */
package com.prilanor.android.module.common.base;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.pager.VerticalPagerAdapter;

import java.io.Serializable;

public abstract class LocalVerticalPagerAdapterBase<ITEM extends Serializable, VH extends LocalPagerHolderBase<ITEM>> extends VerticalPagerAdapter<ITEM, VH> {
    
    protected final ViewComponent viewComponent;
    
    public LocalVerticalPagerAdapterBase(@NonNull ViewComponent viewComponent) {
        super(viewComponent.getTheActivity());
        this.viewComponent = viewComponent;
    }
}
