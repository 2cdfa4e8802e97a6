/*
 * Binds the dialog_web_options_layout tree, a SuperLinearLayout root holding cancel, reload and
 * share TextViews, to typed fields. inflate builds the tree without attaching it, adds it to the
 * parent only on request and delegates to bind, which looks up the three TextViews in order and
 * throws a NullPointerException naming the first absent id.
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

public final class DialogWebOptionsLayoutBinding implements ViewBinding {
  @NonNull
  private final SuperLinearLayout rootView;

  @NonNull
  public final TextView douapiTvOptionCancel;

  @NonNull
  public final TextView douapiTvOptionReload;

  @NonNull
  public final TextView selnelioTvOptionShare;

  private DialogWebOptionsLayoutBinding(@NonNull SuperLinearLayout rootView,
      @NonNull TextView douapiTvOptionCancel, @NonNull TextView douapiTvOptionReload,
      @NonNull TextView selnelioTvOptionShare) {
    this.rootView = rootView;
    this.douapiTvOptionCancel = douapiTvOptionCancel;
    this.douapiTvOptionReload = douapiTvOptionReload;
    this.selnelioTvOptionShare = selnelioTvOptionShare;
  }

  @Override
  @NonNull
  public SuperLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater no container to build the root's layout params from, so any
    // layout_ attributes on the root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_web_options_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebOptionsLayoutBinding bind(@NonNull View rootView) {
    // id keeps the id being tried, so the exception after the block reports the first TextView not
    // found, such as douapi_tv_option_reload when only the cancel view exists.
    int id;
    missingId: {
      // The ids mix the douapi and selnelio spellings. The layout must use exactly these names, or
      // bind throws.
      id = R.id.douapi_tv_option_cancel;
      TextView douapiTvOptionCancel = ViewBindings.findChildViewById(rootView, id);
      if (douapiTvOptionCancel == null) {
        break missingId;
      }

      id = R.id.douapi_tv_option_reload;
      TextView douapiTvOptionReload = ViewBindings.findChildViewById(rootView, id);
      if (douapiTvOptionReload == null) {
        break missingId;
      }

      id = R.id.selnelio_tv_option_share;
      TextView selnelioTvOptionShare = ViewBindings.findChildViewById(rootView, id);
      if (selnelioTvOptionShare == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a SuperLinearLayout throws
      // ClassCastException, but only after all three lookups succeed.
      return new DialogWebOptionsLayoutBinding((SuperLinearLayout) rootView, douapiTvOptionCancel,
          douapiTvOptionReload, selnelioTvOptionShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
