/*
 * Base pager activity that is its own MVP view. Unlike the other pager bases, it ties the delegate
 * to the activity's create and destroy: performCreate builds and restores the delegate before the
 * base runs, and performDestroy destroys it after. Delegate state goes into the instance state
 * bundle, and toasts and the app context go through ViewComponent's static helpers.
 */
package com.prilanor.android.app.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.base.IPresenter;
import com.prilanor.android.app.mvp.base.IView;
import com.prilanor.android.app.mvp.delegate.MVPDelegate;
import com.prilanor.android.app.pager.PagerActivity;

public abstract class MVPBindingPagerContainer<P extends IPresenter<?, ?>> extends PagerActivity implements IView {
    private MVPDelegate<P> mvpDelegate;

    @Override
    protected void performDestroy() {
        super.performDestroy();
        // Tied to performDestroy rather than view teardown, so the delegate lives for the whole
        // activity.
        if (mvpDelegate != null) mvpDelegate.destroy();
    }

    @NonNull
    @Override
    public View getView() {
        // Only the NonNull annotation changes; the returned value is whatever PagerActivity
        // returns.
        return super.getView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mvpDelegate != null) mvpDelegate.saveState(outState);
    }

    @Override
    public void showToast(String message) {
        ViewComponent.showCenterToast(this, message);
    }

    @Override
    protected void performCreate(@Nullable Bundle savedInstanceState) {
        // Built before super.performCreate, so the delegate and its restored state exist during
        // the base create work.
        mvpDelegate = new MVPDelegate<P>().attachView(this).restoreState(savedInstanceState);
        super.performCreate(savedInstanceState);
    }

    @Nullable
    @Override
    protected View onWrapCustomView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Hands the view to PagerActivity unchanged; the result may be null, as marked.
        return super.onWrapCustomView(view, savedInstanceState);
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public ViewComponent getComponent() {
        return this;
    }
}
