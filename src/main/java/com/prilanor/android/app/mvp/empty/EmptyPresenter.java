/*
 * Presenter that does nothing itself. It declares EmptyModel as its model type but never creates
 * one, and attaching or detaching a view is a no-op. destroy and attach go to ModelDefaults, and
 * the state hooks ignore the Bundle.
 */
package com.prilanor.android.app.mvp.empty;

import android.os.Bundle;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.base.IPresenter;
import com.prilanor.android.app.mvp.base.IView;

import defaults.ModelDefaults;

public class EmptyPresenter implements IPresenter<EmptyModel, IView> {

    @Override
    public void createModel() {

    }

    @Override
    public void attachView(IView view) {

    }

    @Override
    public void detachView() {

    }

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
