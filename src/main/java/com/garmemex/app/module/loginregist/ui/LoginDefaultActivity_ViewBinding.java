/*
 * Connects LoginDefaultActivity's view fields and root click handler to the inflated layout, and
 * undoes that in unbind. Each required lookup fails with the quoted field or method name when the
 * id is missing. unbind may run only once per binding.
 */
package com.garmemex.app.module.loginregist.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.basic.widget.pullrefresh.LocalStateFrameLayout;

public class LoginDefaultActivity_ViewBinding implements Unbinder {
    private LoginDefaultActivity target;

    private View llRootView;

    @UiThread
    public LoginDefaultActivity_ViewBinding(LoginDefaultActivity target) {
        // Without an explicit root, lookups search the window's decor view, so the activity's
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginDefaultActivity_ViewBinding(final LoginDefaultActivity target, View source) {
        this.target = target;

        target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
        target.stateFrameLayout = Utils.findRequiredViewAsType(source, R.id.selnelio_topic_stateLayout, "field 'stateFrameLayout'", LocalStateFrameLayout.class);
        target.pagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.selnelio_topic_pagertab, "field 'pagerSlidingTabStrip'", PagerSlidingTabStrip.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.selnelio_topic_vpager, "field 'viewPager'", ViewPager.class);

        // The root view is kept in a field so unbind can remove its listener.
        llRootView = Utils.findRequiredView(source, R.id.llRoot, "method 'doHide'");
        // The debouncing listener collapses rapid repeat taps into a single doHide call.
        llRootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doHide();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginDefaultActivity target = this.target;
        // target doubles as the bound flag: a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and the listener stops the activity and its views from referring to
        // each other after teardown.
        target.actionTitleBar = null;
        target.stateFrameLayout = null;
        target.pagerSlidingTabStrip = null;
        target.viewPager = null;

        llRootView.setOnClickListener(null);
        llRootView = null;
    }
}
