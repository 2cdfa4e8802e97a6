/*
 * Binds the item_banner_ad layout: a RelativeLayout root holding four ImageViews, two
 * LinearLayouts and a TextView, collected into one holder of final references. inflate creates the
 * view tree, optionally attaches it to a parent, and passes it to bind. bind looks up the seven
 * children in a fixed order and either returns the holder or throws, naming the first id it could
 * not find. The holder keeps no other state, so its fields stay valid for as long as its view tree
 * does.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ItemBannerAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAdLogo;

  @NonNull
  public final ImageView ivAdMajorImage;

  @NonNull
  public final ImageView ivAppAdCover;

  @NonNull
  public final ImageView ivGdtCorner;

  @NonNull
  public final LinearLayout llAdRight;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvAdDownload;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
   */
  private ItemBannerAdBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAdLogo,
      @NonNull ImageView ivAdMajorImage, @NonNull ImageView ivAppAdCover,
      @NonNull ImageView ivGdtCorner, @NonNull LinearLayout llAdRight,
      @NonNull LinearLayout llContainer, @NonNull TextView tvAdDownload) {
    this.rootView = rootView;
    this.ivAdLogo = ivAdLogo;
    this.ivAdMajorImage = ivAdMajorImage;
    this.ivAppAdCover = ivAppAdCover;
    this.ivGdtCorner = ivGdtCorner;
    this.llAdRight = llAdRight;
    this.llContainer = llContainer;
    this.tvAdDownload = tvAdDownload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until the caller
   * adds it somewhere.
   */
  @NonNull
  public static ItemBannerAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand, so attachToParent alone controls
    // whether parent receives it.
    View root = inflater.inflate(R.layout.item_banner_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerAdBinding bind(@NonNull View rootView) {

    // The lookup order decides which id is reported when several are missing. With both iv_ad_logo
    // and tv_ad_download absent, the block exits at iv_ad_logo, and only that name appears in the
    // exception.
    int id;
    missingId: {
      id = R.id.iv_ad_logo;
      ImageView ivAdLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAdLogo == null) {
        break missingId;
      }

      id = R.id.iv_ad_major_image;
      ImageView ivAdMajorImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAdMajorImage == null) {
        break missingId;
      }

      id = R.id.iv_app_ad_cover;
      ImageView ivAppAdCover = ViewBindings.findChildViewById(rootView, id);
      if (ivAppAdCover == null) {
        break missingId;
      }

      id = R.id.iv_gdt_corner;
      ImageView ivGdtCorner = ViewBindings.findChildViewById(rootView, id);
      if (ivGdtCorner == null) {
        break missingId;
      }

      id = R.id.ll_ad_right;
      LinearLayout llAdRight = ViewBindings.findChildViewById(rootView, id);
      if (llAdRight == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_ad_download;
      TextView tvAdDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvAdDownload == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all children are found. A root of another
      // type that has all seven ids therefore fails here with ClassCastException, not with the
      // missing-id error.
      return new ItemBannerAdBinding((RelativeLayout) rootView, ivAdLogo, ivAdMajorImage,
          ivAppAdCover, ivGdtCorner, llAdRight, llContainer, tvAdDownload);
    }
    // id still holds the id whose lookup broke out of the block, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
