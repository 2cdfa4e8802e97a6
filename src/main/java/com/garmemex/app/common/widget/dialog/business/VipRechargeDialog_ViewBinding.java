/*
 * Assigns the dialog's tab strip, pager and guide image from the content view, and puts a
 * debouncing click listener on the close button. Each click builds a ClickSession that carries a
 * "checkLightClick" condition, which defers to the dialog's checkClickDelay, and an executor that
 * calls doClose. The dialog's onPreClick and onPostClick hooks run around session.proceed.
 * unbind() clears the fields and removes the listener, and it can succeed only once.
 */
package com.garmemex.app.common.widget.dialog.business;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.ui.SuperViewPager;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;

/**
 * Binds the dialog's views and its close click; unbind() undoes both.
 */
public class VipRechargeDialog_ViewBinding implements Unbinder {
    private VipRechargeDialog target;

    /**
     * Kept so that unbind() can remove the listener from the same view.
     */
    private View clickView;

    @UiThread
    public VipRechargeDialog_ViewBinding(VipRechargeDialog target, View source) {
        this.target = target;

        target.pageTabTrip = Utils.findRequiredViewAsType(source, R.id.pstr_dialog_vip_recharge, "field 'pageTabTrip'", PagerSlidingTabStrip.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_dialog_vip_recharge_goods, "field 'viewPager'", SuperViewPager.class);
        target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_vip_top_guide, "field 'ivGuide'", ImageView.class);
        clickView = Utils.findRequiredView(source, R.id.iv_close, "method 'doClose'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The array is created empty because the condition needs the session and the
                // session needs the array; the slot is filled before proceed is called.
                Condition[] conditions = new Condition[1];
                MethodExecutor executor = new MethodExecutor("doClose") {
                    @Override
                    protected Object execute() {
                        // The executor is the only path from this listener to doClose.
                        target.doClose();
                        return null;
                    }
                };
                ClickSession session = new ClickSession(target, view, "", new String[0], conditions, executor, false);
                // The check is delegated to the dialog's checkClickDelay, which receives the
                // current session.
                conditions[0] = new Condition("checkLightClick") {
                    @Override
                    protected boolean check() {
                        return target.checkClickDelay(session);
                    }
                };
                // onPreClick always runs first; onPostClick runs only when session.proceed(true)
                // returns true.
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipRechargeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pageTabTrip = null;
        target.viewPager = null;
        target.ivGuide = null;

        // Removing the listener drops the view's hold on the anonymous listener and, through it,
        // on the dialog.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
