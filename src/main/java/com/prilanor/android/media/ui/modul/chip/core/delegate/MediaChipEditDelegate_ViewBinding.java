/*
 * Fills the delegate's five view fields by looking up their ids in a source view, and nulls them
 * again on unbind. The constructor must run before the delegate uses any of those fields, which is
 * why onViewBound comes after binding.
 */
package com.prilanor.android.media.ui.modul.chip.core.delegate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.container.RCRelativeLayout;

import selnelio.medialib.R;

public class MediaChipEditDelegate_ViewBinding implements Unbinder {
  private MediaChipEditDelegate target;

  @UiThread
  public MediaChipEditDelegate_ViewBinding(MediaChipEditDelegate target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or names a view of another type, so the
    // layout must contain all five views.
    target.llChipBottomNav = Utils.findRequiredViewAsType(source, R.id.ll_chip_bottom_nav, "field 'llChipBottomNav'", LinearLayout.class);
    target.tvNavLayout = Utils.findRequiredViewAsType(source, R.id.tv_nav_layout, "field 'tvNavLayout'", TextView.class);
    target.tvNavRatio = Utils.findRequiredViewAsType(source, R.id.tv_nav_ratio, "field 'tvNavRatio'", TextView.class);
    target.rlLayoutView = Utils.findRequiredViewAsType(source, R.id.rl_layout_view, "field 'rlLayoutView'", RCRelativeLayout.class);
    target.rlRatioView = Utils.findRequiredViewAsType(source, R.id.rl_ratio_view, "field 'rlRatioView'", RCRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaChipEditDelegate target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llChipBottomNav = null;
    target.tvNavLayout = null;
    target.tvNavRatio = null;
    target.rlLayoutView = null;
    target.rlRatioView = null;
  }
}
