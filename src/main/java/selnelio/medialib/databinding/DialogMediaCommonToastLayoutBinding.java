/*
 * Binds the dialog_media_common_toast_layout layout to eight typed child references. These are the
 * btnCancel, btnForce and btnYes TextViews, a title FrameLayout, a close ImageView, a LinearLayout
 * row, and subtitle and title text. Inflation through either inflate overload always finishes in
 * bind. bind builds no instance unless all eight children resolve, so no field is ever null. The
 * constructor is private, which makes bind the single place instances are created.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.RCRelativeLayout;

import selnelio.medialib.R;

public final class DialogMediaCommonToastLayoutBinding implements ViewBinding {
  /**
   * The root is an RCRelativeLayout, so bind's cast requires the top of the layout to be that type
   * or a subclass.
   */
  @NonNull
  private final RCRelativeLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnForce;

  @NonNull
  public final TextView btnYes;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llGenericBtn;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private DialogMediaCommonToastLayoutBinding(@NonNull RCRelativeLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnForce, @NonNull TextView btnYes,
      @NonNull FrameLayout flTitle, @NonNull ImageView ivClose, @NonNull LinearLayout llGenericBtn,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnForce = btnForce;
    this.btnYes = btnYes;
    this.flTitle = flTitle;
    this.ivClose = ivClose;
    this.llGenericBtn = llGenericBtn;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RCRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMediaCommonToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout_* attributes get no parent to apply
    // to, and the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMediaCommonToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives the root layout params suited to parent while
    // still returning the root itself, which is what bind expects.
    View root = inflater.inflate(R.layout.dialog_media_common_toast_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMediaCommonToastLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in declaration order, and only the first failure is reported. If btn_cancel and
    // tv_title are both absent, the exception names btn_cancel, because the block exits before
    // tv_title is tried.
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

      // Reached only after all eight lookups succeed. The cast fails with ClassCastException if
      // the root is not an RCRelativeLayout.
      return new DialogMediaCommonToastLayoutBinding((RCRelativeLayout) rootView, btnCancel,
          btnForce, btnYes, flTitle, ivClose, llGenericBtn, tvSubtitle, tvTitle);
    }
    // Converts the numeric id left over from the failed step into its package:type/entry name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
