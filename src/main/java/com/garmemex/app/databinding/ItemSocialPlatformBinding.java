/*
 * Binds the item_social_platform layout, a RelativeLayout root holding an ImageView and a
 * TextView, to typed references. inflate builds the tree and passes it to bind. bind finds both
 * children by id and throws a NullPointerException naming the first missing one. The root is
 * reachable both as getRoot and as rlRoot.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ItemSocialPlatformBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAction;

  /**
   * Set in bind by casting the root, so it is the same object getRoot returns, not a separate
   * child view.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvAction;

  private ItemSocialPlatformBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAction,
      @NonNull RelativeLayout rlRoot, @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.ivAction = ivAction;
    this.rlRoot = rlRoot;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialPlatformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialPlatformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but left detached. The addView below runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_social_platform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialPlatformBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_action;
      ImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after iv_action was found and
      // before tv_action is checked.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      return new ItemSocialPlatformBinding((RelativeLayout) rootView, ivAction, rlRoot, tvAction);
    }
    // For example, if tv_action is missing, the message ends in id/tv_action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
