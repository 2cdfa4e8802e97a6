/*
 * Connects ShanYanLoginActivity to its layout: the constructor looks up each required view under a
 * root, assigns it to the activity's fields and attaches debouncing listeners to the switch-number
 * and login views. The two clickable views are also kept in fields so unbind can detach their
 * listeners. unbind clears every field it assigned and drops the target; a second call throws
 * IllegalStateException because target is then null.
 */
package com.garmemex.app.module.loginregist.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.garmemex.app.R;

public class ShanYanLoginActivity_ViewBinding implements Unbinder {

    private ShanYanLoginActivity target;

    private View switchPhoneNumView;

    private View btnLoginView;

    @UiThread
    public ShanYanLoginActivity_ViewBinding(ShanYanLoginActivity shanYanLoginActivity) {
        // Uses the window's decor view as the lookup root, which covers the activity's whole
        // content.
        this(shanYanLoginActivity, shanYanLoginActivity.getWindow().getDecorView());
    }

    @UiThread
    public ShanYanLoginActivity_ViewBinding(final ShanYanLoginActivity shanYanLoginActivity, View view) {
        this.target = shanYanLoginActivity;
        shanYanLoginActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        shanYanLoginActivity.ivAppIcon = Utils.findRequiredViewAsType(view, R.id.ivAppIcon, "field 'ivAppIcon'", ImageView.class);
        shanYanLoginActivity.tvPhoneNum = Utils.findRequiredViewAsType(view, R.id.tvPhoneNum, "field 'tvPhoneNum'", TextView.class);
        shanYanLoginActivity.tvReferrer = Utils.findRequiredViewAsType(view, R.id.tvReferrer, "field 'tvReferrer'", TextView.class);
        // Clickable views are found untyped first so the same View can take a listener and also be
        // cast to the field's type; the description names both the field and the method for the
        // lookup's error message.
        View switchView = Utils.findRequiredView(view, R.id.tvSwitchPhoneNum, "field 'tvSwitchPhoneNum' and method 'switchPhoneNum'");
        shanYanLoginActivity.tvSwitchPhoneNum = Utils.castView(switchView, R.id.tvSwitchPhoneNum, "field 'tvSwitchPhoneNum'", TextView.class);
        this.switchPhoneNumView = switchView;
        switchView.setOnClickListener(new ShanYanLoginActivity_ViewBinding$1(this, shanYanLoginActivity));
        shanYanLoginActivity.ctvAgree = Utils.findRequiredViewAsType(view, R.id.ctvAgree, "field 'ctvAgree'", CheckBox.class);
        shanYanLoginActivity.tvServiceTerms = Utils.findRequiredViewAsType(view, R.id.tvServiceTerms, "field 'tvServiceTerms'", TextView.class);
        shanYanLoginActivity.tvTerms = Utils.findRequiredViewAsType(view, R.id.tvTerms, "field 'tvTerms'", TextView.class);
        View loginView = Utils.findRequiredView(view, R.id.btnLogin, "field 'btnLogin' and method 'oneKeyLogin'");
        shanYanLoginActivity.btnLogin = Utils.castView(loginView, R.id.btnLogin, "field 'btnLogin'", AppThemeButton.class);
        this.btnLoginView = loginView;
        loginView.setOnClickListener(new ShanYanLoginActivity_ViewBinding$2(this, shanYanLoginActivity));
    }

    @Override
    @CallSuper
    public void unbind() {
        ShanYanLoginActivity shanYanLoginActivity = this.target;
        if (shanYanLoginActivity != null) {
            // target is cleared first; it doubles as the bound flag checked above.
            this.target = null;
            shanYanLoginActivity.ivBack = null;
            shanYanLoginActivity.ivAppIcon = null;
            shanYanLoginActivity.tvPhoneNum = null;
            shanYanLoginActivity.tvReferrer = null;
            shanYanLoginActivity.tvSwitchPhoneNum = null;
            shanYanLoginActivity.ctvAgree = null;
            shanYanLoginActivity.tvServiceTerms = null;
            shanYanLoginActivity.tvTerms = null;
            shanYanLoginActivity.btnLogin = null;
            // Listeners are removed through the stored views rather than the activity fields,
            // which were just set to null.
            this.switchPhoneNumView.setOnClickListener(null);
            this.switchPhoneNumView = null;
            this.btnLoginView.setOnClickListener(null);
            this.btnLoginView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
