/*
 * A base activity whose pages are run by a PagerDispatchManager, which onCreate creates and
 * registers as a lifecycle callback. getCurrentFragment and canPop delegate to that manager, so
 * they need onCreate to have run. finishWithResult closes the activity with an OK or cancelled
 * result; onError and onEvent are empty hooks for subclasses.
 */
package com.selnelio.media.common.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalActivityBase;

public abstract class PagerActivity extends LocalActivityBase {
    protected PagerDispatchManager dispatchManager;

    public final void finishWithResult(Intent data, boolean complete) {
        // Logs at error level in every case. complete true gives RESULT_OK and false gives
        // RESULT_CANCELED, with data attached only when it is non-null.
        logcat.error("exit--->" + complete);
        if (null == data) {
            setResult(complete ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        } else {
            setResult(complete ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        }
        finish();
    }

    public final PagerFragment getCurrentFragment() {
        return dispatchManager.getLastFragment();
    }

    public PagerDispatchManager getDispatchManager() {
        return dispatchManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchManager = new PagerDispatchManager(this, getSupportFragmentManager());
        addCallback(dispatchManager);
    }

    public void onError(Exception exp, @NonNull String method) {

    }

    public void onEvent(String name, @NonNull String params) {

    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    public final boolean canPop() {
        // True when the dispatch manager reports its stack empty.
        return dispatchManager.isStackEmpty();
    }
}
