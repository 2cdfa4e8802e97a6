/*
 * Links two views of a FindPasswordActivity to its commit and getCode methods through click
 * listeners, and reverses that in unbind. The constructor finds each required view under the given
 * root, keeps it in a field and attaches a listener. Unbind nulls the target, detaches both
 * listeners and drops the view references.
 */
package com.garmemex.app.module.loginregist.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public final class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  private View btnCommitView;

  private View tvVerCodeView;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    // Searches from the window's decor view, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnCommit, "method 'commit'");
    btnCommitView = view;
    view.setOnClickListener(new FindPasswordActivity_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.tvVerCode, "method 'getCode'");
    tvVerCodeView = view;
    view.setOnClickListener(new FindPasswordActivity_ViewBinding$2(this, target));
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target was already nulled by the first.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    this.btnCommitView.setOnClickListener(null);
    this.btnCommitView = null;
    this.tvVerCodeView.setOnClickListener(null);
    this.tvVerCodeView = null;
  }
}
