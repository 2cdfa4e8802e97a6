/*
 * Binds selnelio_dialog_web_share under a SuperLinearLayout root to typed fields. Creation always
 * ends in bind: both inflate overloads inflate the layout unattached, attach it to the parent on
 * request, and pass the root along. bind looks the children up in declaration order and leaves the
 * labelled block on the first null, turning the last id tried into a NullPointerException message;
 * only when every lookup succeeds is the root cast and the constructor called.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.SuperLinearLayout;
import com.garmemex.app.R;
import com.garmemex.app.common.widget.social.SocialView;

/**
 * Holds typed references to the views of selnelio_dialog_web_share: the cancel button, the copy and
 * reload rows with their icons, a SocialView and a divider. All seven must be present or bind
 * throws.
 */
public final class SelnelioDialogWebShareBinding implements ViewBinding {
  @NonNull
  private final SuperLinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView ivActionCopy;

  @NonNull
  public final ImageView ivActionReload;

  @NonNull
  public final RelativeLayout rlShareCopy;

  @NonNull
  public final RelativeLayout rlShareReload;

  @NonNull
  public final SocialView socialView;

  @NonNull
  public final View viewDivider;

  private SelnelioDialogWebShareBinding(@NonNull SuperLinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull ImageView ivActionCopy, @NonNull ImageView ivActionReload,
      @NonNull RelativeLayout rlShareCopy, @NonNull RelativeLayout rlShareReload,
      @NonNull SocialView socialView, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.ivActionCopy = ivActionCopy;
    this.ivActionReload = ivActionReload;
    this.rlShareCopy = rlShareCopy;
    this.rlShareReload = rlShareReload;
    this.socialView = socialView;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public SuperLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnelioDialogWebShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnelioDialogWebShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation so bind always receives the layout's own root
    // rather than the parent; a true flag requires a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.selnelio_dialog_web_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnelioDialogWebShareBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first absent view; if btn_cancel and both icons exist but rl_share_copy
    // does not, id still holds R.id.rl_share_copy when the block is left.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.iv_action_copy;
      ImageView ivActionCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivActionCopy == null) {
        break missingId;
      }

      id = R.id.iv_action_reload;
      ImageView ivActionReload = ViewBindings.findChildViewById(rootView, id);
      if (ivActionReload == null) {
        break missingId;
      }

      id = R.id.rl_share_copy;
      RelativeLayout rlShareCopy = ViewBindings.findChildViewById(rootView, id);
      if (rlShareCopy == null) {
        break missingId;
      }

      id = R.id.rl_share_reload;
      RelativeLayout rlShareReload = ViewBindings.findChildViewById(rootView, id);
      if (rlShareReload == null) {
        break missingId;
      }

      id = R.id.social_view;
      SocialView socialView = ViewBindings.findChildViewById(rootView, id);
      if (socialView == null) {
        break missingId;
      }

      // viewDivider is typed only as View, so any view class with this id satisfies the lookup.
      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new SelnelioDialogWebShareBinding((SuperLinearLayout) rootView, btnCancel, ivActionCopy,
          ivActionReload, rlShareCopy, rlShareReload, socialView, viewDivider);
    }
    // getResourceName gives the full package:type/entry name for the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
