/*
 * Turns the share-dialog layout, R.layout.dialog_share, into typed references to its views so
 * callers do not look them up again. Both inflate overloads build the view tree and pass it to
 * bind. bind finds each required child by id, stops at the first one it cannot find and throws
 * with that id's name. Otherwise it returns a binding whose fields are final and which keeps no
 * other state.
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
import com.garmemex.app.common.widget.social.SocialView;

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final SuperLinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  /**
   * This is not a separate child view: bind sets it to the root view itself, so it and getRoot
   * return the same object.
   */
  @NonNull
  public final SuperLinearLayout llPop;

  @NonNull
  public final SocialView socialView;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvShareFriends;

  private DialogShareBinding(@NonNull SuperLinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull SuperLinearLayout llPop, @NonNull SocialView socialView,
      @NonNull TextView tvDelete, @NonNull TextView tvSave, @NonNull TextView tvShareFriends) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.llPop = llPop;
    this.socialView = socialView;
    this.tvDelete = tvDelete;
    this.tvSave = tvSave;
    this.tvShareFriends = tvShareFriends;
  }

  @Override
  @NonNull
  public SuperLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach set to false lets the inflater give the root layout params from
   * parent without adding it. addView then attaches it only when attachToParent is true, so parent
   * must be non-null in that case.
   */
  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the first view that is
    // missing and skips the lookups after it.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a SuperLinearLayout. It runs after
      // btnCancel has been found.
      SuperLinearLayout llPop = (SuperLinearLayout) rootView;
      id = R.id.social_view;
      SocialView socialView = ViewBindings.findChildViewById(rootView, id);
      if (socialView == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_share_friends;
      TextView tvShareFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvShareFriends == null) {
        break missingId;
      }

      return new DialogShareBinding((SuperLinearLayout) rootView, btnCancel, llPop, socialView,
          tvDelete, tvSave, tvShareFriends);
    }
    // The integer id becomes its resource name so that the exception message names the missing
    // view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
