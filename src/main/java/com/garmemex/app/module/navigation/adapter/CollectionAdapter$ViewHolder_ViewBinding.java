/*
 * Looks up the three views of a collection item and stores them in the holder's fields; unbind
 * nulls those fields again and may run only once per binding.
 */
package com.garmemex.app.module.navigation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class CollectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollectionAdapter.ViewHolder target;

  @UiThread
  public CollectionAdapter$ViewHolder_ViewBinding(CollectionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if its id is missing or the view has another type.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw.
    this.target = null;

    target.ivLogo = null;
    target.ivCover = null;
    target.rlRoot = null;
  }
}
