/*
 * Binds the timeline share dialog layout, R.layout.dialog_timeline_share, to typed fields for its
 * nine required child views plus the root. inflate builds the view tree and hands it to bind. bind
 * checks every id in a fixed order: the cancel text, the social view, the three RelativeLayout
 * rows, the three action images and then tvAction. It throws with the name of the first id it
 * cannot find. The fields are final and set once in the private constructor, so the references
 * never change after construction.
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
 * The constructor is private, so instances come only from bind, either directly or through
 * inflate.
 */
public final class DialogTimelineShareBinding implements ViewBinding {
  @NonNull
  private final SuperLinearLayout rootView;

  @NonNull
  public final TextView douapiTvShareCancel;

  @NonNull
  public final SocialView selnelioSocialView;

  @NonNull
  public final RelativeLayout selnelioTvShareCompress;

  @NonNull
  public final RelativeLayout selnelioTvShareCopy;

  @NonNull
  public final RelativeLayout selnelioTvShareReport;

  /**
   * ivAction, ivAction0 and ivAction1 have separate ids (iv_action, iv_action_0, iv_action_1), and
   * each one is looked up and checked on its own.
   */
  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final ImageView ivAction0;

  @NonNull
  public final ImageView ivAction1;

  @NonNull
  public final TextView tvAction;

  private DialogTimelineShareBinding(@NonNull SuperLinearLayout rootView,
      @NonNull TextView douapiTvShareCancel, @NonNull SocialView selnelioSocialView,
      @NonNull RelativeLayout selnelioTvShareCompress, @NonNull RelativeLayout selnelioTvShareCopy,
      @NonNull RelativeLayout selnelioTvShareReport, @NonNull ImageView ivAction,
      @NonNull ImageView ivAction0, @NonNull ImageView ivAction1, @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.douapiTvShareCancel = douapiTvShareCancel;
    this.selnelioSocialView = selnelioSocialView;
    this.selnelioTvShareCompress = selnelioTvShareCompress;
    this.selnelioTvShareCopy = selnelioTvShareCopy;
    this.selnelioTvShareReport = selnelioTvShareReport;
    this.ivAction = ivAction;
    this.ivAction0 = ivAction0;
    this.ivAction1 = ivAction1;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public SuperLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimelineShareBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it is not attached anywhere and gets no
    // container-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimelineShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater builds the root's layout params from parent but does not attach it. The attach
    // is done by hand below and only when attachToParent is true, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_timeline_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimelineShareBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the error code.
    // Because id is set before each lookup, it still holds the failing id there. For example, if
    // only iv_action_0 is missing, the block breaks right after ivAction is found, and iv_action_1
    // and tv_action are never searched.
    missingId: {
      id = R.id.douapi_tv_share_cancel;
      TextView douapiTvShareCancel = ViewBindings.findChildViewById(rootView, id);
      if (douapiTvShareCancel == null) {
        break missingId;
      }

      id = R.id.selnelio_social_view;
      SocialView selnelioSocialView = ViewBindings.findChildViewById(rootView, id);
      if (selnelioSocialView == null) {
        break missingId;
      }

      id = R.id.selnelio_tv_share_compress;
      RelativeLayout selnelioTvShareCompress = ViewBindings.findChildViewById(rootView, id);
      if (selnelioTvShareCompress == null) {
        break missingId;
      }

      id = R.id.selnelio_tv_share_copy;
      RelativeLayout selnelioTvShareCopy = ViewBindings.findChildViewById(rootView, id);
      if (selnelioTvShareCopy == null) {
        break missingId;
      }

      id = R.id.selnelio_tv_share_report;
      RelativeLayout selnelioTvShareReport = ViewBindings.findChildViewById(rootView, id);
      if (selnelioTvShareReport == null) {
        break missingId;
      }

      id = R.id.iv_action;
      ImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.iv_action_0;
      ImageView ivAction0 = ViewBindings.findChildViewById(rootView, id);
      if (ivAction0 == null) {
        break missingId;
      }

      id = R.id.iv_action_1;
      ImageView ivAction1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAction1 == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed. If the root is not a
      // SuperLinearLayout, this throws ClassCastException rather than the missing-view error.
      return new DialogTimelineShareBinding((SuperLinearLayout) rootView, douapiTvShareCancel,
          selnelioSocialView, selnelioTvShareCompress, selnelioTvShareCopy, selnelioTvShareReport, ivAction,
          ivAction0, ivAction1, tvAction);
    }
    // The root's Resources turn the failing id into its package:type/entry name for the exception
    // message, instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
