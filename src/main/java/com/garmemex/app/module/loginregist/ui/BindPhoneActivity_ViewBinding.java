/*
 * Connects BindPhoneActivity's fields to views under a root and installs debounced click listeners
 * for the two clear buttons and the next button; unbind undoes both. Each required lookup throws
 * when the id is missing or the view has the wrong type.
 */
package com.garmemex.app.module.loginregist.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View viewClear1;

  private View viewClear2;

  private View viewNext;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Uses the window's decor view as root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPw = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPw'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fl_clear1, "field 'flClear1' and method 'clear1'");
    target.flClear1 = Utils.castView(view, R.id.fl_clear1, "field 'flClear1'", FrameLayout.class);
    this.viewClear1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear1();
      }

    });
    view = Utils.findRequiredView(source, R.id.fl_clear2, "field 'flClear2' and method 'clear2'");
    target.flClear2 = Utils.castView(view, R.id.fl_clear2, "field 'flClear2'", FrameLayout.class);
    this.viewClear2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear2();
      }

    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'actionNext'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    this.viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The guards run in order (isReady, isUserBlocked, checkLightClick, validateInput), and
        // the first that returns false ends the click; validateInput shows its own toast on
        // failure.
        if(!target.isReady()){
          return;
        }
        if(!target.isUserBlocked()){
          return;
        }
        if(!target.checkLightClick()){
          return;
        }
        if(!target.validateInput()){
          return;
        }
        target.actionNext(Utils.castParam(v,"doClick",0,"actionNext",0,Button.class));
      }

    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionTitleBar = null;
    target.etPhone = null;
    target.etPw = null;
    target.flClear1 = null;
    target.flClear2 = null;
    target.btnNext = null;

    // Listeners are detached so the views no longer hold handlers that call into the activity.
    this.viewClear1.setOnClickListener(null);
    this.viewClear1 = null;
    this.viewClear2.setOnClickListener(null);
    this.viewClear2 = null;
    this.viewNext.setOnClickListener(null);
    this.viewNext = null;
  }
}
