/*
 * Holds typed references to the views of the dialog_guide_make_vidieo layout: its RelativeLayout
 * root plus ivGuideContent and tvKnows. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up each required child by ID once and wraps them all, so callers
 * then use the public final fields instead of repeated findViewById calls.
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

public final class DialogGuideMakeVidieoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGuideContent;

  @NonNull
  public final TextView tvKnows;

  private DialogGuideMakeVidieoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivGuideContent, @NonNull TextView tvKnows) {
    this.rootView = rootView;
    this.ivGuideContent = ivGuideContent;
    this.tvKnows = tvKnows;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuideMakeVidieoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuideMakeVidieoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because passing true would make inflate return parent
    // rather than the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.dialog_guide_make_vidieo, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent or addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuideMakeVidieoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivGuideContent;
      ImageView ivGuideContent = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideContent == null) {
        break missingId;
      }

      id = R.id.tvKnows;
      TextView tvKnows = ViewBindings.findChildViewById(rootView, id);
      if (tvKnows == null) {
        break missingId;
      }

      return new DialogGuideMakeVidieoBinding((RelativeLayout) rootView, ivGuideContent, tvKnows);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
