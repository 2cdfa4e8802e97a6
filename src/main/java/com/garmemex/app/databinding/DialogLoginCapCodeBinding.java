/*
 * Wraps the views of the dialog_login_cap_code layout: a LinearLayout root and six required
 * children (btnNative, etCode, fl_title, iv_close, ivCode, tvChang). inflate creates the tree, and
 * bind resolves each child by ID in declaration order, stopping at the first absent one with an
 * error that names it. IDs with underscores are exposed as camel-case fields, for example fl_title
 * as flTitle.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class DialogLoginCapCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNative;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final TextView tvChang;

  private DialogLoginCapCodeBinding(@NonNull LinearLayout rootView, @NonNull Button btnNative,
      @NonNull EditText etCode, @NonNull FrameLayout flTitle, @NonNull ImageView ivClose,
      @NonNull ImageView ivCode, @NonNull TextView tvChang) {
    this.rootView = rootView;
    this.btnNative = btnNative;
    this.etCode = etCode;
    this.flTitle = flTitle;
    this.ivClose = ivClose;
    this.ivCode = ivCode;
    this.tvChang = tvChang;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginCapCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginCapCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and, if asked, added to parent afterwards, so bind always
    // receives the layout's own root view.
    View root = inflater.inflate(R.layout.dialog_login_cap_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginCapCodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order listed. For example, if btnNative and etCode are found but fl_title
    // is not, id still holds R.id.fl_title at the break and the exception reports that name, while
    // the later views are never searched.
    missingId: {
      id = R.id.btnNative;
      Button btnNative = ViewBindings.findChildViewById(rootView, id);
      if (btnNative == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.fl_title;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivCode;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.tvChang;
      TextView tvChang = ViewBindings.findChildViewById(rootView, id);
      if (tvChang == null) {
        break missingId;
      }

      return new DialogLoginCapCodeBinding((LinearLayout) rootView, btnNative, etCode, flTitle,
          ivClose, ivCode, tvChang);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
