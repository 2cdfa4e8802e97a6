/*
 * Binds the password screen's login button: the constructor finds the btnLogin view under the
 * given root and attaches a debouncing listener whose click session runs login, guarded by the
 * checkClickDelay condition; unbind detaches that listener and drops the target.
 */
package com.garmemex.app.module.loginregist.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public final class PwdLoginActivity_ViewBinding implements Unbinder {

    private PwdLoginActivity target;

    private View loginView;

    @UiThread
    public PwdLoginActivity_ViewBinding(PwdLoginActivity pwdLoginActivity) {
        // Uses the window's decor view as the root, so btnLogin is searched across the whole
        // activity layout.
        this(pwdLoginActivity, pwdLoginActivity.getWindow().getDecorView());
    }

    @UiThread
    public PwdLoginActivity_ViewBinding(final PwdLoginActivity pwdLoginActivity, View view) {
        this.target = pwdLoginActivity;
        View clickView = Utils.findRequiredView(view, R.id.btnLogin, "method 'login'");
        this.loginView = clickView;
        clickView.setOnClickListener(new PwdLoginActivity_ViewBinding$1(this, pwdLoginActivity));
    }

    @Override
    public void unbind() {
        if (this.target != null) {
            this.target = null;
            this.loginView.setOnClickListener(null);
            this.loginView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
