/*
 * Binds one item layout, list_item_userinfo_favorites_layout, to typed fields for a thumbnail, a
 * cover container and three text views under a LinearLayout root. Either inflate overload builds
 * the tree and passes it to bind, and bind may also be called on an item view that was inflated
 * earlier. bind looks up the children in a fixed order and throws on the first missing id, so each
 * field of a returned object is non-null and set once.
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

public final class ListItemUserinfoFavoritesLayoutBinding implements ViewBinding {
  /**
   * The item's root; bind casts the view it receives to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUserinfoFavoriteThumb;

  @NonNull
  public final RelativeLayout rlCover;

  @NonNull
  public final TextView tvUserinfoFavoriteCount;

  @NonNull
  public final TextView tvUserinfoFavoriteName;

  @NonNull
  public final TextView tvUserinfoFavoriteTag;

  private ListItemUserinfoFavoritesLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivUserinfoFavoriteThumb, @NonNull RelativeLayout rlCover,
      @NonNull TextView tvUserinfoFavoriteCount, @NonNull TextView tvUserinfoFavoriteName,
      @NonNull TextView tvUserinfoFavoriteTag) {
    this.rootView = rootView;
    this.ivUserinfoFavoriteThumb = ivUserinfoFavoriteThumb;
    this.rlCover = rlCover;
    this.tvUserinfoFavoriteCount = tvUserinfoFavoriteCount;
    this.tvUserinfoFavoriteName = tvUserinfoFavoriteName;
    this.tvUserinfoFavoriteTag = tvUserinfoFavoriteTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemUserinfoFavoritesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attachToParent false lets the inflater build the root's layout params
   * from the parent without adding it; only true makes this method call addView, which then
   * requires a non-null parent.
   */
  @NonNull
  public static ListItemUserinfoFavoritesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_userinfo_favorites_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemUserinfoFavoritesLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each break skips the return and lands on the throw with id set to the view that was just
    // missed.
    missingId: {
      id = R.id.iv_userinfo_favorite_thumb;
      ImageView ivUserinfoFavoriteThumb = ViewBindings.findChildViewById(rootView, R.id.iv_userinfo_favorite_thumb);
      if (ivUserinfoFavoriteThumb == null) {
        break missingId;
      }

      id = R.id.rl_cover;
      RelativeLayout rlCover = ViewBindings.findChildViewById(rootView, R.id.rl_cover);
      if (rlCover == null) {
        break missingId;
      }

      id = R.id.tv_userinfo_favorite_count;
      TextView tvUserinfoFavoriteCount = ViewBindings.findChildViewById(rootView, R.id.tv_userinfo_favorite_count);
      if (tvUserinfoFavoriteCount == null) {
        break missingId;
      }

      id = R.id.tv_userinfo_favorite_name;
      TextView tvUserinfoFavoriteName = ViewBindings.findChildViewById(rootView, R.id.tv_userinfo_favorite_name);
      if (tvUserinfoFavoriteName == null) {
        break missingId;
      }

      id = R.id.tv_userinfo_favorite_tag;
      TextView tvUserinfoFavoriteTag = ViewBindings.findChildViewById(rootView, R.id.tv_userinfo_favorite_tag);
      if (tvUserinfoFavoriteTag == null) {
        break missingId;
      }

      // Every lookup succeeded here; the three TextView arguments share a type, so the compiler
      // does not check their order against the constructor's parameters.
      return new ListItemUserinfoFavoritesLayoutBinding((LinearLayout) rootView,
          ivUserinfoFavoriteThumb, rlCover, tvUserinfoFavoriteCount, tvUserinfoFavoriteName,
          tvUserinfoFavoriteTag);
    }
    // For example, a missing tv_userinfo_favorite_tag is the last check, reached only after the
    // four before it were found, and the message ends in package:id/tv_userinfo_favorite_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
