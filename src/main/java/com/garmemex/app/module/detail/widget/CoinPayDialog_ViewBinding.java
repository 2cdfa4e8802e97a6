/*
 * Binds CoinPayDialog's views and click handlers in ButterKnife style. The constructor looks up
 * the two labels, the make button and the arrow, failing if a required view is missing, and wires
 * both clickable views through debouncing listeners. Each click builds a ClickSession holding the
 * target method and a checkLightClick condition that defers to the dialog's checkClickDelay, with
 * the dialog's pre-click and post-click hooks run around it. unbind clears all fields and
 * listeners and throws when called twice.
 */
package com.garmemex.app.module.detail.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class CoinPayDialog_ViewBinding implements Unbinder {
    private CoinPayDialog target;
    private View viewBtMade;
    private View viewIvClosed;

    @UiThread
    public CoinPayDialog_ViewBinding(final CoinPayDialog target, View container) {
        this.target = target;

        target.tvPrice = Utils.findRequiredViewAsType(container, R.id.tv_dialog_coin_pay_price, "field 'tvPrice'", TextView.class);

        target.tvMyCoin = Utils.findRequiredViewAsType(container, R.id.tv_dialog_coin_pay_my_coin, "field 'tvMyCoin'", TextView.class);

        // One lookup serves both the btMade field and the click wiring; the view is kept so unbind
        // can detach its listener.
        View view = Utils.findRequiredView(container, R.id.bt_made, "field 'btMade' and method 'doMake'");
        target.btMade = Utils.castView(view, R.id.bt_made, "field 'btMade'", Button.class);
        this.viewBtMade = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The array is filled only after the session exists, because the condition has to
                // capture that session.
                Condition[] conditions = new Condition[1];
                MethodExecutor executor = new MethodExecutor("doMake") {
                    @Override
                    protected Object execute() {
                        target.doMake();
                        return null;
                    }
                };
                final ClickSession session = new ClickSession(target, v, "", new String[0], conditions, executor, false);
                conditions[0] = new Condition("checkLightClick") {
                    @Override
                    protected boolean check() {
                        return target.checkClickDelay(session);
                    }
                };
                // onPreClick always runs. onPostClick runs only when session.proceed(true) returns true.
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });

        target.ivPayArrow = Utils.findRequiredViewAsType(container, R.id.ivPayArrow, "field 'ivPayArrow'", ImageView.class);

        // The close icon gets a click handler but no field.
        view = Utils.findRequiredView(container, R.id.iv_closed, "method 'dpBtnClose'");
        this.viewIvClosed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Condition[] conditions = new Condition[1];
                MethodExecutor executor = new MethodExecutor("dpBtnClose") {
                    @Override
                    protected Object execute() {
                        target.dpBtnClose();
                        return null;
                    }
                };
                final ClickSession session = new ClickSession(target, v, "", new String[0], conditions, executor, false);
                conditions[0] = new Condition("checkLightClick") {
                    @Override
                    protected boolean check() {
                        return target.checkClickDelay(session);
                    }
                };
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
        CoinPayDialog target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first so the check above catches repeat calls.
        this.target = null;

        target.tvPrice = null;
        target.tvMyCoin = null;
        target.btMade = null;
        target.ivPayArrow = null;

        // Listeners are removed so the views no longer hold references to the dialog.
        this.viewBtMade.setOnClickListener(null);
        this.viewBtMade = null;
        this.viewIvClosed.setOnClickListener(null);
        this.viewIvClosed = null;
    }
}
