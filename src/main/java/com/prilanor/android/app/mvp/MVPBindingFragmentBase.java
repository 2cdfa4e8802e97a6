/*
 * Base fragment that is its own MVP view, with a typed presenter available to subclasses. The
 * delegate is built and restored at the start of onPerformCreate, its state saved with the
 * fragment's instance state, and it is destroyed after the base destroys the view. getView and
 * onPerformCreateView pass straight through to FragmentBase.
 */
package com.prilanor.android.app.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.FragmentBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.base.IPresenter;
import com.prilanor.android.app.mvp.base.IView;
import com.prilanor.android.app.mvp.delegate.MVPDelegate;

import org.jetbrains.annotations.NotNull;

public abstract class MVPBindingFragmentBase<P extends IPresenter<?, ?>> extends FragmentBase implements IView {
    /**
     * Set in onPerformCreate and never cleared, so it stays readable after onPerformDestroyView.
     */
    private MVPDelegate<P> mMVPDelegate;

    /**
     * Reads through the delegate, so it needs onPerformCreate to have run; an earlier call
     * dereferences a null delegate and throws NullPointerException.
     */
    protected final @NotNull P getPresenter() {
        return mMVPDelegate.getPresenter();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    protected void onPerformCreate(@Nullable Bundle savedInstanceState) {
        // Built before super.onPerformCreate, so getPresenter already works inside the base create
        // work and in any subclass hooks it calls.
        mMVPDelegate = new MVPDelegate<P>().attachView(this).restoreState(savedInstanceState);
        super.onPerformCreate(savedInstanceState);
    }

    @Override
    protected View onPerformCreateView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        return super.onPerformCreateView(view, savedInstanceState);
    }

    @Override
    protected void onPerformDestroyView() {
        super.onPerformDestroyView();
        // The delegate is destroyed after the base view teardown.
        if (mMVPDelegate != null) mMVPDelegate.destroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved after the base state into the same bundle that restoreState reads when the
        // fragment is re-created.
        if (mMVPDelegate != null) mMVPDelegate.saveState(outState);
    }

    @Override
    public void showToast(String message) {
        ViewComponent.showCenterToast(this, message);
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
