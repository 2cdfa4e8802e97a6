/*
 * Binds the holder's cover ImageView from the item view when constructed, and clears that
 * reference on unbind so the holder no longer points at the view.
 */
package com.garmemex.app.module.navigation.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class PullMenuTabAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PullMenuTabAdapter.ViewHolder target;

  @UiThread
  public PullMenuTabAdapter$ViewHolder_ViewBinding(PullMenuTabAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PullMenuTabAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null; each binding must be
    // unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
  }
}
