package com.garmemex.app.basic.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.prilanor.android.app.core.FragmentBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.pager.FragPagerAdapter;

import java.io.Serializable;

public abstract class LocalFragPagerAdapter<ITEM extends Serializable, Frag extends FragmentBase> extends FragPagerAdapter<ITEM, Frag> {
    
    protected final ViewComponent viewComponent;
    
    public LocalFragPagerAdapter(@NonNull ViewComponent component) {
        super(component.getTheFragmentManager());
        viewComponent = component;
    }
    
    /**
     * Asks the component on each call instead of keeping the manager passed to super, so the
     * component's current manager is used.
     */
    @Override
    protected FragmentManager getFragmentManager() {
        return viewComponent.getTheFragmentManager();
    }
}
