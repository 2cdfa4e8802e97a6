/*
 * Binds the dialog_guide_vidieo_list layout, whose RelativeLayout root must contain ivContent and
 * tvKnows. The two inflate overloads inflate the layout and hand it to bind. bind resolves both
 * children by ID in a fixed order and either returns a holder with all of them or throws, so a
 * returned instance never has an unset field.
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

public final class DialogGuideVidieoListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final TextView tvKnows;

  private DialogGuideVidieoListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivContent, @NonNull TextView tvKnows) {
    this.rootView = rootView;
    this.ivContent = ivContent;
    this.tvKnows = tvKnows;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuideVidieoListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the layout's root element are not turned into
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuideVidieoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_guide_vidieo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuideVidieoListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single failure exit: each lookup stores its ID in id first, so the
    // break leaves the missing view's ID for the message below.
    missingId: {
      id = R.id.ivContent;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.tvKnows;
      TextView tvKnows = ViewBindings.findChildViewById(rootView, id);
      if (tvKnows == null) {
        break missingId;
      }

      return new DialogGuideVidieoListBinding((RelativeLayout) rootView, ivContent, tvKnows);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
