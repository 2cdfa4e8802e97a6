/*
 * Wires a CancelAccountActivity to its layout. The constructor assigns each required view to its
 * field and attaches a single click listener, to the next-step button. unbind clears all of that
 * and rejects a second call. A tap builds a ClickSession whose executor calls nextStep with the
 * view cast to TextView. Its single condition, named checkLightClick, asks the activity's
 * checkClickDelay about that same session, and the activity's onPreClick and onPostClick hooks
 * wrap the session.
 */
package com.garmemex.app.module.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public class CancelAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private CancelAccountActivity target;

  /**
   * The only view with a listener, kept so unbind can detach it.
   */
  private View viewNextStep;

  @UiThread
  public CancelAccountActivity_ViewBinding(CancelAccountActivity target) {
    // Searches from the decor view, so the content view must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelAccountActivity_ViewBinding(final CancelAccountActivity target, View source) {
    this.target = target;

    View view;
    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
    target.tvCancelAccount = Utils.findRequiredViewAsType(source, R.id.tv_cancel_account, "field 'tvCancelAccount'", TextView.class);
    target.tvVipOvertime = Utils.findRequiredViewAsType(source, R.id.tv_vip_overtime, "field 'tvVipOvertime'", TextView.class);
    target.tvRemainingGoldCoin = Utils.findRequiredViewAsType(source, R.id.tv_remaining_gold_coin, "field 'tvRemainingGoldCoin'", TextView.class);
    target.tvUnWithdrawnAmount = Utils.findRequiredViewAsType(source, R.id.tv_un_withdrawn_amount, "field 'tvUnWithdrawnAmount'", TextView.class);
    // Looked up once and used both as the field value and as the listener's view, so the field and
    // the click target are the same instance.
    view = Utils.findRequiredView(source, R.id.action_next_step, "field 'actionNextStep' and method 'nextStep'");
    target.actionNextStep = Utils.castView(view, R.id.action_next_step, "field 'actionNextStep'", TextView.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View view) {
        // The array is created empty and given to the session first, because the condition below
        // needs the session itself. It is filled before onPreClick runs.
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("nextStep") {
          @Override
          protected Object execute() {
            // castParam turns the clicked View into the TextView that nextStep declares; the
            // strings only label the error if the cast fails.
            target.nextStep(Utils.castParam(view, "doClick", 0, "nextStep", 0, TextView.class));
            return null;
          }
        };
        ClickSession clickSession = new ClickSession(target, view,"", new String[0],conditions, executor, false);
        // The condition passes this session to target.checkClickDelay, so it can only be built
        // once clickSession exists.
        conditions[0] = new Condition("checkLightClick") {
          @Override
          protected boolean check() {
            return target.checkClickDelay(clickSession);
          }
        };
        target.onPreClick(clickSession);
        if (clickSession.proceed(true)) {
          target.onPostClick(clickSession);
        }
      }
    });
    target.cbCancelProtocol = Utils.findRequiredViewAsType(source, R.id.cb_cancel_protocol, "field 'cbCancelProtocol'", AppCompatCheckBox.class);
    target.tvCancelProtocol = Utils.findRequiredViewAsType(source, R.id.tv_cancel_protocol, "field 'tvCancelProtocol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelAccountActivity target = this.target;
    // The check comes before any nulling, so a second call throws without dereferencing the view
    // reference that the first call already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionTitleBar = null;
    target.tvCancelAccount = null;
    target.tvVipOvertime = null;
    target.tvRemainingGoldCoin = null;
    target.tvUnWithdrawnAmount = null;
    target.actionNextStep = null;
    target.cbCancelProtocol = null;
    target.tvCancelProtocol = null;

    // Removing the listener drops the anonymous class, which holds the activity through the
    // captured target.
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
  }
}
