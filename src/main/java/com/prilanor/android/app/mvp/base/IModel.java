/*
 * Lifecycle contract for models: attach to a view component, destroy, and save or restore Bundle
 * state.
 */
package com.prilanor.android.app.mvp.base;

import android.os.Bundle;

import com.prilanor.android.app.core.ViewComponent;

public interface IModel {
    
    void destroy();
    
    void attach(ViewComponent component);
    
    void restoreState(Bundle savedInstanceState);
    
    void saveState(Bundle moduleState);
}
