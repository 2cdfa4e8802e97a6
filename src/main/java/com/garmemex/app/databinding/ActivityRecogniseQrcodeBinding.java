/*
 * Binds the activity_recognise_qrcode layout to typed fields: a RelativeLayout root, a CropLayout
 * from the app's qrcode module, one ImageView and six TextViews. Construction always goes through
 * bind, either directly on an existing view or via inflate, and bind throws naming the first child
 * id it cannot find. Because every lookup precedes the constructor, a returned holder has all
 * eight child fields set.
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
import com.garmemex.app.module.media.qrcode.widget.CropLayout;

public final class ActivityRecogniseQrcodeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CropLayout cropLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvRecogniseSuccess;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvSwitch;

  /**
   * Argument order matches both the field order and the order of lookups in bind.
   */
  private ActivityRecogniseQrcodeBinding(@NonNull RelativeLayout rootView,
      @NonNull CropLayout cropLayout, @NonNull ImageView ivBack, @NonNull TextView tvMore,
      @NonNull TextView tvNext, @NonNull TextView tvNote, @NonNull TextView tvRecogniseSuccess,
      @NonNull TextView tvStart, @NonNull TextView tvSwitch) {
    this.rootView = rootView;
    this.cropLayout = cropLayout;
    this.ivBack = ivBack;
    this.tvMore = tvMore;
    this.tvNext = tvNext;
    this.tvNote = tvNote;
    this.tvRecogniseSuccess = tvRecogniseSuccess;
    this.tvStart = tvStart;
    this.tvSwitch = tvSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecogniseQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached; attaching it anywhere is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecogniseQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent leads to NullPointerException at addView, after
    // inflation has already happened.
    View root = inflater.inflate(R.layout.activity_recognise_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecogniseQrcodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups go cropLayout, iv_back, tv_more, tv_next, tv_note, tv_recognise_success, tv_start,
      // tv_switch; a layout lacking both tv_next and tv_start therefore reports tv_next.
      id = R.id.cropLayout;
      CropLayout cropLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_recognise_success;
      TextView tvRecogniseSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvRecogniseSuccess == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      // Reached only after all eight children are found; the RelativeLayout cast throws
      // ClassCastException if the root has a different type.
      return new ActivityRecogniseQrcodeBinding((RelativeLayout) rootView, cropLayout, ivBack,
          tvMore, tvNext, tvNote, tvRecogniseSuccess, tvStart, tvSwitch);
    }
    // The thrown NullPointerException carries the full resource name of the missing id, in
    // package, type and entry form, rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
