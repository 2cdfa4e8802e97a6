/*
 * Inflates media_icl_tpl_common_control_pic_tip_layout, whose root is a ConstraintLayout, and
 * binds one ImageView and five TextViews to final fields. bind checks ivClose, the four change_pic
 * ids and tvTitle in that order. It builds the object when all six are found and otherwise throws,
 * naming the first missing one. Both inflate overloads end in bind, so every instance has all
 * fields filled.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaIclTplCommonControlPicTipLayoutBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout, which getRoot returns and which bind casts the given view to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView mediaTvControlChangePicRes;

  @NonNull
  public final TextView mediaTvControlChangePicRotate;

  @NonNull
  public final TextView mediaTvControlChangePicZoomIn;

  @NonNull
  public final TextView mediaTvControlChangePicZoomOut;

  @NonNull
  public final TextView tvTitle;

  private MediaIclTplCommonControlPicTipLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView mediaTvControlChangePicRes,
      @NonNull TextView mediaTvControlChangePicRotate,
      @NonNull TextView mediaTvControlChangePicZoomIn,
      @NonNull TextView mediaTvControlChangePicZoomOut, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.mediaTvControlChangePicRes = mediaTvControlChangePicRes;
    this.mediaTvControlChangePicRotate = mediaTvControlChangePicRotate;
    this.mediaTvControlChangePicZoomIn = mediaTvControlChangePicZoomIn;
    this.mediaTvControlChangePicZoomOut = mediaTvControlChangePicZoomOut;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaIclTplCommonControlPicTipLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and false: the layout is inflated detached, for the caller to add to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaIclTplCommonControlPicTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root, which bind needs; parent
    // only informs the root's layout params.
    View root = inflater.inflate(R.layout.media_icl_tpl_common_control_pic_tip_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaIclTplCommonControlPicTipLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id tracks the lookup in progress; if ivClose and tvTitle are both absent, the first check
    // breaks with R.id.ivClose and tvTitle is never searched.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.media_tv_control_change_pic_res;
      TextView mediaTvControlChangePicRes = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvControlChangePicRes == null) {
        break missingId;
      }

      id = R.id.media_tv_control_change_pic_rotate;
      TextView mediaTvControlChangePicRotate = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvControlChangePicRotate == null) {
        break missingId;
      }

      id = R.id.media_tv_control_change_pic_zoom_in;
      TextView mediaTvControlChangePicZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvControlChangePicZoomIn == null) {
        break missingId;
      }

      id = R.id.media_tv_control_change_pic_zoom_out;
      TextView mediaTvControlChangePicZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvControlChangePicZoomOut == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups found a view; a root that is not a ConstraintLayout
      // fails this cast with ClassCastException.
      return new MediaIclTplCommonControlPicTipLayoutBinding((ConstraintLayout) rootView, ivClose,
          mediaTvControlChangePicRes, mediaTvControlChangePicRotate, mediaTvControlChangePicZoomIn,
          mediaTvControlChangePicZoomOut, tvTitle);
    }
    // The numeric id is turned into its package:type/entry resource name so the exception says
    // which view the layout lacks, for instance one ending in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
