/*
 * Binds the media laboratory layout to typed fields: three CommonFunctionItemView rows and a hint
 * TextView under a LinearLayout root. inflate builds the tree from
 * R.layout.activity_media_laboratory_layout and hands the root to bind. bind checks each of the
 * four children in a fixed order and constructs the binding only when all are found. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.CommonFunctionItemView;
import com.garmemex.app.R;

public final class ActivityMediaLaboratoryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * CommonFunctionItemView comes from a separate library package. Each of the three row fields
   * must match that class in the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CommonFunctionItemView mfvMediaLaboratoryVideoDef;

  @NonNull
  public final CommonFunctionItemView mfvMediaLaboratoryVideoHeigh;

  @NonNull
  public final CommonFunctionItemView mfvMediaLaboratoryVideoHeighSoft;

  @NonNull
  public final TextView tvMediaLaboratoryVideoModeHint;

  private ActivityMediaLaboratoryLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CommonFunctionItemView mfvMediaLaboratoryVideoDef,
      @NonNull CommonFunctionItemView mfvMediaLaboratoryVideoHeigh,
      @NonNull CommonFunctionItemView mfvMediaLaboratoryVideoHeighSoft,
      @NonNull TextView tvMediaLaboratoryVideoModeHint) {
    this.rootView = rootView;
    this.mfvMediaLaboratoryVideoDef = mfvMediaLaboratoryVideoDef;
    this.mfvMediaLaboratoryVideoHeigh = mfvMediaLaboratoryVideoHeigh;
    this.mfvMediaLaboratoryVideoHeighSoft = mfvMediaLaboratoryVideoHeighSoft;
    this.tvMediaLaboratoryVideoModeHint = tvMediaLaboratoryVideoModeHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaLaboratoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: no parent, so nothing is attached and the root gets no parent-supplied
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaLaboratoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // casts to LinearLayout.
    View root = inflater.inflate(R.layout.activity_media_laboratory_layout, parent, false);
    // When attachToParent is true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaLaboratoryLayoutBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.mfv_media_laboratory_video_def;
      CommonFunctionItemView mfvMediaLaboratoryVideoDef = ViewBindings.findChildViewById(rootView, id);
      if (mfvMediaLaboratoryVideoDef == null) {
        break missingId;
      }

      id = R.id.mfv_media_laboratory_video_heigh;
      CommonFunctionItemView mfvMediaLaboratoryVideoHeigh = ViewBindings.findChildViewById(rootView, id);
      if (mfvMediaLaboratoryVideoHeigh == null) {
        break missingId;
      }

      // If only this view is absent, the two earlier lookups succeed, id ends as
      // R.id.mfv_media_laboratory_video_heigh_soft, and the message names it.
      id = R.id.mfv_media_laboratory_video_heigh_soft;
      CommonFunctionItemView mfvMediaLaboratoryVideoHeighSoft = ViewBindings.findChildViewById(rootView, id);
      if (mfvMediaLaboratoryVideoHeighSoft == null) {
        break missingId;
      }

      id = R.id.tv_media_laboratory_video_mode_hint;
      TextView tvMediaLaboratoryVideoModeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaLaboratoryVideoModeHint == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null. The root cast runs last, so a wrong
      // root type surfaces only once every child is found.
      return new ActivityMediaLaboratoryLayoutBinding((LinearLayout) rootView,
          mfvMediaLaboratoryVideoDef, mfvMediaLaboratoryVideoHeigh, mfvMediaLaboratoryVideoHeighSoft,
          tvMediaLaboratoryVideoModeHint);
    }
    // getResourceName converts the id left from the failed lookup into its full name, in
    // package:id/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
