/*
 * Maps the share-dialog layout onto typed fields: a close icon, two RecyclerViews and a title
 * text. inflate builds the tree and hands its root to bind, which fills all four fields or throws.
 * The returned object keeps the root, and callers use the public fields to attach adapters and
 * listeners. The root must be a ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.R;

public final class DialogFtShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RecyclerView rvPlatform;

  @NonNull
  public final RecyclerView rvTools;

  @NonNull
  public final AppCompatTextView tvShareTitle;

  private DialogFtShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull RecyclerView rvPlatform,
      @NonNull RecyclerView rvTools, @NonNull AppCompatTextView tvShareTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rvPlatform = rvPlatform;
    this.rvTools = rvTools;
    this.tvShareTitle = tvShareTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFtShareBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached, and because there is no parent, its own layout_ attributes
    // are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFtShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters, so the inflater returns the root itself.
    // addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ft_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFtShareBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order and stop at the first absent view. If rvTools is missing, ivClose
    // and rvPlatform are found, tvShareTitle is never searched, and id still holds rvTools for the
    // message below.
    missingId: {
      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rvPlatform;
      RecyclerView rvPlatform = ViewBindings.findChildViewById(rootView, id);
      if (rvPlatform == null) {
        break missingId;
      }

      id = R.id.rvTools;
      RecyclerView rvTools = ViewBindings.findChildViewById(rootView, id);
      if (rvTools == null) {
        break missingId;
      }

      id = R.id.tvShareTitle;
      AppCompatTextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTitle == null) {
        break missingId;
      }

      // The root is cast only once all children exist; a root of another type throws
      // ClassCastException here.
      return new DialogFtShareBinding((ConstraintLayout) rootView, ivClose, rvPlatform, rvTools,
          tvShareTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
