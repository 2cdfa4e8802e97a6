/*
 * Gives typed access to the views of selnelio_dialog_timeline_savesucc under a SuperLinearLayout
 * root. inflate inflates the layout without attaching it, adds it to the parent when
 * attachToParent is true and hands the root to bind. bind resolves fl_openwechat, iv_cancel,
 * tvHintTips and tvSaveFile in that order and throws a NullPointerException naming the first one
 * not found, so an instance exists only when all four were found.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.SuperLinearLayout;
import com.garmemex.app.R;

/**
 * Holds typed references to the four TextViews of selnelio_dialog_timeline_savesucc. flOpenwechat
 * and ivCancel are typed TextView like the other two, so only TextView methods are available on
 * them.
 */
public final class SelnelioDialogTimelineSavesuccBinding implements ViewBinding {
  @NonNull
  private final SuperLinearLayout rootView;

  @NonNull
  public final TextView flOpenwechat;

  @NonNull
  public final TextView ivCancel;

  @NonNull
  public final TextView tvHintTips;

  @NonNull
  public final TextView tvSaveFile;

  private SelnelioDialogTimelineSavesuccBinding(@NonNull SuperLinearLayout rootView,
      @NonNull TextView flOpenwechat, @NonNull TextView ivCancel, @NonNull TextView tvHintTips,
      @NonNull TextView tvSaveFile) {
    this.rootView = rootView;
    this.flOpenwechat = flOpenwechat;
    this.ivCancel = ivCancel;
    this.tvHintTips = tvHintTips;
    this.tvSaveFile = tvSaveFile;
  }

  @Override
  @NonNull
  public SuperLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnelioDialogTimelineSavesuccBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a container and left unattached; the caller
    // must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnelioDialogTimelineSavesuccBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnelio_dialog_timeline_savesucc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnelioDialogTimelineSavesuccBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each lookup, a break reports the current one: a layout lacking
    // only tvSaveFile yields a message ending in the tvSaveFile resource name.
    missingId: {
      id = R.id.fl_openwechat;
      TextView flOpenwechat = ViewBindings.findChildViewById(rootView, id);
      if (flOpenwechat == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      // findChildViewById returns the view cast to the declared type, so an iv_cancel that exists
      // but is not a TextView fails with ClassCastException rather than the missing-id message.
      TextView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.tvHintTips;
      TextView tvHintTips = ViewBindings.findChildViewById(rootView, id);
      if (tvHintTips == null) {
        break missingId;
      }

      id = R.id.tvSaveFile;
      TextView tvSaveFile = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveFile == null) {
        break missingId;
      }

      return new SelnelioDialogTimelineSavesuccBinding((SuperLinearLayout) rootView, flOpenwechat,
          ivCancel, tvHintTips, tvSaveFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
