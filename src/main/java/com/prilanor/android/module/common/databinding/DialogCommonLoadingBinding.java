/*
 * Maps the loading-dialog layout onto typed fields. inflate builds the view tree from the layout
 * resource, attaches it on request, and passes the root to bind. bind finds the icon, cancel text,
 * hint text and divider among the root's descendants and wraps them together with the root. bind
 * throws unless the root is a LinearLayout and all four children are present.
 */
package com.prilanor.android.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.glide.lottie.LocalLottieAnimationView;
import com.prilanor.android.module.common.R;

public final class DialogCommonLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LocalLottieAnimationView ivLoadingIcon;

  @NonNull
  public final TextView uiTvLoadingCancel;

  @NonNull
  public final TextView uiTvLoadingHint;

  @NonNull
  public final View viewLine;

  private DialogCommonLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LocalLottieAnimationView ivLoadingIcon, @NonNull TextView uiTvLoadingCancel,
      @NonNull TextView uiTvLoadingHint, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivLoadingIcon = ivLoadingIcon;
    this.uiTvLoadingCancel = uiTvLoadingCancel;
    this.uiTvLoadingHint = uiTvLoadingHint;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater applies none of the root element's layout_ attributes, so the
    // caller must supply layout parameters when it adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout parameters for
    // the root and still return the root itself rather than the parent. Attaching by hand
    // afterwards keeps the root as the view handed to bind. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_common_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonLoadingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Each step stores its ID in id before the lookup, so id names the failed view when a break
    // leaves the block. For example, if ui_tv_loading_hint is absent, the icon and cancel lookups
    // have already passed, the divider lookup never runs, and the message names
    // ui_tv_loading_hint.
    missingId: {
      id = R.id.iv_loading_icon;
      LocalLottieAnimationView ivLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingIcon == null) {
        break missingId;
      }

      id = R.id.ui_tv_loading_cancel;
      TextView uiTvLoadingCancel = ViewBindings.findChildViewById(rootView, id);
      if (uiTvLoadingCancel == null) {
        break missingId;
      }

      id = R.id.ui_tv_loading_hint;
      TextView uiTvLoadingHint = ViewBindings.findChildViewById(rootView, id);
      if (uiTvLoadingHint == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast runs only after every child is found, and it throws ClassCastException if the
      // root is not a LinearLayout.
      return new DialogCommonLoadingBinding((LinearLayout) rootView, ivLoadingIcon,
          uiTvLoadingCancel, uiTvLoadingHint, viewLine);
    }
    // getResourceName returns the full name, including package and type, so the message names the
    // exact missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
