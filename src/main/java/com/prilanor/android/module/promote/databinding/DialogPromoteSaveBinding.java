/*
 * Inflates the promote save dialog layout and exposes its ConstraintLayout root and seven children
 * as typed fields: a BLLinearLayout, a done icon, four text views and a BLView. Inflation always
 * ends in bind, which finds each child in declaration order and stops at the first one missing. If
 * all are found, bind hands them to the private constructor. The fields are final and set once, so
 * a binding keeps pointing at the same views for its whole life.
 */
package com.prilanor.android.module.promote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.promote.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLView;

public final class DialogPromoteSaveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLLinearLayout btnOpenWechat;

  @NonNull
  public final AppCompatImageView ivDone;

  @NonNull
  public final AppCompatTextView tvCopyHint;

  @NonNull
  public final AppCompatTextView tvSaveVideo;

  @NonNull
  public final AppCompatTextView tvSharePath;

  @NonNull
  public final AppCompatTextView tvShareTo;

  @NonNull
  public final BLView viewLine;

  private DialogPromoteSaveBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLLinearLayout btnOpenWechat, @NonNull AppCompatImageView ivDone,
      @NonNull AppCompatTextView tvCopyHint, @NonNull AppCompatTextView tvSaveVideo,
      @NonNull AppCompatTextView tvSharePath, @NonNull AppCompatTextView tvShareTo,
      @NonNull BLView viewLine) {
    this.rootView = rootView;
    this.btnOpenWechat = btnOpenWechat;
    this.ivDone = ivDone;
    this.tvCopyHint = tvCopyHint;
    this.tvSaveVideo = tvSaveVideo;
    this.tvSharePath = tvSharePath;
    this.tvShareTo = tvShareTo;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromoteSaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is built without parent LayoutParams and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromoteSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the view is added only after inflation, because an attaching
    // inflate would return the parent instead of the root that bind casts.
    View root = inflater.inflate(R.layout.dialog_promote_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromoteSaveBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Each lookup sets id before searching, so whichever lookup breaks leaves its own id for the
    // message below. Views after it are never looked up.
    missingId: {
      id = R.id.btnOpenWechat;
      BLLinearLayout btnOpenWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenWechat == null) {
        break missingId;
      }

      id = R.id.ivDone;
      AppCompatImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.tvCopyHint;
      AppCompatTextView tvCopyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyHint == null) {
        break missingId;
      }

      id = R.id.tvSaveVideo;
      AppCompatTextView tvSaveVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveVideo == null) {
        break missingId;
      }

      id = R.id.tvSharePath;
      AppCompatTextView tvSharePath = ViewBindings.findChildViewById(rootView, id);
      if (tvSharePath == null) {
        break missingId;
      }

      id = R.id.tvShareTo;
      AppCompatTextView tvShareTo = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTo == null) {
        break missingId;
      }

      id = R.id.viewLine;
      BLView viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new DialogPromoteSaveBinding((ConstraintLayout) rootView, btnOpenWechat, ivDone,
          tvCopyHint, tvSaveVideo, tvSharePath, tvShareTo, viewLine);
    }
    // getResourceName gives the package:type/entry form; for example, a missing tvSharePath yields
    // a message ending in ":id/tvSharePath".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
