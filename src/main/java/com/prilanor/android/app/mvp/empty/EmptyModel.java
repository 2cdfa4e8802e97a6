/*
 * Model with no behaviour of its own: destroy and attach are passed to ModelDefaults with this
 * model as the target, and saving or restoring state does nothing.
 */
package com.prilanor.android.app.mvp.empty;

import android.os.Bundle;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.base.IModel;

import defaults.ModelDefaults;

public class EmptyModel implements IModel {

    @Override
    public void destroy() {
        ModelDefaults.destroy(this);
    }

    @Override
    public void attach(ViewComponent component) {
        ModelDefaults.attach(this, component);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void saveState(Bundle moduleState) {
    }
}
