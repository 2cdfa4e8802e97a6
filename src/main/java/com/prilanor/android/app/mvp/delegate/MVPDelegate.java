/*
 * Creates and drives the presenter for a view. attachView finds the presenter class among the type
 * arguments of the view's generic supertype, instantiates it, builds its model, then attaches the
 * view. destroy, restoreState and saveState forward to the presenter and do nothing when none was
 * created.
 */
package com.prilanor.android.app.mvp.delegate;

import android.os.Bundle;

import com.prilanor.android.app.mvp.Utility;
import com.prilanor.android.app.mvp.base.IPresenter;
import com.prilanor.android.app.mvp.base.IView;
import com.prilanor.android.logcat.Logcat;

public class MVPDelegate<P extends IPresenter<?,?>> {

    private P presenter;

    private final static Logcat logger = Logcat.forClass(MVPDelegate.class);

    public MVPDelegate<P> attachView(IView view) {
        // The first type argument assignable to IPresenter wins; with none, no presenter is made.
        // Instantiation needs a public no-arg constructor, and a failure is only logged.
        Class<?>[] cls = Utility.getSuperTypeArguments(view);
        if(cls == null || cls.length < 1) return this;
        Class<?> presenterCls = null;
        for (Class<?> c : cls) {
            if (c != null && IPresenter.class.isAssignableFrom(c)) {
                presenterCls = c;
                break;
            }
        }
        if(presenterCls == null) return this;
        try {
            presenter = (P)presenterCls.newInstance();
        } catch (Exception e) {
            logger.error(e);
        }
        // createModel must come first, because AbPresenter.attachView hands the view's component
        // to the model.
        if(presenter != null) presenter.createModel();
        if(presenter != null) presenter.attachView(view);
        return this;
    }

    public void destroy() {
        if(presenter != null) presenter.detachView();
    }

    public P getPresenter() {
        return presenter;
    }
    
    public MVPDelegate<P> restoreState(Bundle savedInstanceState) {
        // A null bundle, as on first creation, is skipped.
        if(presenter != null && savedInstanceState != null){
            presenter.restoreState(savedInstanceState);
        }
        return this;
    }
    
    public void saveState(Bundle moduleState) {
        if(presenter != null){
            presenter.saveState(moduleState);
        }
    }
}
