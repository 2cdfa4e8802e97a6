/*
 * Base model that records the attached component and forwards destroy and attach to the onDestroy
 * and onAttach hooks subclasses must implement; saving and restoring state do nothing unless
 * overridden.
 */
package com.prilanor.android.app.mvp.base;

import android.os.Bundle;

import com.prilanor.android.app.core.ViewComponent;

public abstract class AbModel implements IModel {
    
    private ViewComponent component;
    
    protected abstract void onDestroy();
    protected abstract void onAttach(ViewComponent component);
    
    @Override public void destroy() {
        onDestroy();
    }
    
    @Override public void attach(ViewComponent component) {
        this.component = component;
        onAttach(component);
    }
    
    @Override
    public void restoreState(Bundle savedInstanceState) {
    }
    
    @Override
    public void saveState(Bundle moduleState) {
    }
}
