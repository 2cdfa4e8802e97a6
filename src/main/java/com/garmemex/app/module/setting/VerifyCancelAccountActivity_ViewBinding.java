/*
 * Connects the activity's annotated fields and click methods to the inflated layout. The
 * constructor looks up every view, failing with the given description when one is missing or of
 * the wrong type, and attaches one listener per clickable view. unbind reverses this once,
 * clearing the fields and detaching the listeners.
 */
package com.garmemex.app.module.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public class VerifyCancelAccountActivity_ViewBinding implements Unbinder {
  private VerifyCancelAccountActivity target;

  /**
   * These four fields keep the clickable views so unbind can detach their listeners after the
   * target's fields have been cleared.
   */
  private View viewClear;

  private View viewResend;

  private View viewConfirm;

  private View viewCustomerService;

  @UiThread
  public VerifyCancelAccountActivity_ViewBinding(VerifyCancelAccountActivity target) {
    // This form binds against the window's decor view, so the layout must already be set on the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyCancelAccountActivity_ViewBinding(final VerifyCancelAccountActivity target,
      View source) {
    this.target = target;

    View view;
    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
    target.etInvCode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'etInvCode'", EditText.class);
    // Views that carry a click method are found untyped first and then cast, so the same view can
    // be both stored in the target and given its listener.
    view = Utils.findRequiredView(source, R.id.fl_clear2, "field 'flClear2' and method 'clearVcode'");
    target.flClear2 = Utils.castView(view, R.id.fl_clear2, "field 'flClear2'", FrameLayout.class);
    viewClear = view;
    view.setOnClickListener(new VerifyCancelAccountActivity_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'getCode'");
    target.tvResend = Utils.castView(view, R.id.tv_resend, "field 'tvResend'", TextView.class);
    viewResend = view;
    view.setOnClickListener(new VerifyCancelAccountActivity_ViewBinding$2(this, target));
    view = Utils.findRequiredView(source, R.id.action_confirm, "field 'actionConfirm' and method 'realCancelAccount'");
    target.actionConfirm = Utils.castView(view, R.id.action_confirm, "field 'actionConfirm'", AppThemeButton.class);
    viewConfirm = view;
    view.setOnClickListener(new VerifyCancelAccountActivity_ViewBinding$3(this, target));
    target.tvVerNotice = Utils.findRequiredViewAsType(source, R.id.tv_ver_notice, "field 'tvVerNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_customer_service, "field 'tvCustomerService' and method 'goWxCustomerService'");
    target.tvCustomerService = Utils.castView(view, R.id.tv_customer_service, "field 'tvCustomerService'", TextView.class);
    viewCustomerService = view;
    view.setOnClickListener(new VerifyCancelAccountActivity_ViewBinding$4(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyCancelAccountActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared first so any later unbind call hits the check above.
    this.target = null;

    target.actionTitleBar = null;
    target.etInvCode = null;
    target.flClear2 = null;
    target.tvResend = null;
    target.actionConfirm = null;
    target.tvVerNotice = null;
    target.tvCustomerService = null;

    // Listeners are removed before the references are dropped, since each listener holds the
    // activity.
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewResend.setOnClickListener(null);
    viewResend = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCustomerService.setOnClickListener(null);
    viewCustomerService = null;
  }
}
