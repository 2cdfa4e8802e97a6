/*
 * Holds the activity_show_ad hierarchy, whose root is a RelativeLayout, together with one required
 * ADView found inside it; inflate builds the hierarchy and bind checks for the ADView before
 * constructing the binding.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;
import com.garmemex.app.module.splash.widget.ADView;

public final class ActivityShowAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ADView adView;

  @NonNull
  public final RelativeLayout rlRootView;

  private ActivityShowAdBinding(@NonNull RelativeLayout rootView, @NonNull ADView adView,
      @NonNull RelativeLayout rlRootView) {
    this.rootView = rootView;
    this.adView = adView;
    this.rlRootView = rlRootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the RelativeLayout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_show_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowAdBinding bind(@NonNull View rootView) {
    // With a single lookup no labeled block is needed: a missing ad_view is reported at once with
    // its resource name in the message.
    ADView adView = ViewBindings.findChildViewById(rootView, R.id.ad_view);
    if (adView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.ad_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is not searched for; rlRootView is the root itself, so rlRootView and getRoot()
    // refer to the same object.
    RelativeLayout rlRootView = (RelativeLayout) rootView;

    return new ActivityShowAdBinding((RelativeLayout) rootView, adView, rlRootView);
  }
}
