/*
 * View-pager adapter base whose superclass is built from the component's activity. It keeps the
 * component for subclasses and requires Serializable items and LocalPagerHolderBase holders.
 */
package com.prilanor.android.module.common.base;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.pager.ViewPagerAdapter;

import java.io.Serializable;

public abstract class LocalPagerAdapterBase<ITEM extends Serializable, VH extends LocalPagerHolderBase<ITEM>> extends ViewPagerAdapter<ITEM, VH> {
    
    protected final ViewComponent viewComponent;
    
    public LocalPagerAdapterBase(@NonNull ViewComponent viewComponent) {
        super(viewComponent.getTheActivity());
        this.viewComponent = viewComponent;
    }
}
