/*
 * Looks up the views of TopicCategoryActivity by id, stores them in its package-visible fields,
 * and clears them again on unbind. The one-argument constructor searches the window's decor view,
 * while the two-argument one searches any given root view. Each lookup goes through
 * findRequiredViewAsType, which fails when the id is missing or the view has another type, naming
 * the field in its message.
 */
package com.garmemex.app.module.collection.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public class TopicCategoryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is null after unbind.
   */
  private TopicCategoryActivity target;

  @UiThread
  public TopicCategoryActivity_ViewBinding(TopicCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicCategoryActivity_ViewBinding(TopicCategoryActivity target, View source) {
    this.target = target;

    // The ids here must match the ones in the activity's BindView annotations.
    target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.refreshStateView = Utils.findRequiredViewAsType(source, R.id.common_refresh_state_view, "field 'refreshStateView'", RefreshStateView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.selnelio_template_nav_view_pager, "field 'viewPager'", ViewPager.class);
    target.pagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.selnelio_template_nav_tab, "field 'pagerSlidingTabStrip'", PagerSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCategoryActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field so the activity no longer holds references to the views.
    target.actionTitleBar = null;
    target.flContent = null;
    target.refreshStateView = null;
    target.viewPager = null;
    target.pagerSlidingTabStrip = null;
  }
}
