/*
 * Binds JoinerInfoActivity's annotated view fields and wires its two copy buttons to onClicked.
 * Each click is wrapped in a MethodExecutor and a ClickSession and is offered to the activity
 * through onPreClick. onPostClick follows only if the session agrees to proceed. unbind clears
 * every field and both click listeners, and it may be called only once.
 */
package com.garmemex.app.module.userinfo.ui;

import android.view.View;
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
import com.garmemex.app.basic.widget.ActionTitleBar;

public class JoinerInfoActivity_ViewBinding implements Unbinder {
  private JoinerInfoActivity target;

  @UiThread
  public JoinerInfoActivity_ViewBinding(JoinerInfoActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinerInfoActivity_ViewBinding(final JoinerInfoActivity target, View source) {
    this.target = target;
    // The "required" lookups fail with an error naming the field if the layout lacks the id or the
    // view has the wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", ActionTitleBar.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvShopman = Utils.findRequiredViewAsType(source, R.id.tv_shopman, "field 'tvShopman'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_copywechat, "field 'tvCopywechat' and method 'onClicked'");
    target.tvCopywechat = Utils.castView(view, R.id.tv_copywechat, "field 'tvCopywechat'", TextView.class);
    // Kept so unbind can detach this listener later, since the target field itself is cleared
    // there.
    copyWechatView=view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        MethodExecutor executor = new MethodExecutor("onClicked") {
          @Override
          protected Object execute() {
            target.onClicked(v);
            return null;
          }
        };
        // Each click goes through a session. The activity sees it in onPreClick, and onClicked
        // runs via the executor only when session.proceed(true) returns true.
        ClickSession session = new ClickSession(target, v, "", new String[0], new Condition[0], executor, false);
        target.onPreClick(session);
        // onPostClick runs only when the session agrees to proceed, so a session that is stopped
        // skips both onClicked and onPostClick.
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copyphone, "field 'tvCopyphone' and method 'onClicked'");
    target.tvCopyphone = Utils.castView(view, R.id.tv_copyphone, "field 'tvCopyphone'", TextView.class);
    // Same pattern as the WeChat button; both buttons call the same onClicked, and the activity
    // tells them apart by view id.
    copyPhoneView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        MethodExecutor executor = new MethodExecutor("onClicked") {
          @Override
          protected Object execute() {
            target.onClicked(v);
            return null;
          }
        };
        // Built the same way as the WeChat session, with an empty name, no extra strings and no
        // conditions.
        ClickSession session = new ClickSession(target, v, "", new String[0], new Condition[0], executor, false);
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
  }

  /**
   * Nulls this.target before clearing the fields, so a second call throws instead of touching
   * views twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    JoinerInfoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.titleBar = null;
    target.tvNickname = null;
    target.tvShopman = null;
    target.tvCopywechat = null;
    target.tvWechat = null;
    target.tvCopyphone = null;
    target.tvPhone = null;
    // Removes the click listeners so the detached views no longer refer to the activity through
    // them.
    copyWechatView.setOnClickListener(null);
    copyWechatView = null;
    copyPhoneView.setOnClickListener(null);
    copyPhoneView = null;
  }

  /**
   * Set in the constructor and cleared in unbind; the fields after the constructor are only used
   * to detach listeners.
   */
  private View copyWechatView;

  private View copyPhoneView;
}
