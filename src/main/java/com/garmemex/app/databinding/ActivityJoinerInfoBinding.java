/*
 * Binds the joiner information layout to typed fields: an ActionTitleBar plus six text views,
 * among them tvNickname, tvPhone, tvWechat, tvShopman, tvCopyphone and tvCopywechat. inflate
 * builds the tree from R.layout.activity_joiner_info and passes the root to bind. bind finds all
 * seven children in a fixed order before calling the private constructor. The first absent child
 * ends the search and becomes a NullPointerException naming its id.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public final class ActivityJoinerInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the app's own ActionTitleBar type. The view carrying R.id.title_bar must be that class,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ActionTitleBar titleBar;

  @NonNull
  public final TextView tvCopyphone;

  @NonNull
  public final TextView tvCopywechat;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvShopman;

  @NonNull
  public final TextView tvWechat;

  private ActivityJoinerInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ActionTitleBar titleBar, @NonNull TextView tvCopyphone,
      @NonNull TextView tvCopywechat, @NonNull TextView tvNickname, @NonNull TextView tvPhone,
      @NonNull TextView tvShopman, @NonNull TextView tvWechat) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvCopyphone = tvCopyphone;
    this.tvCopywechat = tvCopywechat;
    this.tvNickname = tvNickname;
    this.tvPhone = tvPhone;
    this.tvShopman = tvShopman;
    this.tvWechat = tvWechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: no parent, so nothing is attached and the root gets no parent-supplied
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent; bind needs
    // that root to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.activity_joiner_info, parent, false);
    // When attachToParent is true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinerInfoBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    missingId: {
      // Checked first, so a missing title bar is the one reported even when text views are missing
      // too.
      id = R.id.title_bar;
      ActionTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_copyphone;
      TextView tvCopyphone = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyphone == null) {
        break missingId;
      }

      id = R.id.tv_copywechat;
      TextView tvCopywechat = ViewBindings.findChildViewById(rootView, id);
      if (tvCopywechat == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_shopman;
      TextView tvShopman = ViewBindings.findChildViewById(rootView, id);
      if (tvShopman == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      TextView tvWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvWechat == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null. A root that is not a LinearLayout
      // fails here with ClassCastException.
      return new ActivityJoinerInfoBinding((LinearLayout) rootView, titleBar, tvCopyphone,
          tvCopywechat, tvNickname, tvPhone, tvShopman, tvWechat);
    }
    // getResourceName gives the full name of the id that failed, for example
    // com.garmemex.app:id/tv_wechat when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
