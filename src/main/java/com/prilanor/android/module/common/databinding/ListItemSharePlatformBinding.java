/*
 * Maps a share-platform list item onto typed fields: a background view, a platform icon and a
 * platform name. inflate creates the tree and passes its root to bind. bind requires a
 * ConstraintLayout root holding all three children. An adapter can inflate one binding per row and
 * fill the icon and name through the fields.
 */
package com.prilanor.android.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.R;
import com.noober.background.view.BLView;

public final class ListItemSharePlatformBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLView bgPlatform;

  @NonNull
  public final AppCompatImageView ivPlatform;

  @NonNull
  public final AppCompatTextView tvPlatform;

  private ListItemSharePlatformBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLView bgPlatform, @NonNull AppCompatImageView ivPlatform,
      @NonNull AppCompatTextView tvPlatform) {
    this.rootView = rootView;
    this.bgPlatform = bgPlatform;
    this.ivPlatform = ivPlatform;
    this.tvPlatform = tvPlatform;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSharePlatformBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root's layout_ attributes are not applied; a list adapter
    // usually prefers the three-argument form with its parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSharePlatformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, and attach stays off, so the row is returned
    // unattached. This matches how a RecyclerView adapter must return item views, leaving
    // attachment to the list. Adding manually needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_share_platform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSharePlatformBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // If ivPlatform is missing, bgPlatform has been found, tvPlatform is never searched, and id
    // holds ivPlatform for the message.
    missingId: {
      id = R.id.bgPlatform;
      BLView bgPlatform = ViewBindings.findChildViewById(rootView, id);
      if (bgPlatform == null) {
        break missingId;
      }

      id = R.id.ivPlatform;
      AppCompatImageView ivPlatform = ViewBindings.findChildViewById(rootView, id);
      if (ivPlatform == null) {
        break missingId;
      }

      id = R.id.tvPlatform;
      AppCompatTextView tvPlatform = ViewBindings.findChildViewById(rootView, id);
      if (tvPlatform == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all three lookups succeed, and it throws
      // ClassCastException for another root type.
      return new ListItemSharePlatformBinding((ConstraintLayout) rootView, bgPlatform, ivPlatform,
          tvPlatform);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
