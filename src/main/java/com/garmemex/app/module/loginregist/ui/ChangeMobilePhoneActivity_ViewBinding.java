/*
 * Binds ChangeMobilePhoneActivity's phone field, title bar, next button, clear button, input box,
 * divider and phone-number label, and attaches debounced click handlers to next and clear. unbind
 * nulls every bound field, detaches both listeners and throws on a second call.
 */
package com.garmemex.app.module.loginregist.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public class ChangeMobilePhoneActivity_ViewBinding implements Unbinder {
  private ChangeMobilePhoneActivity target;

  private View viewNext;

  private View viewClear;

  @UiThread
  public ChangeMobilePhoneActivity_ViewBinding(ChangeMobilePhoneActivity target) {
    // Uses the window's decor view as root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeMobilePhoneActivity_ViewBinding(final ChangeMobilePhoneActivity target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
    View view1;
    view1 = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'actionNext'");
    // The next button is cast to TextView here, so the btnNext field must accept a TextView.
    target.btnNext = Utils.castView(view1, R.id.btn_next, "field 'btnNext'", TextView.class);
    this.viewNext = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // isReady, checkLightClick and validateInput must all return true, in that order, before
        // actionNext runs with the clicked view as a TextView.
        if(!target.isReady()){
          return;
        }
        if(!target.checkLightClick()){
          return;
        }
        if(!target.validateInput()){
          return;
        }
        target.actionNext(Utils.castParam(v,"doClick",0,"actionNext",0,TextView.class));
      }

    });
    view1 = Utils.findRequiredView(source, R.id.fl_clear, "field 'flClear' and method 'clear'");
    target.flClear = Utils.castView(view1, R.id.fl_clear, "field 'flClear'", FrameLayout.class);
    this.viewClear = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear();
      }

    });
    target.llEtbox = Utils.findRequiredViewAsType(source, R.id.ll_type_box, "field 'llEtbox'", LinearLayout.class);
    // vLine is bound as a plain View with no type check.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phonenumber, "field 'tvPhoneNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeMobilePhoneActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.actionTitleBar = null;
    target.btnNext = null;
    target.flClear = null;
    target.llEtbox = null;
    target.vLine = null;
    target.tvPhoneNumber = null;

    this.viewNext.setOnClickListener(null);
    this.viewNext = null;
    this.viewClear.setOnClickListener(null);
    this.viewClear = null;
  }
}
