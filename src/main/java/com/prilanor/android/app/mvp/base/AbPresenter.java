/*
 * Base presenter that builds its model by reflection from its first type argument and gives the
 * view to callers through a dynamic proxy. The proxy reaches the real view only through a weak
 * reference, so the presenter does not hold the view strongly. createModel must run before
 * attachView, because attachView attaches the model to the view's component. detachView drops the
 * view reference and destroys the model, and state saving and restoring go to the model.
 */
package com.prilanor.android.app.mvp.base;

import android.os.Bundle;

import com.prilanor.android.app.core.LifecycleState;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.Utility;

import defaults.ModelDefaults;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class AbPresenter<M extends IModel,V extends IView>  implements IPresenter<M,V> {

    private V view;
    private M model;
    private WeakReference<V> viewRef;

    /**
     * Proxy handler. It returns null when no view is attached or the view was collected. Once the
     * view reports Destroy, void methods are dropped, but methods that return a value still reach
     * the view.
     */
    private Object invokeView(Object proxy, Method method, Object[] args) throws Throwable {
        if (viewRef == null) return null;
        V view = viewRef.get();
        if (view != null) {
            if(view.getState() == LifecycleState.Destroy){
                if(method.getReturnType().getName().equals("void")){
                    return null;
                }
            }
            return method.invoke(view, args);
        }
        return null;
    }
    
    protected abstract void onViewAttached();
    protected abstract void onViewDetached();
    
    @Override public final void attachView(IView view) {
        viewRef = new WeakReference<>((V)view);
        Class<?> cls = view.getClass();
        // The proxy implements only the interfaces declared directly on the view's class, and
        // this.view holds the proxy, not the view itself.
        this.view = (V)Proxy.newProxyInstance(cls.getClassLoader(), cls.getInterfaces(),
                (proxy, method, args) -> invokeView(proxy, method, args));
        model.attach(view.getComponent());
        onViewAttached();
    }
    
    @Override public void restoreState(Bundle savedInstanceState) {
        model.restoreState(savedInstanceState);
    }

    @Override public final void detachView() {
        // After this, calls through the proxy return null without reaching the view.
        viewRef.clear();
        viewRef = null;
        model.destroy();
        onViewDetached();
    }

    @Override public void saveState(Bundle moduleState) {
        model.saveState(moduleState);
    }

    @Override public final void createModel() {
        try {
            // The first supertype type argument is taken as the model class, and it needs a public
            // no-arg constructor. If this fails, an IllegalStateException is thrown.
            model = (M)Utility.getSuperTypeArguments(this)[0].newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create model for " + getClass().getName(), e);
        }
    }
    
    public final M getModel() {
        return model;
    }

    @Override public void destroy() {
        ModelDefaults.destroy(this);
    }
    
    @Override public void attach(ViewComponent component) {
        ModelDefaults.attach(this, component);
    }
}
