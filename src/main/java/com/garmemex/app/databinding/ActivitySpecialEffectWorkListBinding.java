/*
 * Holds typed references to a FrameLayout and an AppCompatTextView inside the
 * activity_special_effect_work_list hierarchy, whose root is a ConstraintLayout. inflate builds
 * the hierarchy and passes its root to bind. bind requires both views, throws naming the first
 * missing one, and otherwise constructs the binding that getRoot later exposes.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ActivitySpecialEffectWorkListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flSpecialEffectWorkContent;

  @NonNull
  public final AppCompatTextView tvSpecialEffectWorkCloudSaveTip;

  private ActivitySpecialEffectWorkListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flSpecialEffectWorkContent,
      @NonNull AppCompatTextView tvSpecialEffectWorkCloudSaveTip) {
    this.rootView = rootView;
    this.flSpecialEffectWorkContent = flSpecialEffectWorkContent;
    this.tvSpecialEffectWorkCloudSaveTip = tvSpecialEffectWorkCloudSaveTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialEffectWorkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialEffectWorkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_special_effect_work_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialEffectWorkListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_special_effect_work_content;
      FrameLayout flSpecialEffectWorkContent = ViewBindings.findChildViewById(rootView, id);
      if (flSpecialEffectWorkContent == null) {
        break missingId;
      }

      id = R.id.tv_special_effect_work_cloud_save_tip;
      AppCompatTextView tvSpecialEffectWorkCloudSaveTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialEffectWorkCloudSaveTip == null) {
        break missingId;
      }

      // Both views were found; a root that is not a ConstraintLayout throws ClassCastException
      // here.
      return new ActivitySpecialEffectWorkListBinding((ConstraintLayout) rootView,
          flSpecialEffectWorkContent, tvSpecialEffectWorkCloudSaveTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
