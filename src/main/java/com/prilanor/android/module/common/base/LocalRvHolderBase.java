/*
 * Recycler holder base that passes the item view to RvHolderBase and stores the view component for
 * subclasses. Both the view and the component are declared non-null.
 */
package com.prilanor.android.module.common.base;

import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.view.recycler.RvHolderBase;
import com.prilanor.android.componentization.ServiceRegistry;
import com.prilanor.android.module.api.AppAPI;

public abstract class LocalRvHolderBase<ITEM> extends RvHolderBase<ITEM> {
    
    protected final ViewComponent viewComponent;
    
    public LocalRvHolderBase(@NonNull View itemView, @NonNull ViewComponent viewComponent) {
        super(itemView);
        ServiceRegistry.get(AppAPI.class);
        this.viewComponent = viewComponent;
    }
}
