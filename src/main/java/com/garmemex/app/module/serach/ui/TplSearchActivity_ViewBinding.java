/*
 * Wires a TplSearchActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's field. It also attaches click listeners to the clear button, the
 * search bar and the cancel text. Each tap builds a ClickSession whose executor calls the
 * activity's clear, searchBar or cancel, and the activity's onPreClick and onPostClick hooks
 * bracket that session. unbind undoes all of this once: it nulls the fields, detaches the
 * listeners and drops the stored views, and a second call throws.
 */
package com.garmemex.app.module.serach.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

public class TplSearchActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind sets it to null and uses that null to reject
   * a second call.
   */
  private TplSearchActivity target;

  /**
   * Views that received a click listener are kept here so unbind can detach the listener; the
   * other bound views need no such reference.
   */
  private View viewFlClear;

  private View viewLlSearchContent;

  private View viewTvCancel;

  @UiThread
  public TplSearchActivity_ViewBinding(TplSearchActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TplSearchActivity_ViewBinding(final TplSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view by id and casts it to the given class; the quoted text
    // only names the field in the error raised when the id is missing or the type does not match.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.flResult = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flResult'", FrameLayout.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    target.flHistory = Utils.findRequiredViewAsType(source, R.id.fl_history, "field 'flHistory'", FrameLayout.class);
    // A view that is both a field and a click target is looked up once with findRequiredView and
    // then cast for the field, so the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.fl_clear, "field 'flClear' and method 'clear'");
    target.flClear = Utils.castView(view, R.id.fl_clear, "field 'flClear'", FrameLayout.class);
    viewFlClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View view) {
        // The executor wraps the call to target.clear and is not invoked in this listener; it is
        // handed to the session built below.
        MethodExecutor executor = new MethodExecutor("clear") {
          @Override
          protected Object execute() {
            target.clear();
            return null;
          }
        };
        // onPreClick always runs before the check, and onPostClick runs only when
        // clickSession.proceed(true) returns true. This session has no extra conditions.
        ClickSession clickSession = new ClickSession(target, view,"", new String[0],new Condition[0], executor, false);
        target.onPreClick(clickSession);
        if (clickSession.proceed(true)) {
          target.onPostClick(clickSession);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search_content, "field 'llSearchContent' and method 'searchBar'");
    target.llSearchContent = Utils.castView(view, R.id.ll_search_content, "field 'llSearchContent'", LinearLayout.class);
    viewLlSearchContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View view) {
        MethodExecutor executor = new MethodExecutor("searchBar") {
          @Override
          protected Object execute() {
            target.searchBar();
            return null;
          }
        };
        // Built exactly as for the clear button: an empty string, no string arguments and no
        // conditions.
        ClickSession clickSession = new ClickSession(target, view,"", new String[0],new Condition[0], executor, false);
        target.onPreClick(clickSession);
        if (clickSession.proceed(true)) {
          target.onPostClick(clickSession);
        }
      }
    });
    target.ll_search_bar = Utils.findRequiredViewAsType(source, R.id.ll_search_bar, "field 'll_search_bar'", LinearLayout.class);
    target.tvSearchContent = Utils.findRequiredViewAsType(source, R.id.tv_search_content, "field 'tvSearchContent'", TextView.class);
    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionTitleBar'", ActionTitleBar.class);
    target.rlSearchEmpty = Utils.findRequiredViewAsType(source, R.id.rl_search_empty, "field 'rlSearchEmpty'", RelativeLayout.class);
    // Only a click target, not a field, so unbind nulls nothing on the activity for it and only
    // clears its listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View view) {
        MethodExecutor executor = new MethodExecutor("cancel") {
          @Override
          protected Object execute() {
            // castParam casts the clicked view to the TextView that cancel takes; the extra
            // arguments only describe the call in the error raised if the cast fails.
            target.cancel(Utils.castParam(view, "doClick", 0, "cancel", 0, TextView.class));
            return null;
          }
        };
        ClickSession clickSession = new ClickSession(target, view,"", new String[0],new Condition[0], executor, false);
        target.onPreClick(clickSession);
        if (clickSession.proceed(true)) {
          target.onPostClick(clickSession);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TplSearchActivity target = this.target;
    // Checked before anything is cleared, so a second unbind fails fast instead of touching the
    // view references already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.flResult = null;
    target.svContent = null;
    target.flHistory = null;
    target.flClear = null;
    target.llSearchContent = null;
    target.ll_search_bar = null;
    target.tvSearchContent = null;
    target.actionTitleBar = null;
    target.rlSearchEmpty = null;

    // Detaching each listener drops the anonymous class, which holds the activity through the
    // captured target.
    viewFlClear.setOnClickListener(null);
    viewFlClear = null;
    viewLlSearchContent.setOnClickListener(null);
    viewLlSearchContent = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
