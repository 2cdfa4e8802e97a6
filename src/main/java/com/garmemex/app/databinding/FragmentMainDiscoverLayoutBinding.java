/*
 * Binds fragment_main_discover_layout, a LinearLayout root holding a RefreshStateView, a
 * MediaToolsEntryView, a PagerSlidingTabStrip, a TextView and a SuperViewPager. inflate produces
 * the view tree and passes it to bind. bind looks up the five children in declaration order and
 * only then runs the private constructor, so every public field of a finished binding is non-null.
 * Both inflate overloads end in the same bind call, so a layout that lacks any child fails the
 * same way whichever entry point is used.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.SuperViewPager;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;
import com.garmemex.app.module.mainframe.widget.MediaToolsEntryView;

public final class FragmentMainDiscoverLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view fields are final and set once by the private constructor; callers can read them but
   * cannot replace them.
   */
  @NonNull
  public final RefreshStateView commonRefreshStateView;

  @NonNull
  public final MediaToolsEntryView mtvFragmentToolsEntryContainer;

  @NonNull
  public final PagerSlidingTabStrip pstbDiscoverMainNavition;

  @NonNull
  public final TextView tvDiscoverMainTitleBar;

  @NonNull
  public final SuperViewPager vpDiscoverMainContent;

  private FragmentMainDiscoverLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RefreshStateView commonRefreshStateView,
      @NonNull MediaToolsEntryView mtvFragmentToolsEntryContainer,
      @NonNull PagerSlidingTabStrip pstbDiscoverMainNavition,
      @NonNull TextView tvDiscoverMainTitleBar, @NonNull SuperViewPager vpDiscoverMainContent) {
    this.rootView = rootView;
    this.commonRefreshStateView = commonRefreshStateView;
    this.mtvFragmentToolsEntryContainer = mtvFragmentToolsEntryContainer;
    this.pstbDiscoverMainNavition = pstbDiscoverMainNavition;
    this.tvDiscoverMainTitleBar = tvDiscoverMainTitleBar;
    this.vpDiscoverMainContent = vpDiscoverMainContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainDiscoverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment; the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainDiscoverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_discover_layout, parent, false);
    // Attaching here rather than through the inflater keeps the returned binding's root as the
    // inflated view; parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainDiscoverLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // id is overwritten before every lookup, so after a break it still holds the ID that failed.
    // For example, if both the tab strip and the view pager are missing, id is
    // pstb_discover_main_navition when the block exits, and only that name appears in the message.
    missingId: {
      id = R.id.common_refresh_state_view;
      RefreshStateView commonRefreshStateView = ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      id = R.id.mtv_fragment_tools_entry_container;
      MediaToolsEntryView mtvFragmentToolsEntryContainer = ViewBindings.findChildViewById(rootView, id);
      if (mtvFragmentToolsEntryContainer == null) {
        break missingId;
      }

      id = R.id.pstb_discover_main_navition;
      PagerSlidingTabStrip pstbDiscoverMainNavition = ViewBindings.findChildViewById(rootView, id);
      if (pstbDiscoverMainNavition == null) {
        break missingId;
      }

      id = R.id.tv_discover_main_title_bar;
      TextView tvDiscoverMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscoverMainTitleBar == null) {
        break missingId;
      }

      id = R.id.vp_discover_main_content;
      SuperViewPager vpDiscoverMainContent = ViewBindings.findChildViewById(rootView, id);
      if (vpDiscoverMainContent == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast assumes a LinearLayout root and
      // throws ClassCastException otherwise.
      return new FragmentMainDiscoverLayoutBinding((LinearLayout) rootView,
          commonRefreshStateView, mtvFragmentToolsEntryContainer, pstbDiscoverMainNavition,
          tvDiscoverMainTitleBar, vpDiscoverMainContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
