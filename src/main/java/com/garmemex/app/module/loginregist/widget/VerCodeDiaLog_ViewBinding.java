/*
 * Binds the dialog's captcha image, code input and submit button from a root view, and routes
 * clicks on the submit button, the close icon and tvChang to the dialog's single onViewClicked
 * handler. Each click builds a ClickSession with no conditions around that call and shows it to
 * the dialog through onPreClick and onPostClick. unbind nulls the three dialog fields, removes all
 * three listeners and can run only once.
 */
package com.garmemex.app.module.loginregist.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class VerCodeDiaLog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private VerCodeDiaLog target;

    private View submitView;
    private View closeView;
    private View changeView;

    @UiThread
    public VerCodeDiaLog_ViewBinding(final VerCodeDiaLog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so
        // these fields are never left null or set to a view of the wrong type here.
        target.ivCode = Utils.findRequiredViewAsType(source, R.id.ivCode, "field 'ivCode'", ImageView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
        View submitClickView;
        // btnNative is looked up once and used both as a field and as a click source; castView
        // then checks that it is a Button.
        submitClickView = Utils.findRequiredView(source, R.id.btnNative, "field 'btnNative' and method 'onViewClicked'");
        target.btnNative = Utils.castView(submitClickView, R.id.btnNative, "field 'btnNative'", Button.class);
        submitView = submitClickView;
        submitClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                // No conditions are attached, unlike the registry screen's buttons, so whether
                // onViewClicked runs is left to the session's own handling.
                Condition[] conditions = new Condition[0];
                MethodExecutor executor = new MethodExecutor("onViewClicked") {
                    @Override
                    protected Object execute() {
                        // The clicked view is passed through so onViewClicked can switch on its
                        // id.
                        target.onViewClicked(clickedView);
                        return null;
                    }
                };
                ClickSession session = new ClickSession(target, clickedView, "", new String[0], conditions, executor, false);
                // the dialog sees the session first, and again only when the session reports success
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        View view;
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                Condition[] conditions = new Condition[0];
                MethodExecutor executor = new MethodExecutor("onViewClicked") {
                    @Override
                    protected Object execute() {
                        target.onViewClicked(clickedView);
                        return null;
                    }
                };
                ClickSession session = new ClickSession(target, clickedView, "", new String[0], conditions, executor, false);
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        // tvChang and iv_close share the submit button's handler, and only the view id tells them
        // apart.
        view = Utils.findRequiredView(source, R.id.tvChang, "method 'onViewClicked'");
        changeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                Condition[] conditions = new Condition[0];
                MethodExecutor executor = new MethodExecutor("onViewClicked") {
                    @Override
                    protected Object execute() {
                        target.onViewClicked(clickedView);
                        return null;
                    }
                };
                ClickSession session = new ClickSession(target, clickedView, "", new String[0], conditions, executor, false);
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
    }

    /**
     * Subclasses overriding this must call super so the dialog's fields are still cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        VerCodeDiaLog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These nulled fields are what the null checks in VerCodeDiaLog guard against, for example
        // a captcha response arriving after unbind.
        target.ivCode = null;
        target.etCode = null;
        target.btnNative = null;

        submitView.setOnClickListener(null);
        submitView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        changeView.setOnClickListener(null);
        changeView = null;
    }
}
