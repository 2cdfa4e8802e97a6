/*
 * Inflates list_item_promote and binds thirteen children of a ConstraintLayout root. The children
 * are two BLLinearLayouts, two ImageFilterViews, two AppCompatImageViews, two LinearLayouts, three
 * BLTextViews and two AppCompatTextViews. inflate creates the view tree and hands it to bind,
 * which looks up every child in the same order as the fields. bind throws on the first one missing
 * and builds an instance only when all thirteen are present. The fields are final, so a binding
 * always refers to the views of the single tree it was built from.
 */
package com.prilanor.android.module.promote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.promote.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class ListItemPromoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLLinearLayout btnSave;

  @NonNull
  public final BLLinearLayout btnShare;

  @NonNull
  public final ImageFilterView ivAvatar;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatImageView ivShareIncome;

  @NonNull
  public final ImageFilterView ivThumb;

  @NonNull
  public final LinearLayout layShare;

  @NonNull
  public final LinearLayout layTitle;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final BLTextView tvLabel;

  @NonNull
  public final BLTextView tvOriginPrice;

  @NonNull
  public final BLTextView tvSharePrice;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Stores the references as given, with no checks of its own. It is private, so only bind calls
   * it, and bind passes only values it has already checked against null.
   */
  private ListItemPromoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLLinearLayout btnSave, @NonNull BLLinearLayout btnShare,
      @NonNull ImageFilterView ivAvatar, @NonNull AppCompatImageView ivPlay,
      @NonNull AppCompatImageView ivShareIncome, @NonNull ImageFilterView ivThumb,
      @NonNull LinearLayout layShare, @NonNull LinearLayout layTitle,
      @NonNull AppCompatTextView tvDesc, @NonNull BLTextView tvLabel,
      @NonNull BLTextView tvOriginPrice, @NonNull BLTextView tvSharePrice,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.ivAvatar = ivAvatar;
    this.ivPlay = ivPlay;
    this.ivShareIncome = ivShareIncome;
    this.ivThumb = ivThumb;
    this.layShare = layShare;
    this.layTitle = layTitle;
    this.tvDesc = tvDesc;
    this.tvLabel = tvLabel;
    this.tvOriginPrice = tvOriginPrice;
    this.tvSharePrice = tvSharePrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received and cast, not a copy.
    return rootView;
  }

  @NonNull
  public static ListItemPromoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false. The result is detached,
    // and its root layout attributes have no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPromoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps root as the inflated layout. Passing true
    // would make inflate return the parent instead.
    View root = inflater.inflate(R.layout.list_item_promote, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws here before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPromoteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the thirteen lookups first stores its id and then breaks on null. For example, if
    // btnSave through ivThumb are found but layShare is not, id stays R.id.layShare, the rest are
    // skipped and the message names layShare.
    missingId: {
      id = R.id.btnSave;
      BLLinearLayout btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnShare;
      BLLinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageFilterView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivShareIncome;
      AppCompatImageView ivShareIncome = ViewBindings.findChildViewById(rootView, id);
      if (ivShareIncome == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageFilterView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.layShare;
      LinearLayout layShare = ViewBindings.findChildViewById(rootView, id);
      if (layShare == null) {
        break missingId;
      }

      id = R.id.layTitle;
      LinearLayout layTitle = ViewBindings.findChildViewById(rootView, id);
      if (layTitle == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      BLTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvOriginPrice;
      BLTextView tvOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginPrice == null) {
        break missingId;
      }

      id = R.id.tvSharePrice;
      BLTextView tvSharePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSharePrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type throws
      // ClassCastException even when every child was found.
      return new ListItemPromoteBinding((ConstraintLayout) rootView, btnSave, btnShare, ivAvatar,
          ivPlay, ivShareIncome, ivThumb, layShare, layTitle, tvDesc, tvLabel, tvOriginPrice,
          tvSharePrice, tvTitle);
    }
    // Reached only through a break from the block above. The thrown message is "Missing required
    // view with ID: " followed by the full resource name of the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
