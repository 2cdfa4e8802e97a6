/*
 * Connects ExtractMusicReNameDialog to its layout in the ButterKnife style. The constructor looks
 * up the name field and the two buttons, failing if any is missing, and routes button clicks to
 * sure and performCancelClick. unbind reverses this by clearing the field, the listeners and the
 * stored views. It can run only once per binding.
 */
package com.garmemex.app.module.media.extract.widget;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class ExtractMusicReNameDialog_ViewBinding implements Unbinder {
  private ExtractMusicReNameDialog target;

  private View sureView;

  private View cancelView;

  @UiThread
  public ExtractMusicReNameDialog_ViewBinding(final ExtractMusicReNameDialog target, View view) {
    this.target = target;

    target.edtName = Utils.findRequiredViewAsType(view, R.id.edtName, "field 'edtName'", EditText.class);
    View clickView = Utils.findRequiredView(view, R.id.tvSure, "method 'sure'");
    sureView = clickView;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // runs sure once.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("sure") {
          @Override
          protected Object execute() {
            target.sure();
            return null;
          }
        };
        String[] tags = new String[0];
        // No conditions or tags. The executor wraps the call to sure(), and the target gets the
        // session through onPreClick, then onPostClick.
        ClickSession session = new ClickSession(target, view, "", tags, conditions, executor, false);
        target.onPreClick(session);
        // onPostClick is skipped when proceed reports false, so the target then sees a pre-click
        // without a matching post-click.
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    clickView = Utils.findRequiredView(view, R.id.tvCancel, "method 'performCancelClick'");
    cancelView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        Condition[] conditions = new Condition[0];
        MethodExecutor executor = new MethodExecutor("performCancelClick") {
          @Override
          protected Object execute() {
            target.performCancelClick();
            return null;
          }
        };
        String[] tags = new String[0];
        // Same session flow as the confirm button, here wrapping performCancelClick.
        ClickSession session = new ClickSession(target, view, "", tags, conditions, executor, false);
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtractMusicReNameDialog target = this.target;
    // target is nulled first, so a second unbind hits this check and throws instead of clearing
    // the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reach the dialog.
    sureView.setOnClickListener(null);
    sureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
