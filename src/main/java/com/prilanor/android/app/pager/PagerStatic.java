/*
 * A PagerFragment variant with no child dispatcher. It hands finish, performFinish, finishSelf and
 * setResult to getTopComponent. Every child-navigation hook and every permission method throws
 * UnsupportedOperationException. Most overrides are final, so subclasses cannot change them;
 * canShow, the focus, preload and setup hooks, setResult and getAppContext stay overridable.
 */
package com.prilanor.android.app.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;

import java.io.Serializable;

public abstract class PagerStatic extends PagerFragment {

    /**
     * Super runs first, so any side effects of the base hook happen before the exception.
     */
    @Override
    public final void onChildFinished(@NonNull PagerChild child, @Nullable PagerChild current) {
        super.onChildFinished(child, current);
        throw new UnsupportedOperationException("onPostFinish");
    }

    @Override
    public final void onChildRemoved(@NonNull PagerChild child, @Nullable PagerChild current) {
        super.onChildRemoved(child, current);
        throw new UnsupportedOperationException("onAbortFinish");
    }

    @Override
    public final void onChildChanged(@Nullable Class<? extends PagerChild> last, @NonNull Class<? extends PagerChild> dest) {
        super.onChildChanged(last, dest);
        throw new UnsupportedOperationException("onPostDispatch");
    }

    @Override
    public final boolean canFinish(@NonNull PagerChild onFinish, @Nullable PagerChild nextChild) {
        super.canFinish(onFinish, nextChild);
        throw new UnsupportedOperationException("onPreFinish");
    }

    /**
     * Not final, but this version still throws after calling super.
     */
    @Override
    public boolean canShow(@Nullable Class<? extends PagerChild> last, @NonNull Class<? extends PagerChild> dest) {
        super.canShow(last, dest);
        throw new UnsupportedOperationException("onPreDispatch");
    }

    @Override
    protected void onPagerFocusChanged(boolean hasFocus, boolean changed) {
        super.onPagerFocusChanged(hasFocus, changed);
    }

    /**
     * Finishing is done by the top component, not by this fragment.
     */
    @Override
    public final void finish() {
        getTopComponent().finish();
    }

    @Override
    @Deprecated
    public final boolean finishSelf(@Nullable Serializable result) {
        return getTopComponent().finishSelf(result);
    }

    /**
     * Null enter animations, and final, so subclasses cannot supply any.
     */
    @Override
    public final int[] getEnterAnimations() {
        return null;
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    /**
     * Throws without calling super, unlike setPermission, which calls super before throwing.
     */
    @NonNull
    @Override
    public final String[] getPermission() {
        throw new UnsupportedOperationException("getPermission");
    }

    @Override
    public final boolean hasPermission(@NonNull String... permission) {
        throw new UnsupportedOperationException("hasPermission");
    }

    /**
     * Overrides must call this so the base preload runs and feature flag 512 is requested.
     */
    @CallSuper
    @Override
    protected void onPreload(@NonNull Context context, @Nullable Bundle savedInstanceState) {
        super.onPreload(context, savedInstanceState);
        requestFeatures(512);
    }

    @Override
    protected void onSetupView(@NonNull View container, @Nullable Bundle savedInstanceState) {
        super.onSetupView(container, savedInstanceState);
    }

    @Override
    public final boolean performFinish() {
        return getTopComponent().performFinish();
    }

    @Override
    public final void setPermission(String... permission) {
        super.setPermission(permission);
        throw new UnsupportedOperationException("setPermission");
    }

    /**
     * Results are recorded on the top component.
     */
    @Override
    public void setResult(int code, Intent data) {
        getTopComponent().setResult(code, data);
    }

    /**
     * Final false, so subclasses cannot turn on a child dispatcher.
     */
    @Override
    protected final boolean hasChildDispatcher() {
        return false;
    }
}
