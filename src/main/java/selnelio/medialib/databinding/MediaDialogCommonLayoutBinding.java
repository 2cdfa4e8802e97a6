/*
 * Gives typed access to the ten child views of the media_dialog_common_layout layout plus its
 * LinearLayout root. Callers either inflate a fresh tree, optionally adding it to a parent, or
 * pass an existing root to bind. Both paths end in bind, which resolves ids in a fixed order and
 * stops at the first one that is absent. A returned instance therefore has every field non-null. A
 * layout missing any of the ten ids yields a NullPointerException naming that id instead of a
 * partly filled object.
 */
package selnelio.medialib.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaDialogCommonLayoutBinding implements ViewBinding {
  /**
   * The root has no public field of its own and is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnForce;

  @NonNull
  public final TextView btnYes;

  @NonNull
  public final EditText etInputurl;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llGenericBtn;

  @NonNull
  public final TextView tvPaste;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private MediaDialogCommonLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnForce, @NonNull TextView btnYes, @NonNull EditText etInputurl,
      @NonNull FrameLayout flTitle, @NonNull ImageView ivClose, @NonNull LinearLayout llGenericBtn,
      @NonNull TextView tvPaste, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnForce = btnForce;
    this.btnYes = btnYes;
    this.etInputurl = etInputurl;
    this.flTitle = flTitle;
    this.ivClose = ivClose;
    this.llGenericBtn = llGenericBtn;
    this.tvPaste = tvPaste;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogCommonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogCommonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params without attaching
    // the view; when attachToParent is true the view is added below, so parent must not be null in
    // that case or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.media_dialog_common_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogCommonLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    // The ten lookups run in the order below; each null result jumps out of the block to the
    // throw, skipping the constructor call.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_force;
      TextView btnForce = ViewBindings.findChildViewById(rootView, id);
      if (btnForce == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      TextView btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.et_inputurl;
      EditText etInputurl = ViewBindings.findChildViewById(rootView, id);
      if (etInputurl == null) {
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

      id = R.id.ll_generic_btn;
      LinearLayout llGenericBtn = ViewBindings.findChildViewById(rootView, id);
      if (llGenericBtn == null) {
        break missingId;
      }

      id = R.id.tv_paste;
      TextView tvPaste = ViewBindings.findChildViewById(rootView, id);
      if (tvPaste == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException before an instance exists.
      return new MediaDialogCommonLayoutBinding((LinearLayout) rootView, btnCancel, btnForce,
          btnYes, etInputurl, flTitle, ivClose, llGenericBtn, tvPaste, tvSubtitle, tvTitle);
    }
    // getResourceName turns the stored id into a package:id/name string, so a layout lacking
    // tv_paste, with every earlier view present, reports the tv_paste id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
