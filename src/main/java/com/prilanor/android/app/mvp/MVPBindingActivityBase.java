/*
 * Base activity that is its own MVP view: performCreate builds an MVPDelegate bound to itself and
 * restores it from the saved bundle, onSaveInstanceState writes the delegate state into the
 * outgoing bundle, and performDestroyView destroys the delegate. Toasts and the app context go
 * through static helpers on ViewComponent, and getComponent returns the activity itself.
 */
package com.prilanor.android.app.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.base.IPresenter;
import com.prilanor.android.app.mvp.base.IView;
import com.prilanor.android.app.mvp.delegate.MVPDelegate;

public abstract class MVPBindingActivityBase<P extends IPresenter<?, ?>> extends ActivityBase implements IView {
    private MVPDelegate<P> mvpDelegate;

    @Override
    protected void performDestroyView() {
        super.performDestroyView();
        // The null check keeps this from failing when the view is destroyed before performCreate
        // set the delegate.
        if (mvpDelegate != null) mvpDelegate.destroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mvpDelegate != null) mvpDelegate.saveState(outState);
    }

    @Override
    public void showToast(String message) {
        ViewComponent.showCenterToast(this, message);
    }

    @Override
    protected void performCreate(@Nullable Bundle savedInstanceState) {
        super.performCreate(savedInstanceState);
        // Built after super.performCreate, unlike the fragment and pager bases, which build it
        // first, so the base's create work runs while mvpDelegate is still null.
        mvpDelegate = new MVPDelegate<P>().attachView(this).restoreState(savedInstanceState);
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
