package com.garmemex.app.common.widget.dialog.share;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.view.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;

/**
 * Binds the share dialog's two recycler views and the cancel click. unbind() undoes both and may run
 * only once.
 */
public final class CommonShareDialog_ViewBinding implements Unbinder {
  private CommonShareDialog target;

  private View viewBtnCancel;

  @UiThread
  public CommonShareDialog_ViewBinding(final CommonShareDialog target, View source) {
    this.target = target;

    View view;
    target.rvCommonTools = Utils.findRequiredViewAsType(source, R.id.rvCommonTools, "field 'rvCommonTools'", RecyclerViewWrapper.class);
    target.rvCommonSharePlatform = Utils.findRequiredViewAsType(source, R.id.rvCommonSharePlatform, "field 'rvCommonSharePlatform'", RecyclerViewWrapper.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClickCancel'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // the click goes through the dialog's click session before the handler runs
        Condition[] conditions = new Condition[0];
        // onClickCancel is wrapped and handed to the session, so this listener never calls it
        // directly.
        MethodExecutor executor = new MethodExecutor("onClickCancel") {
          @Override
          protected Object execute() {
            target.onClickCancel();
            return null;
          }
        };
        ClickSession session = new ClickSession(target, v, "", new String[0], conditions, executor, false);
        // The session runs onClickCancel once its conditions pass; otherwise the click is dropped.
        session.proceed(true);
      }
    });
  }

  @Override
  public void unbind() {
    CommonShareDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes a second unbind() reach the exception above.
    this.target = null;

    target.rvCommonTools = null;
    target.rvCommonSharePlatform = null;

    // The anonymous listener captures target, so detaching it lets the button stop holding the
    // dialog.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
