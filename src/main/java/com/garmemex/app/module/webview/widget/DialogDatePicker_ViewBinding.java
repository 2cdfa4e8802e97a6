/*
 * Binds the dialog's year and month wheel fields and wires the yes and cancel buttons to yes() and
 * no(). Each click is debounced and then wrapped in a ClickSession whose MethodExecutor holds the
 * target call, with onPreClick and onPostClick as the dialog's hooks around it. unbind clears the
 * fields and listeners and may run only once.
 */
package com.garmemex.app.module.webview.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.wheel.WheelTextView;
import com.garmemex.app.R;

public class DialogDatePicker_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind uses null to detect that bindings were already cleared.
     */
    private DialogDatePicker target;

    /**
     * Button views are kept so that unbind can detach their listeners.
     */
    private View yesButton;
    private View cancelButton;

    @UiThread
    public DialogDatePicker_ViewBinding(DialogDatePicker target, View source) {
        this.target = target;

        View view;
        // Fails with an exception that names "field 'year'" when the view is missing or has the
        // wrong type.
        target.year = Utils.findRequiredViewAsType(source, R.id.year_wv, "field 'year'", WheelTextView.class);
        target.month = Utils.findRequiredViewAsType(source, R.id.month_wv, "field 'month'", WheelTextView.class);
        view = Utils.findRequiredView(source, R.id.yes_btn, "method 'yes'");
        yesButton = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so yes()
        // cannot fire twice from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                Condition[] conditions = new Condition[0];
                // Wraps the call to yes() so the session, not the listener, decides whether it
                // runs.
                MethodExecutor executor = new MethodExecutor("yes") {
                    @Override
                    protected Object execute() {
                        target.yes();
                        return null;
                    }
                };
                // The click goes through a session with no conditions. The dialog runs the method
                // through the executor only when session.proceed(true) returns true.
                ClickSession session = new ClickSession(target, clickedView, "", new String[0], conditions, executor, false);
                // The dialog sees the session before proceed is asked.
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        // The cancel button gets the same session wiring, with no() as the wrapped method.
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'no'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                Condition[] conditions = new Condition[0];
                MethodExecutor executor = new MethodExecutor("no") {
                    @Override
                    protected Object execute() {
                        target.no();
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

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the target usable after this.target is cleared.
        DialogDatePicker target = this.target;
        if (target == null) {
            // A second unbind throws instead of quietly doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.year = null;
        target.month = null;

        // Detaching the listeners keeps the buttons from calling into the dialog after unbind.
        yesButton.setOnClickListener(null);
        yesButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
