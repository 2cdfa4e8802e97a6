/*
 * Gives typed access to the user bill list layout: a FrameLayout root holding one
 * RefreshStateView. The inflate methods inflate the layout detached and pass it to bind, which
 * finds that one child by id or throws with its resource name.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public final class FragmentUserBillListLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RefreshStateView commonRefreshStateView;

  private FragmentUserBillListLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RefreshStateView commonRefreshStateView) {
    this.rootView = rootView;
    this.commonRefreshStateView = commonRefreshStateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserBillListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so layout attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBillListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned and attached by hand; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_bill_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserBillListLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    // With a single lookup, any break leaves id at R.id.common_refresh_state_view, and that is the
    // name reported below.
    missingId: {
      id = R.id.common_refresh_state_view;
      RefreshStateView commonRefreshStateView = (RefreshStateView) ViewBindings.findChildViewById(rootView, id);
      if (commonRefreshStateView == null) {
        break missingId;
      }

      // The root is cast without a lookup; a root that is not a FrameLayout throws
      // ClassCastException.
      return new FragmentUserBillListLayoutBinding((FrameLayout) rootView, commonRefreshStateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
