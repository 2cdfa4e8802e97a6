/*
 * Binds the views of the layout_main_home_make_dialog layout to typed fields. inflate creates the
 * layout and passes its root to bind, and bind can also wrap an existing view. bind looks up
 * eleven child views by id in a fixed order and throws a NullPointerException with the resource
 * name of the first id it cannot find. The root must be a RelativeLayout and is held twice, as
 * rootRelativeLayout for getRoot and as rlRoot. The public field rootView is a separate
 * LinearLayout child, found by the id root_view.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class LayoutMainHomeMakeDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootRelativeLayout;

  @NonNull
  public final TextView selnelioTagfilterTvDefualt;

  @NonNull
  public final TextView selnelioTagfilterTvHot;

  @NonNull
  public final TextView selnelioTagfilterTvNew;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout llEntryClip;

  @NonNull
  public final LinearLayout llEntryLiteVideo;

  @NonNull
  public final LinearLayout llEntryMv;

  @NonNull
  public final LinearLayout llEntryShoot;

  /**
   * Set from the root view itself by a cast in bind, not by an id lookup, so it always equals
   * getRoot.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  /**
   * A descendant LinearLayout looked up by the id root_view; getRoot returns the RelativeLayout
   * root instead.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvDialogMakeVideoCut;

  private LayoutMainHomeMakeDialogBinding(@NonNull RelativeLayout rootRelativeLayout,
      @NonNull TextView selnelioTagfilterTvDefualt, @NonNull TextView selnelioTagfilterTvHot,
      @NonNull TextView selnelioTagfilterTvNew, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull LinearLayout llEntryClip,
      @NonNull LinearLayout llEntryLiteVideo, @NonNull LinearLayout llEntryMv,
      @NonNull LinearLayout llEntryShoot, @NonNull RelativeLayout rlRoot,
      @NonNull LinearLayout rootView, @NonNull TextView tvDialogMakeVideoCut) {
    this.rootRelativeLayout = rootRelativeLayout;
    this.selnelioTagfilterTvDefualt = selnelioTagfilterTvDefualt;
    this.selnelioTagfilterTvHot = selnelioTagfilterTvHot;
    this.selnelioTagfilterTvNew = selnelioTagfilterTvNew;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.llEntryClip = llEntryClip;
    this.llEntryLiteVideo = llEntryLiteVideo;
    this.llEntryMv = llEntryMv;
    this.llEntryShoot = llEntryShoot;
    this.rlRoot = rlRoot;
    this.rootView = rootView;
    this.tvDialogMakeVideoCut = tvDialogMakeVideoCut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootRelativeLayout;
  }

  @NonNull
  public static LayoutMainHomeMakeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainHomeMakeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout's root, which it casts to
    // RelativeLayout; parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_main_home_make_dialog, parent, false);
    if (attachToParent) {
      // Setting attachToParent to true requires a non-null parent, because parent is used here
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainHomeMakeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id on the view that was not found and the
    // code below reports it.
    missingId: {
      id = R.id.selnelio_tagfilter_tv_defualt;
      // findChildViewById searches only below rootView and casts its generic result to TextView,
      // so a view of another class under this id throws ClassCastException.
      TextView selnelioTagfilterTvDefualt = ViewBindings.findChildViewById(rootView, id);
      if (selnelioTagfilterTvDefualt == null) {
        break missingId;
      }

      id = R.id.selnelio_tagfilter_tv_hot;
      TextView selnelioTagfilterTvHot = ViewBindings.findChildViewById(rootView, id);
      if (selnelioTagfilterTvHot == null) {
        break missingId;
      }

      id = R.id.selnelio_tagfilter_tv_new;
      TextView selnelioTagfilterTvNew = ViewBindings.findChildViewById(rootView, id);
      if (selnelioTagfilterTvNew == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.ll_entry_clip;
      LinearLayout llEntryClip = ViewBindings.findChildViewById(rootView, id);
      if (llEntryClip == null) {
        break missingId;
      }

      id = R.id.ll_entry_lite_video;
      LinearLayout llEntryLiteVideo = ViewBindings.findChildViewById(rootView, id);
      if (llEntryLiteVideo == null) {
        break missingId;
      }

      id = R.id.ll_entry_mv;
      LinearLayout llEntryMv = ViewBindings.findChildViewById(rootView, id);
      if (llEntryMv == null) {
        break missingId;
      }

      id = R.id.ll_entry_shoot;
      LinearLayout llEntryShoot = ViewBindings.findChildViewById(rootView, id);
      if (llEntryShoot == null) {
        break missingId;
      }

      // The root is taken by cast because findChildViewById does not match rootView itself. A root
      // that is not a RelativeLayout throws ClassCastException here, after the nine lookups above
      // have run.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.root_view;
      // A descendant with the id root_view, distinct from the rootView parameter; the local name
      // keeps the two apart.
      LinearLayout rootLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLinearLayout == null) {
        break missingId;
      }

      id = R.id.tv_dialog_make_video_cut;
      TextView tvDialogMakeVideoCut = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMakeVideoCut == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts give the same object, so
      // rootRelativeLayout and rlRoot are identical.
      return new LayoutMainHomeMakeDialogBinding((RelativeLayout) rootView, selnelioTagfilterTvDefualt,
          selnelioTagfilterTvHot, selnelioTagfilterTvNew, imageView2, imageView3, llEntryClip,
          llEntryLiteVideo, llEntryMv, llEntryShoot, rlRoot, rootLinearLayout, tvDialogMakeVideoCut);
    }
    // Reached only through a break; getResourceName turns the failed id into a name such as
    // package:id/ll_entry_mv for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
