/*
 * Pager fragment with fixed enter and exit animation pairs that requests feature bit 512 at
 * preload, makes its root clickable, and sends its result to the root pager when it has no request
 * code. The child-event hooks inherited from PagerFragment call their parent versions and then
 * throw UnsupportedOperationException; all of them but canShow are final.
 */
package com.prilanor.android.app.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;

public abstract class PagerChild extends PagerFragment {

    @Override
    @AnimRes
    @AnimatorRes
    @Size(2)
    public int[] getEnterAnimations() {
        // Two animation resource ids, in a new array on each call.
        return new int[]{R.anim.view_fake_anim, R.anim.view_bottom_out};
    }

    @Override
    public final void onChildFinished(@NonNull PagerChild last, @Nullable PagerChild next) {
        super.onChildFinished(last, next);
        // Throws on every call once the parent hook has run, and being final it cannot be
        // overridden, so the hook is unusable on a PagerChild.
        throw new UnsupportedOperationException("onPostFinish");
    }

    @Override
    public final void onChildRemoved(@NonNull PagerChild last, @Nullable PagerChild next) {
        super.onChildRemoved(last, next);
        throw new UnsupportedOperationException("onAbortFinish");
    }

    @Override
    public final void onChildChanged(@Nullable Class<? extends PagerChild> last, @NonNull Class<? extends PagerChild> current) {
        super.onChildChanged(last, current);
        throw new UnsupportedOperationException("onPostDispatch");
    }

    @Override
    @AnimRes
    @AnimatorRes
    @Size(2)
    public int[] getExitAnimations() {
        return new int[]{R.anim.app_bottom_in, R.anim.view_fake_anim};
    }

    @Override
    public final boolean canFinish(@NonNull PagerChild last, @Nullable PagerChild next) {
        super.canFinish(last, next);
        throw new UnsupportedOperationException("onPreFinish");
    }

    @Override
    public boolean canShow(@Nullable Class<? extends PagerChild> last, @NonNull Class<? extends PagerChild> current) {
        // Also throws after the parent call, but it is not final, so a subclass may override it.
        super.canShow(last, current);
        throw new UnsupportedOperationException("onPreDispatch");
    }

    @Override
    protected final void onSlideFinish() {
        super.onSlideFinish();
    }

    @Override
    protected final void onSlideStart() {
        super.onSlideStart();
    }

    @Override
    protected boolean onBackPressed(boolean requested) {
        // Finishes only when back was requested, and reports the press as handled in exactly that
        // case.
        if (requested) finish();
        return requested;
    }

    @Override
    @CallSuper
    @Nullable
    protected View onPerformCreateView(@NonNull View layout, @Nullable Bundle savedState) {
        return super.onPerformCreateView(layout, savedState);
    }

    @Override
    @CallSuper
    protected void onPreload(@NonNull Context appContext, @Nullable Bundle savedState) {
        super.onPreload(appContext, savedState);
        requestFeatures(512);
    }

    @Override
    @CallSuper
    protected void onSetupView(@NonNull View layout, @Nullable Bundle savedState) {
        super.onSetupView(layout, savedState);
        // A clickable root consumes touch events, so taps on empty parts of the child don't reach
        // views beneath it.
        layout.setClickable(true);
    }

    @Override
    public void setResult(int code, Intent data) {
        // A missing pager.req_code argument reads as 0; then, if the child is available, the
        // result goes to the root pager instead of this child.
        int requestCode = getArgument("pager.req_code", 0);
        if (requestCode == 0 && isAvailable()) {
            getRootPager().setResult(code, data);
        } else {
            super.setResult(code, data);
        }
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
