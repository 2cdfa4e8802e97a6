/*
 * Maps the title-bar layout onto typed fields for the back, options, title and debug-URL texts,
 * two containers and a divider line. Unlike the other bindings, inflate places the layout straight
 * into a caller-supplied parent and then binds that parent. The parent itself therefore becomes
 * the root, and bind must find all seven children among its descendants. bind accepts any View as
 * root and does no cast.
 */
package com.prilanor.android.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.R;

import java.util.Objects;

public final class DpActionTitleBarBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the caller passed to inflate or
   * bind, not a view created by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flCenterContainer;

  @NonNull
  public final LinearLayout flRightContainer;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvOptions;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleDebugUrl;

  @NonNull
  public final View viewTitleBarDriverLine;

  private DpActionTitleBarBinding(@NonNull View rootView,
      @NonNull FrameLayout flCenterContainer, @NonNull LinearLayout flRightContainer,
      @NonNull TextView tvBack, @NonNull TextView tvOptions, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleDebugUrl, @NonNull View viewTitleBarDriverLine) {
    this.rootView = rootView;
    this.flCenterContainer = flCenterContainer;
    this.flRightContainer = flRightContainer;
    this.tvBack = tvBack;
    this.tvOptions = tvOptions;
    this.tvTitle = tvTitle;
    this.tvTitleDebugUrl = tvTitleDebugUrl;
    this.viewTitleBarDriverLine = viewTitleBarDriverLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DpActionTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This variant has no parentless form. A null parent fails here with the message "parent"
    // before any inflation takes place.
    Objects.requireNonNull(parent, "parent");
    // Inflating with attachment adds the layout's views into parent, and the returned value is
    // ignored because bind works on parent.
    inflater.inflate(R.layout.dp_action_title_bar, parent);
    // Binding parent means that getRoot returns the caller's own ViewGroup, and that lookups
    // search every descendant of it, including views that were there before.
    return bind(parent);
  }

  @NonNull
  public static DpActionTitleBarBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Seven lookups run in field order. If tv_options is absent, the two containers and tv_back
    // have been found, tv_title and the later lookups never run, and the exception names
    // tv_options.
    missingId: {
      id = R.id.fl_center_container;
      FrameLayout flCenterContainer = ViewBindings.findChildViewById(rootView, id);
      if (flCenterContainer == null) {
        break missingId;
      }

      id = R.id.fl_right_container;
      LinearLayout flRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRightContainer == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_options;
      TextView tvOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvOptions == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_debug_url;
      TextView tvTitleDebugUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDebugUrl == null) {
        break missingId;
      }

      id = R.id.view_title_bar_driver_line;
      View viewTitleBarDriverLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTitleBarDriverLine == null) {
        break missingId;
      }

      // The root is passed through uncast, so this step cannot fail on type.
      return new DpActionTitleBarBinding(rootView, flCenterContainer, flRightContainer, tvBack,
          tvOptions, tvTitle, tvTitleDebugUrl, viewTitleBarDriverLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
