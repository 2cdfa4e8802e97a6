/*
 * Fragment pager adapter that keeps its view component and takes the fragment manager from it,
 * once for the superclass constructor and again on every getFragmentManager call.
 */
package com.prilanor.android.module.common.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.prilanor.android.app.core.FragmentBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.pager.FragPagerAdapter;

import java.io.Serializable;

public abstract class LocalFragPagerAdapter<ITEM extends Serializable, Frag extends FragmentBase> extends FragPagerAdapter<ITEM, Frag> {
    
    protected final ViewComponent viewComponent;
    
    public LocalFragPagerAdapter(@NonNull ViewComponent viewComponent) {
        super(viewComponent.getTheFragmentManager());
        this.viewComponent = viewComponent;
    }
    
    /**
     * Asks the component each time instead of holding the manager passed to super.
     */
    @Override
    protected FragmentManager getFragmentManager() {
        return viewComponent.getTheFragmentManager();
    }
}
