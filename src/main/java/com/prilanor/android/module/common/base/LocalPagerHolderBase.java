/*
 * Pager holder base for Serializable items that wraps the item view through PagerHolder and keeps
 * the view component so subclasses can reach their screen.
 */
package com.prilanor.android.module.common.base;

import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.pager.PagerHolder;

import java.io.Serializable;

public abstract class LocalPagerHolderBase<ITEM extends Serializable> extends PagerHolder<ITEM> {
    
    protected final ViewComponent viewComponent;
    
    public LocalPagerHolderBase(View itemView, @NonNull ViewComponent viewComponent) {
        super(itemView);
        this.viewComponent = viewComponent;
        viewComponent.getAppContext();
    }
}
