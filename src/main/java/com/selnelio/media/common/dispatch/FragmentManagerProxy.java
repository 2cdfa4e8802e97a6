/*
 * A deprecated ComponentCallback base that holds its PagerActivity, that activity's Resources, a
 * Logcat for this object and a main-looper Handler, all set in the constructor. Subclasses get the
 * activity as their Context, look up strings by resource id, and put their setup in onInit.
 */
package com.selnelio.media.common.dispatch;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;
import androidx.annotation.StringRes;

import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.logcat.Logcat;
import com.selnelio.media.common.pager.PagerActivity;

@Deprecated
public abstract class FragmentManagerProxy extends ComponentCallback {
    protected final Logcat logcat;
    protected final Handler handler;
    protected final Resources resources;
    protected final PagerActivity activity;

    public FragmentManagerProxy(PagerActivity activity) {
        this.activity = activity;
        logcat = Logcat.forObject(this);
        handler = new Handler(Looper.getMainLooper());
        this.resources = activity.getResources();
    }

    public final PagerActivity getPagerActivity() {
        return activity;
    }

    public final Context getContext() {
        return activity;
    }

    public final String getString(@StringRes int id) {
        return resources.getString(id);
    }

    /**
     * 执行其子相关构造工作
     * @param savedInstanceState Bundle
     */
    @CallSuper protected void onInit(Bundle savedInstanceState) throws Exception {
        // Does nothing here. @CallSuper asks overrides to call it, and it is declared to throw so
        // setup can report failure.
        return;
    }
}
