/*
 * Binds the dialog's cover image, title and close icon fields to views found under the given root
 * view, and sends taps on the close icon and on the recharge row to the dialog's onViewClicked.
 * Each tap goes through a click session that is bracketed by the dialog's onPreClick and
 * onPostClick hooks. unbind reverses all of this: it clears the three fields and detaches both
 * listeners, and it can succeed only once per binding.
 */
package com.garmemex.app.module.mainframe.widget;

import android.view.View;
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

public class VipExpireDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here marks the binding as already
   * released.
   */
  private VipExpireDialog target;

  /**
   * Kept only so that unbind can remove the click listener from the close icon.
   */
  private View closeView;

  /**
   * Kept only so that unbind can remove the click listener from the recharge row, which has no
   * field of its own on the dialog.
   */
  private View rechargeView;

  @UiThread
  public VipExpireDialog_ViewBinding(final VipExpireDialog target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    // A single lookup serves both the field and the click listener, so the error text for a
    // missing view names both uses.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clicked) {
        // No conditions and no parameters are attached, so the session carries only the target,
        // the tapped view and the executor that calls onViewClicked.
        Condition[] conditions = {};
        final MethodExecutor executor = new MethodExecutor("onViewClicked") {
          @Override
          protected Object execute() {
            target.onViewClicked(clicked);
            return null;
          }
        };
        final String[] params = { };
        ClickSession session = new ClickSession(target, clicked, "", params, conditions, executor, false);
        target.onPreClick(session);
        // the click only runs when the session lets it through
        if (session.proceed(true)) {
          // onPostClick is reached only when proceed returns true, so a blocked click skips both
          // the handler and the post hook.
          target.onPostClick(session);
        }
      }
    });
    // The recharge row is looked up only to attach its listener; both views share the single
    // onViewClicked handler, which receives the tapped view.
    view = Utils.findRequiredView(source, R.id.llRecharge, "method 'onViewClicked'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clicked) {
        Condition[] conditions = {};
        final MethodExecutor executor = new MethodExecutor("onViewClicked") {
          @Override
          protected Object execute() {
            target.onViewClicked(clicked);
            return null;
          }
        };
        final String[] params = { };
        ClickSession session = new ClickSession(target, clicked, "", params, conditions, executor, false);
        target.onPreClick(session);
        // the click only runs when the session lets it through
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipExpireDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a second call to unbind hits the check above
    // and throws.
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.ivClose = null;

    closeView.setOnClickListener(null);
    closeView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
