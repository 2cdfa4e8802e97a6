/*
 * View contract giving its lifecycle state and component to presenters and models.
 */
package com.prilanor.android.app.mvp.base;

import com.prilanor.android.app.core.LifecycleState;
import com.prilanor.android.app.core.ViewComponent;

public interface IView {
    
    LifecycleState getState();
    
    ViewComponent getComponent();
}
