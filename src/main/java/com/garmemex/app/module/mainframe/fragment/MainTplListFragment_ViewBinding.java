/*
 * Looks up every view the fragment needs in the inflated layout, stores each one in a field of the
 * fragment, and attaches click handlers to three of them. unbind() later clears those fields and
 * handlers. Each click handler wraps one fragment method in a MethodExecutor and builds a
 * ClickSession with a single checkLightClick condition. It then hands the session to the
 * fragment's onPreClick, session.proceed(true) and onPostClick, in that order. Between
 * construction and unbind() this binding holds the fragment and the three clickable views.
 */
package com.garmemex.app.module.mainframe.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.ui.SuperViewPager;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.prilanor.android.ui.draglib.scrollable.DragScrollableLayout;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;
import com.youth.banner.Banner;

/**
 * Binds the views and click handlers of MainTplListFragment from a layout root and releases them
 * again in unbind().
 */
public class MainTplListFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind(); null here marks the bindings as already
   * released.
   */
  private MainTplListFragment target;

  /**
   * The three clickable views are kept here only so that unbind() can detach their listeners later.
   */
  private View viewGotoVip;

  private View viewSearch;

  private View viewCloudRenderTaskTip;

  /**
   * Must run on the UI thread after the layout under source is inflated, because every lookup
   * below is required and fails at once if an id is absent.
   */
  @UiThread
  public MainTplListFragment_ViewBinding(final MainTplListFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws IllegalStateException when the id is missing or
    // the view is of another type; the quoted string names the field in that message.
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_main_tpl_shop_histroy, "field 'ivVip'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.dslContainer = Utils.findRequiredViewAsType(source,R.id.dsl_main_tpl_container, "field 'dslContainer'", DragScrollableLayout.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.scrollable_head, "field 'llHead'", LinearLayout.class);
    target.mAdBanner = Utils.findRequiredViewAsType(source, R.id.bv_main_tpl_list_banner, "field 'mAdBanner'", Banner.class);
    target.rvCollection = Utils.findRequiredViewAsType(source,R.id.rv_main_tpl_list_collection, "field 'rvCollection'", RecyclerViewWrapper.class);
    target.llListContainer = Utils.findRequiredViewAsType(source, R.id.scrollable_page, "field 'llListContainer'", LinearLayout.class);
    target.pstsRecommendMenu = Utils.findRequiredViewAsType(source, R.id.pstp_main_tpl_list_recommend_menu, "field 'pstsRecommendMenu'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source,R.id.vp_main_tpl_list, "field 'viewPager'", SuperViewPager.class);
    target.refreshStateView = Utils.findRequiredViewAsType(source, R.id.common_refresh_state_view, "field 'refreshStateView'", RefreshStateView.class);
    // This one view is both a field and a click target, so it is found untyped first and then cast
    // separately; the description mentions both uses for error messages.
    view = Utils.findRequiredView(source, R.id.rl_cloud_render_task_state_tip_group, "field 'rlCloudRenderTaskTip' and method 'onCloudRenderTaskTip'");
    target.rlCloudRenderTaskTip = Utils.castView(view, R.id.rl_cloud_render_task_state_tip_group, "field 'rlCloudRenderTaskTip'", RelativeLayout.class);
    // Kept so that unbind() can detach the listener.
    viewCloudRenderTaskTip = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind() sets this listener to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click runs through the fragment's pre/post hooks, gated by checkLightClick
        Condition[] conditions = new Condition[1];
        // The executor defers the actual call to onCloudRenderTaskTip until the session decides to
        // run it.
        MethodExecutor executor = new MethodExecutor("onCloudRenderTaskTip") {
          @Override
          protected Object execute() {
            target.onCloudRenderTaskTip();
            return null;
          }
        };
        // The conditions array is passed in while still empty. Its single slot is filled just
        // below, because that Condition needs a reference to this session and so cannot exist
        // before it.
        final ClickSession session = new ClickSession(target, p0, "", new String[0], conditions, executor, false);
        conditions[0] = new Condition("checkLightClick") {
          @Override
          protected boolean check() {
            return target.checkLightClick(session);
          }
        };
        // onPreClick always runs. onPostClick runs only when session.proceed(true) returns true.
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    target.ivCloudRenderTaskTipTopic = Utils.findRequiredViewAsType(source, R.id.iv_cloud_render_task_tip_topic, "field 'ivCloudRenderTaskTipTopic'", ImageView.class);
    target.tvCloudRenderTaskTipStatus = Utils.findRequiredViewAsType(source,R.id.tv_cloud_render_task_tip_content, "field 'tvCloudRenderTaskTipStatus'", TextView.class);
    target.ivCloudRenderTaskTipStatusIcon = Utils.findRequiredViewAsType(source,R.id.iv_cloud_render_task_tip_arrow, "field 'ivCloudRenderTaskTipStatusIcon'", ImageView.class);
    target.ivCloudRenderTipLoading = Utils.findRequiredViewAsType(source, R.id.iv_cloud_render_task_tip_loading, "field 'ivCloudRenderTipLoading'", ImageView.class);
    // The search area is only a click target, with no field on the fragment, so no cast follows.
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'performSearchClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same session setup as the cloud render tip, but the executor calls performSearchClick.
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("performSearchClick") {
          @Override
          protected Object execute() {
            target.performSearchClick();
            return null;
          }
        };
        final ClickSession session = new ClickSession(target, p0, "", new String[0], conditions, executor, false);
        conditions[0] = new Condition("checkLightClick") {
          @Override
          protected boolean check() {
            return target.checkLightClick(session);
          }
        };
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
    // The left search layout opens gotoVip. The ImageView bound as ivVip sits under a different id
    // and has no listener here.
    view = Utils.findRequiredView(source, R.id.rl_main_tpl_search_left_layout, "method 'gotoVip'");
    viewGotoVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same pattern again: one checkLightClick condition, filled in after the session is
        // created.
        Condition[] conditions = new Condition[1];
        MethodExecutor executor = new MethodExecutor("gotoVip") {
          @Override
          protected Object execute() {
            target.gotoVip();
            return null;
          }
        };
        final ClickSession session = new ClickSession(target, p0, "", new String[0], conditions, executor, false);
        conditions[0] = new Condition("checkLightClick") {
          @Override
          protected boolean check() {
            return target.checkLightClick(session);
          }
        };
        target.onPreClick(session);
        if (session.proceed(true)) {
          target.onPostClick(session);
        }
      }
    });
  }

  /**
   * Subclasses that override unbind() must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainTplListFragment target = this.target;
    // A second unbind() call fails here instead of passing silently, since target was set to null
    // by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so any later call hits the check above.
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be collected while the fragment
    // itself lives on.
    target.ivVip = null;
    target.tvSearch = null;
    target.dslContainer = null;
    target.llHead = null;
    target.mAdBanner = null;
    target.rvCollection = null;
    target.llListContainer = null;
    target.pstsRecommendMenu = null;
    target.viewPager = null;
    target.refreshStateView = null;
    target.rlCloudRenderTaskTip = null;
    target.ivCloudRenderTaskTipTopic = null;
    target.tvCloudRenderTaskTipStatus = null;
    target.ivCloudRenderTaskTipStatusIcon = null;
    target.ivCloudRenderTipLoading = null;

    // Removing the listeners drops their captured reference to the fragment. The field is then
    // nulled so this binding no longer holds the view.
    viewCloudRenderTaskTip.setOnClickListener(null);
    viewCloudRenderTaskTip = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewGotoVip.setOnClickListener(null);
    viewGotoVip = null;
  }
}
