/*
 * Looks up the dialog's five views by id and stores them in its fields. Taps on btn_cancel are
 * routed through a ClickSession, with onPreClick before it and onPostClick after it, rather than
 * calling btnCancel directly. unbind() reverses both the field setup and the listener.
 */
package com.garmemex.app.common.widget.social;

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

public class DialogShare_ViewBinding implements Unbinder {
  private DialogShare target;

  private View viewBtnCancel;

  @UiThread
  public DialogShare_ViewBinding(final DialogShare target, View source) {
    this.target = target;

    View view;
    target.socialView = Utils.findRequiredViewAsType(source, R.id.social_view, "field 'socialView'", SocialView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.tvShareFriends = Utils.findRequiredViewAsType(source, R.id.tv_share_friends, "field 'tvShareFriends'", TextView.class);
    // btn_cancel backs both the tvBtnCancel field and the btnCancel method, so it is found once as
    // a plain View, then cast. The View is kept so the listener can be detached later.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'tvBtnCancel' and method 'btnCancel'");
    target.tvBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'tvBtnCancel'", TextView.class);
    viewBtnCancel = view;
    // ButterKnife's DebouncingOnClickListener calls doClick instead of onClick and drops a click
    // that arrives right after another, before the next frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // the click goes through the dialog's click session before the handler runs
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("btnCancel") {
          @Override
          protected Object execute() {
            target.btnCancel();
            return null;
          }
        };
        ClickSession session = new ClickSession(target, v, "", new String[0], conditions, executor, false);
        // onPreClick runs on every tap that gets past the debounce, even when the session later
        // skips btnCancel and onPostClick.
        target.onPreClick(session);
        // btnCancel runs only by way of the session. When session.proceed(true) is false, onPostClick
        // is skipped.
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShare target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a repeated unbind() throw instead of nulling the fields twice.
    this.target = null;

    target.socialView = null;
    target.tv_delete = null;
    target.tv_save = null;
    target.tvShareFriends = null;
    target.tvBtnCancel = null;

    // Detaching the listener drops the button's hold on the anonymous class, which in turn holds
    // the dialog.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
