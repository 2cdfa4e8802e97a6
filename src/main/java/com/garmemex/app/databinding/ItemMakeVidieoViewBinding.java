/*
 * Binds the item_make_vidieo_view layout to typed view references. inflate builds the view tree
 * from that layout and passes its root to bind. bind looks up ten descendant views by id and wraps
 * them, with the root, in an immutable holder. If any of those ids is absent, bind throws a
 * NullPointerException naming the first one, so a caller gets either a complete binding or none.
 * The root is exposed twice: through getRoot and through the public rootView field.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ItemMakeVidieoViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns. It is the same object as the public
   * rootView field, because bind passes the root cast to LinearLayout for both.
   */
  @NonNull
  private final LinearLayout rootView_;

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
   * Not found by an id lookup. bind fills it with the root view itself, so it is identical to
   * rootView_ and to getRoot().
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvDialogMakeVideoCut;

  /**
   * Private, so instances come only from bind, after all ten lookups have succeeded. It stores the
   * references without checking them again.
   */
  private ItemMakeVidieoViewBinding(@NonNull LinearLayout rootView_,
      @NonNull TextView selnelioTagfilterTvDefualt, @NonNull TextView selnelioTagfilterTvHot,
      @NonNull TextView selnelioTagfilterTvNew, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull LinearLayout llEntryClip,
      @NonNull LinearLayout llEntryLiteVideo, @NonNull LinearLayout llEntryMv,
      @NonNull LinearLayout llEntryShoot, @NonNull LinearLayout rootView,
      @NonNull TextView tvDialogMakeVideoCut) {
    this.rootView_ = rootView_;
    this.selnelioTagfilterTvDefualt = selnelioTagfilterTvDefualt;
    this.selnelioTagfilterTvHot = selnelioTagfilterTvHot;
    this.selnelioTagfilterTvNew = selnelioTagfilterTvNew;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.llEntryClip = llEntryClip;
    this.llEntryLiteVideo = llEntryLiteVideo;
    this.llEntryMv = llEntryMv;
    this.llEntryShoot = llEntryShoot;
    this.rootView = rootView;
    this.tvDialogMakeVideoCut = tvDialogMakeVideoCut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemMakeVidieoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view. With no parent, the root gets no parent-derived layout params
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMakeVidieoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // from the layout's root attributes, while leaving the view unattached. The attach is done by
    // hand below, and then the same root goes to bind. When attachToParent is true, parent must
    // not be null, or addView throws.
    View root = inflater.inflate(R.layout.item_make_vidieo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMakeVidieoViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id in id before the lookup. A break therefore carries the missing
    // view's id out of the block to the message below. Lookups run in declaration order, so only
    // the first missing view is reported and later ones are not checked.
    missingId: {
      id = R.id.selnelio_tagfilter_tv_defualt;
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

      // A cast, not a lookup: it throws ClassCastException if the root is not a LinearLayout.
      // Because it comes after the llEntryShoot check, a missing earlier view is reported first.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.tv_dialog_make_video_cut;
      TextView tvDialogMakeVideoCut = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMakeVideoCut == null) {
        break missingId;
      }

      return new ItemMakeVidieoViewBinding((LinearLayout) rootView,
          selnelioTagfilterTvDefualt, selnelioTagfilterTvHot, selnelioTagfilterTvNew, imageView2,
          imageView3, llEntryClip, llEntryLiteVideo, llEntryMv, llEntryShoot, rootView_,
          tvDialogMakeVideoCut);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, a
    // missing tvDialogMakeVideoCut yields a message ending in id/tv_dialog_make_video_cut.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
