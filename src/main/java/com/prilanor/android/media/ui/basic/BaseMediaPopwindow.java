/*
 * Popup window base for media pages that throttles clicks with a ClickViewDelay made per window
 * and reaches the media callback through the host activity when it implements MediaContract; on
 * ON_CREATE it runs LifecycleInjector on itself.
 */
package com.prilanor.android.media.ui.basic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.internal.ClickSession;

import com.prilanor.android.basic.base.window.PopWindowBase;
import com.prilanor.android.media.ui.common.dispatch.MediaCallback;
import com.prilanor.android.media.ui.common.dispatch.MediaContract;
import com.prilanor.android.tools.common.helper.ClickViewDelay;
import com.selnelio.media.common.pager.PagerActivity;

import inject.LifecycleInjector;

public class BaseMediaPopwindow extends PopWindowBase {
    private ClickViewDelay clickDelay;
    public BaseMediaPopwindow(@NonNull PagerActivity activity) {
        super(activity);

        clickDelay = ClickViewDelay.create();
    }

    /**
     * The session is ignored; the answer comes only from this window's delay.
     */
    public boolean checkLightClick(@Nullable ClickSession sess) {
        return clickDelay.isClickAllowed();
    }

    /**
     * Null when the activity does not implement MediaContract, which makes getMediaCallback return
     * null too.
     */
    public MediaContract getMediaContract() {
        if (getTheActivity() instanceof MediaContract) {
            return (MediaContract) getTheActivity();
        }
        return null;
    }

    @Nullable
    public MediaCallback getMediaCallback() {
        if (getMediaContract() == null) return null;
        return getMediaContract().getCallback2();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }
}
