/*
 * Wraps the item_common_banner layout, whose root view is itself a Banner, so no child lookup is
 * needed. inflate creates that view, optionally attaches it to a parent, and passes it to bind,
 * which checks it for null and casts it.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmemex.app.R;
import com.youth.banner.Banner;

public final class ItemCommonBannerBinding implements ViewBinding {
  @NonNull
  private final Banner rootView;

  @NonNull
  public final Banner banner;

  /**
   * rootView and banner receive the same object, so both fields point at one Banner.
   */
  private ItemCommonBannerBinding(@NonNull Banner rootView, @NonNull Banner banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public Banner getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_common_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonBannerBinding bind(@NonNull View rootView) {
    // Annotations are not enforced at run time, so this check turns a null argument into an NPE
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Banner fails here with ClassCastException.
    Banner banner = (Banner) rootView;

    return new ItemCommonBannerBinding((Banner) rootView, banner);
  }
}
