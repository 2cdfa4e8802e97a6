/*
 * Binds the promote preview layout to typed fields: a close image, a Layer grouping the close
 * controls, a title group view and a ViewPager2 for the content pages, all under a
 * ConstraintLayout root. Both inflate overloads inflate the layout unattached and pass its root to
 * bind, which resolves the four children by id in declaration order and stops at the first one not
 * found. The private constructor therefore only ever receives non-null views, and getRoot returns
 * the same root that bind was given.
 */
package com.prilanor.android.module.promote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prilanor.android.module.promote.R;

public final class ActivityPromotePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPromotePreviewClose;

  @NonNull
  public final Layer layerPromotePreviewCloseGroup;

  @NonNull
  public final View viewPromotePreviewTitleGroup;

  @NonNull
  public final ViewPager2 vp2PromotePreviewContent;

  /**
   * Reached only from bind once all four lookups have succeeded.
   */
  private ActivityPromotePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPromotePreviewClose,
      @NonNull Layer layerPromotePreviewCloseGroup, @NonNull View viewPromotePreviewTitleGroup,
      @NonNull ViewPager2 vp2PromotePreviewContent) {
    this.rootView = rootView;
    this.ivPromotePreviewClose = ivPromotePreviewClose;
    this.layerPromotePreviewCloseGroup = layerPromotePreviewCloseGroup;
    this.viewPromotePreviewTitleGroup = viewPromotePreviewTitleGroup;
    this.vp2PromotePreviewContent = vp2PromotePreviewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromotePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromotePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added by addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_promote_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromotePreviewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to that view's id, which the code
    // after it reports.
    missingId: {
      id = R.id.iv_promote_preview_close;
      AppCompatImageView ivPromotePreviewClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPromotePreviewClose == null) {
        break missingId;
      }

      id = R.id.layer_promote_preview_close_group;
      // Layer is a ConstraintLayout helper; it is found by id like any other child view.
      Layer layerPromotePreviewCloseGroup = ViewBindings.findChildViewById(rootView, id);
      if (layerPromotePreviewCloseGroup == null) {
        break missingId;
      }

      id = R.id.view_promote_preview_title_group;
      View viewPromotePreviewTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewPromotePreviewTitleGroup == null) {
        break missingId;
      }

      id = R.id.vp2_promote_preview_content;
      ViewPager2 vp2PromotePreviewContent = ViewBindings.findChildViewById(rootView, id);
      if (vp2PromotePreviewContent == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityPromotePreviewBinding((ConstraintLayout) rootView, ivPromotePreviewClose,
          layerPromotePreviewCloseGroup, viewPromotePreviewTitleGroup, vp2PromotePreviewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Carries the resource name, ending in :id/vp2_promote_preview_content when only the pager is
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
