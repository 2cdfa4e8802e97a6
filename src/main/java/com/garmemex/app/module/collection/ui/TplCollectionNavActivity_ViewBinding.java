/*
 * Binds fl_content of TplCollectionNavActivity into its flContent field, searching the window's
 * decor view or a given root, and clears it on unbind. A missing or wrongly typed view makes the
 * lookup fail.
 */
package com.garmemex.app.module.collection.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class TplCollectionNavActivity_ViewBinding implements Unbinder {
  private TplCollectionNavActivity target;

  @UiThread
  public TplCollectionNavActivity_ViewBinding(TplCollectionNavActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TplCollectionNavActivity_ViewBinding(TplCollectionNavActivity target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TplCollectionNavActivity target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContent = null;
  }
}
