/*
 * Holds typed references to the fifteen views that bind requires inside the
 * activity_setting_center_layout hierarchy, whose root is a LinearLayout: ten MainFunctionItemView
 * rows, a BLTextView, an AppThemeButton, the app's SwitchButton, a BLRelativeLayout and a
 * TextView. An inflate call builds the hierarchy and passes its root to bind. bind finds each view
 * by id in a fixed order, throws on the first one absent, and otherwise hands them all to the
 * private constructor. Nothing else is stored, so the fields simply point into the hierarchy
 * returned by getRoot.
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

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.MainFunctionItemView;
import com.garmemex.app.module.userinfo.widget.SwitchButton;

public final class ActivitySettingCenterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as BLTextView rather than a button class, so the view with id btn_logout must be a
   * BLTextView or a subclass, or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final BLTextView btnLogout;

  @NonNull
  public final AppThemeButton btnSettingLogin;

  /**
   * The app's own SwitchButton, not a framework switch; the same class rule applies to the view
   * with id cb_personalized_service.
   */
  @NonNull
  public final SwitchButton cbPersonalizedService;

  /**
   * This and the other MainFunctionItemView fields are all required: each row must exist in the
   * layout even if it is hidden, or bind throws.
   */
  @NonNull
  public final MainFunctionItemView mfvSettingCenterVideoOutputMode;

  @NonNull
  public final MainFunctionItemView rlAboutapp;

  @NonNull
  public final MainFunctionItemView rlAboutus;

  @NonNull
  public final MainFunctionItemView rlArticle;

  @NonNull
  public final MainFunctionItemView rlCancelAccount;

  @NonNull
  public final MainFunctionItemView rlChangPhone;

  @NonNull
  public final MainFunctionItemView rlCleancache;

  @NonNull
  public final MainFunctionItemView rlDebug;

  @NonNull
  public final MainFunctionItemView rlModifyPassword;

  /**
   * tvPersonalizedService and cbPersonalizedService are found by searching the whole hierarchy, so
   * they resolve whether or not they sit inside this container.
   */
  @NonNull
  public final BLRelativeLayout rlPersonalizedService;

  @NonNull
  public final MainFunctionItemView rlPolicy;

  @NonNull
  public final TextView tvPersonalizedService;

  /**
   * Private, so instances come only from bind, whose null checks guarantee every argument is
   * non-null.
   */
  private ActivitySettingCenterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BLTextView btnLogout, @NonNull AppThemeButton btnSettingLogin,
      @NonNull SwitchButton cbPersonalizedService,
      @NonNull MainFunctionItemView mfvSettingCenterVideoOutputMode,
      @NonNull MainFunctionItemView rlAboutapp, @NonNull MainFunctionItemView rlAboutus,
      @NonNull MainFunctionItemView rlArticle, @NonNull MainFunctionItemView rlCancelAccount,
      @NonNull MainFunctionItemView rlChangPhone, @NonNull MainFunctionItemView rlCleancache,
      @NonNull MainFunctionItemView rlDebug, @NonNull MainFunctionItemView rlModifyPassword,
      @NonNull BLRelativeLayout rlPersonalizedService, @NonNull MainFunctionItemView rlPolicy,
      @NonNull TextView tvPersonalizedService) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.btnSettingLogin = btnSettingLogin;
    this.cbPersonalizedService = cbPersonalizedService;
    this.mfvSettingCenterVideoOutputMode = mfvSettingCenterVideoOutputMode;
    this.rlAboutapp = rlAboutapp;
    this.rlAboutus = rlAboutus;
    this.rlArticle = rlArticle;
    this.rlCancelAccount = rlCancelAccount;
    this.rlChangPhone = rlChangPhone;
    this.rlCleancache = rlCleancache;
    this.rlDebug = rlDebug;
    this.rlModifyPassword = rlModifyPassword;
    this.rlPersonalizedService = rlPersonalizedService;
    this.rlPolicy = rlPolicy;
    this.tvPersonalizedService = tvPersonalizedService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingCenterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root without container layout params for the caller to
    // attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingCenterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attachToRoot makes inflate return the layout's root rather than the parent, which
    // is what bind must receive; attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_setting_center_layout, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingCenterLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_logout;
      BLTextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_setting_login;
      AppThemeButton btnSettingLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingLogin == null) {
        break missingId;
      }

      id = R.id.cb_personalized_service;
      SwitchButton cbPersonalizedService = ViewBindings.findChildViewById(rootView, id);
      if (cbPersonalizedService == null) {
        break missingId;
      }

      id = R.id.mfv_setting_center_video_output_mode;
      MainFunctionItemView mfvSettingCenterVideoOutputMode = ViewBindings.findChildViewById(rootView, id);
      if (mfvSettingCenterVideoOutputMode == null) {
        break missingId;
      }

      id = R.id.rl_aboutapp;
      MainFunctionItemView rlAboutapp = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutapp == null) {
        break missingId;
      }

      id = R.id.rl_aboutus;
      MainFunctionItemView rlAboutus = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutus == null) {
        break missingId;
      }

      id = R.id.rl_article;
      MainFunctionItemView rlArticle = ViewBindings.findChildViewById(rootView, id);
      if (rlArticle == null) {
        break missingId;
      }

      id = R.id.rl_cancel_account;
      MainFunctionItemView rlCancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlCancelAccount == null) {
        break missingId;
      }

      id = R.id.rl_chang_phone;
      MainFunctionItemView rlChangPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlChangPhone == null) {
        break missingId;
      }

      id = R.id.rl_cleancache;
      MainFunctionItemView rlCleancache = ViewBindings.findChildViewById(rootView, id);
      if (rlCleancache == null) {
        break missingId;
      }

      id = R.id.rl_debug;
      MainFunctionItemView rlDebug = ViewBindings.findChildViewById(rootView, id);
      if (rlDebug == null) {
        break missingId;
      }

      id = R.id.rl_modify_password;
      MainFunctionItemView rlModifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlModifyPassword == null) {
        break missingId;
      }

      id = R.id.rl_personalized_service;
      BLRelativeLayout rlPersonalizedService = ViewBindings.findChildViewById(rootView, id);
      if (rlPersonalizedService == null) {
        break missingId;
      }

      id = R.id.rl_policy;
      MainFunctionItemView rlPolicy = ViewBindings.findChildViewById(rootView, id);
      if (rlPolicy == null) {
        break missingId;
      }

      id = R.id.tv_personalized_service;
      TextView tvPersonalizedService = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalizedService == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view.
      return new ActivitySettingCenterLayoutBinding((LinearLayout) rootView, btnLogout,
          btnSettingLogin, cbPersonalizedService, mfvSettingCenterVideoOutputMode, rlAboutapp,
          rlAboutus, rlArticle, rlCancelAccount, rlChangPhone, rlCleancache, rlDebug,
          rlModifyPassword, rlPersonalizedService, rlPolicy, tvPersonalizedService);
    }
    // Reached only via a break; getResourceName turns the stored id into its package:id/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
