/*
 * Abstract dialog base that answers the CoditionIml queries from global user state: VIP status
 * from GlobalUser, login state (starting the login flow when the user is logged out) and a
 * per-instance click throttle. isReady passes the whole dialog to ConditionHelper.check.
 * Subclasses also get a trackEvent helper that posts an analytics event with or without a label.
 */
package com.garmemex.app.basic.widget.dialog;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.condition.ConditionHelper;
import com.prilanor.android.tools.common.helper.ClickViewDelay;
import com.garmemex.app.basic.ui.CoditionIml;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

public abstract class LocalDialogBase extends DialogBase implements CoditionIml {
    /**
     * Created once per dialog in the constructor, so the click throttle that checkLightClick reads
     * is never shared between dialogs.
     */
    public ClickViewDelay clickDelay;

    public LocalDialogBase(@NonNull ViewComponent viewComponent) {
        super(viewComponent);
        clickDelay = ClickViewDelay.create();
    }

    @Override
    public boolean isUserValid() {
        return GlobalUser.isVip();
    }

    /**
     * Starts the login flow only when the user is logged out, then reads the login state again and
     * returns that. The result is true only if the user is logged in at the moment of return.
     */
    @Override
    public boolean isUserBlocked() {
        if (!GlobalUserLogin.isLoggedIn(getContext())) {
            GlobalUserLogin.startLoginFlow(getContext());
        }

        return GlobalUserLogin.isLoggedIn(getContext());
    }

    @Override
    public boolean checkState() {
        return false;
    }

    @Override
    public boolean isReady() {
        return ConditionHelper.check(this);
    }

    public View applyParams() {
        return null;
    }

    @Override
    public boolean checkClear(int pageBackId) {
        return false;
    }

    @Override
    public boolean checkLightClick() {
        return clickDelay.isClickAllowed();
    }

    /**
     * A null value posts a plain event; any other value, including an empty string, posts the
     * event with that value as its label.
     */
    protected void trackEvent(@NonNull String eventId, @Nullable String value) {
        if (value == null) {
            AnalysisProxyUtils.postSimpleEvent(eventId);
        } else {
            AnalysisProxyUtils.postEventWithLabel(eventId, value);
        }
    }
}
