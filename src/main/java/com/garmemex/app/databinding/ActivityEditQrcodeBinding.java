/*
 * Binds the QR-code editing layout to typed fields. inflate turns R.layout.activity_edit_qrcode
 * into a view tree and passes its root to bind. bind finds eleven required children, including the
 * containers flQrcode and llQrcode, and hands them with the root to the private constructor. If
 * any child is absent, bind stops at the first one in its fixed order and throws a
 * NullPointerException naming that id, so a partly filled binding is never returned.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ActivityEditQrcodeBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the eleven children it is not searched for, but is the inflated
   * view itself cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final FrameLayout flQrcode;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivQrcode;

  /**
   * A child LinearLayout found by id, distinct from rootView even though both share a type.
   */
  @NonNull
  public final LinearLayout llQrcode;

  /**
   * The view carrying R.id.recyclerview must be an androidx RecyclerView, otherwise the assignment
   * in bind throws ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvUpload;

  private ActivityEditQrcodeBinding(@NonNull LinearLayout rootView, @NonNull EditText etRemark,
      @NonNull FrameLayout flQrcode, @NonNull ImageView ivBack, @NonNull ImageView ivBottom,
      @NonNull ImageView ivDelete, @NonNull ImageView ivQrcode, @NonNull LinearLayout llQrcode,
      @NonNull RecyclerView recyclerview, @NonNull TextView tvFinish, @NonNull TextView tvHint,
      @NonNull TextView tvUpload) {
    this.rootView = rootView;
    this.etRemark = etRemark;
    this.flQrcode = flQrcode;
    this.ivBack = ivBack;
    this.ivBottom = ivBottom;
    this.ivDelete = ivDelete;
    this.ivQrcode = ivQrcode;
    this.llQrcode = llQrcode;
    this.recyclerview = recyclerview;
    this.tvFinish = tvFinish;
    this.tvHint = tvHint;
    this.tvUpload = tvUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: no parent, so nothing is attached and the root gets no parent-supplied
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, not the parent, which bind relies
    // on when it casts the root to LinearLayout.
    View root = inflater.inflate(R.layout.activity_edit_qrcode, parent, false);
    // When attachToParent is true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditQrcodeBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field order, and the id assigned just before each call is what the error
      // reports if that call returns null.
      id = R.id.et_remark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.fl_qrcode;
      FrameLayout flQrcode = ViewBindings.findChildViewById(rootView, id);
      if (flQrcode == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bottom;
      ImageView ivBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.ll_qrcode;
      LinearLayout llQrcode = ViewBindings.findChildViewById(rootView, id);
      if (llQrcode == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null.
      return new ActivityEditQrcodeBinding((LinearLayout) rootView, etRemark, flQrcode, ivBack,
          ivBottom, ivDelete, ivQrcode, llQrcode, recyclerview, tvFinish, tvHint, tvUpload);
    }
    // For example, if only R.id.tv_upload is absent, the first ten lookups pass, id ends as that
    // value, and the message ends in com.garmemex.app:id/tv_upload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
