/*
 * Binds the bill screen's view pager and its tab strip into UserBillActivity's fields. There are
 * no click handlers, so unbind only nulls the two fields.
 */
package com.garmemex.app.module.userinfo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.SuperViewPager;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;

public class UserBillActivity_ViewBinding implements Unbinder {
  private UserBillActivity target;

  @UiThread
  public UserBillActivity_ViewBinding(UserBillActivity target) {
    // Searches from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserBillActivity_ViewBinding(UserBillActivity target, View source) {
    this.target = target;

    // A missing or mistyped view throws here, quoting the field description.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_user_bill_content, "field 'viewPager'", SuperViewPager.class);
    target.pagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.pgtp_user_bill_tab, "field 'pagerSlidingTabStrip'", PagerSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBillActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pagerSlidingTabStrip = null;
  }
}
