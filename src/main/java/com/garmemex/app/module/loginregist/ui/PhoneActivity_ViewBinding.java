/*
 * Connects three views of a PhoneActivity to its getCode, readAndAgree and login methods through
 * click listeners, and reverses that in unbind. The constructor finds each required view under the
 * given root, keeps it in a field and attaches its listener. Unbind nulls the target, detaches all
 * three listeners and drops the view references, so it can run only once.
 */
package com.garmemex.app.module.loginregist.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public final class PhoneActivity_ViewBinding implements Unbinder {
  private PhoneActivity target;

  private View tvVerCodeView;

  private View readAndAgreeView;

  private View btnLoginView;

  @UiThread
  public PhoneActivity_ViewBinding(PhoneActivity target) {
    // Searches from the window's decor view, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneActivity_ViewBinding(final PhoneActivity target, View source) {
    this.target = target;

    View view;
    // The description string is passed to findRequiredView for use if the view cannot be found.
    view = Utils.findRequiredView(source, R.id.tvVerCode, "method 'getCode'");
    tvVerCodeView = view;
    view.setOnClickListener(new PhoneActivity_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.tv_read_and_agree, "method 'readAndAgree'");
    readAndAgreeView = view;
    view.setOnClickListener(new PhoneActivity_ViewBinding$2(this, target));
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'login'");
    btnLoginView = view;
    view.setOnClickListener(new PhoneActivity_ViewBinding$3(this, target));
  }

  @Override
  public void unbind() {
    // A second call throws, because the first call already nulled target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are detached before the fields are cleared, so the views stop calling into the
    // activity.
    this.tvVerCodeView.setOnClickListener(null);
    this.tvVerCodeView = null;
    this.readAndAgreeView.setOnClickListener(null);
    this.readAndAgreeView = null;
    this.btnLoginView.setOnClickListener(null);
    this.btnLoginView = null;
  }
}
