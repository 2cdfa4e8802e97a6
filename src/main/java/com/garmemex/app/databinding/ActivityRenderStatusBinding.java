/*
 * Binds the activity_render_status layout, whose root is a ConstraintLayout exposed both through
 * getRoot and as the public field clRoot. The remaining eight fields are children looked up by id
 * in bind, which either builds the holder or throws naming the first missing id; inflate only
 * creates the tree and delegates to bind. Unlike the other bindings here, the root cast runs
 * before any child lookup.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cpiz.android.bubbleview.BubbleTextView;
import com.garmemex.app.R;

public final class ActivityRenderStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; having both lets callers reach the root either through getRoot or
   * by this field.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView icBack;

  @NonNull
  public final ImageView icHomepage;

  @NonNull
  public final ImageView ivCover;

  /**
   * Typed as plain View, so callers get only View methods for it without a cast.
   */
  @NonNull
  public final View ivCoverMask;

  @NonNull
  public final ConstraintLayout layoutRendering;

  @NonNull
  public final BubbleTextView tvHomepage;

  @NonNull
  public final TextView tvRenderingMsg;

  @NonNull
  public final TextView tvRenderingTitle;

  /**
   * Receives rootView and clRoot separately although bind passes the same object for both.
   */
  private ActivityRenderStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView icBack, @NonNull ImageView icHomepage,
      @NonNull ImageView ivCover, @NonNull View ivCoverMask,
      @NonNull ConstraintLayout layoutRendering, @NonNull BubbleTextView tvHomepage,
      @NonNull TextView tvRenderingMsg, @NonNull TextView tvRenderingTitle) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.icBack = icBack;
    this.icHomepage = icHomepage;
    this.ivCover = ivCover;
    this.ivCoverMask = ivCoverMask;
    this.layoutRendering = layoutRendering;
    this.tvHomepage = tvHomepage;
    this.tvRenderingMsg = tvRenderingMsg;
    this.tvRenderingTitle = tvRenderingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRenderStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRenderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the optional parent supplies layout parameters, and attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_render_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRenderStatusBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The root itself is the clRoot view, so it is taken by casting rather than by lookup; a
      // root that is not a ConstraintLayout throws ClassCastException here, before any child is
      // checked.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.ic_back;
      // Each lookup searches only below the root; for example, a layout lacking iv_cover leaves id
      // at R.id.iv_cover and skips the five later checks.
      ImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.ic_homepage;
      ImageView icHomepage = ViewBindings.findChildViewById(rootView, id);
      if (icHomepage == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_cover_mask;
      View ivCoverMask = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverMask == null) {
        break missingId;
      }

      id = R.id.layout_rendering;
      // A nested ConstraintLayout; finding it only proves it exists, and its own children are not
      // checked here.
      ConstraintLayout layoutRendering = ViewBindings.findChildViewById(rootView, id);
      if (layoutRendering == null) {
        break missingId;
      }

      id = R.id.tv_homepage;
      BubbleTextView tvHomepage = ViewBindings.findChildViewById(rootView, id);
      if (tvHomepage == null) {
        break missingId;
      }

      id = R.id.tv_rendering_msg;
      TextView tvRenderingMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvRenderingMsg == null) {
        break missingId;
      }

      id = R.id.tv_rendering_title;
      TextView tvRenderingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRenderingTitle == null) {
        break missingId;
      }

      // Repeats the cast already done on the same object above, so it cannot fail at this point.
      return new ActivityRenderStatusBinding((ConstraintLayout) rootView, clRoot, icBack,
          icHomepage, ivCover, ivCoverMask, layoutRendering, tvHomepage, tvRenderingMsg,
          tvRenderingTitle);
    }
    // id still holds the id of the failed lookup, which getResourceName turns into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
