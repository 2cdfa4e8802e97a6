/*
 * Holds typed references to the activity_test_tt_ad layout: its root FrameLayout and the
 * FrameLayout with id fl_test_tt_ad inside it. Both inflate overloads build the view tree and pass
 * its root to bind. bind looks the child up and either returns a binding or throws.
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

public final class ActivityTestTtAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flTestTtAd;

  private ActivityTestTtAdBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flTestTtAd) {
    this.rootView = rootView;
    this.flTestTtAd = flTestTtAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestTtAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestTtAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, because attaching is left to the next step.
    // Passing attachToParent as true with a null parent therefore fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_test_tt_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestTtAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_test_tt_ad;
      FrameLayout flTestTtAd = ViewBindings.findChildViewById(rootView, id);
      if (flTestTtAd == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivityTestTtAdBinding((FrameLayout) rootView, flTestTtAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
