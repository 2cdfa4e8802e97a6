/*
 * Binds the debug settings layout to typed fields, so callers reach its radio buttons, edit
 * fields, button and text views without their own findViewById calls. Either inflate overload
 * inflates R.layout.activity_debug_dev_setting_layout and passes the root to bind. bind looks up
 * eleven required children in a fixed order and builds the binding through the private
 * constructor. If any child is absent, it throws a NullPointerException naming the first id it
 * could not find. All fields are final and set once, so a binding stays tied to the single view
 * tree it was built from.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ActivityDebugDevSettingLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot and never looked up; bind casts the inflated view itself to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton btnDebugModeCostom;

  @NonNull
  public final Button btnDebugModeDeviceInfo;

  @NonNull
  public final RadioButton btnDebugModeOffical;

  @NonNull
  public final RadioButton btnDebugModeReday;

  @NonNull
  public final RadioButton btnDebugModeTest;

  @NonNull
  public final EditText editCostomUrl;

  @NonNull
  public final EditText editDeviceToken;

  @NonNull
  public final EditText editMipush;

  @NonNull
  public final EditText etInputUri;

  @NonNull
  public final TextView swFxb;

  @NonNull
  public final TextView tvGoto;

  /**
   * Private, so instances only come from bind, which has already checked that every view argument
   * is non-null.
   */
  private ActivityDebugDevSettingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton btnDebugModeCostom, @NonNull Button btnDebugModeDeviceInfo,
      @NonNull RadioButton btnDebugModeOffical, @NonNull RadioButton btnDebugModeReday,
      @NonNull RadioButton btnDebugModeTest, @NonNull EditText editCostomUrl,
      @NonNull EditText editDeviceToken, @NonNull EditText editMipush, @NonNull EditText etInputUri,
      @NonNull TextView swFxb, @NonNull TextView tvGoto) {
    this.rootView = rootView;
    this.btnDebugModeCostom = btnDebugModeCostom;
    this.btnDebugModeDeviceInfo = btnDebugModeDeviceInfo;
    this.btnDebugModeOffical = btnDebugModeOffical;
    this.btnDebugModeReday = btnDebugModeReday;
    this.btnDebugModeTest = btnDebugModeTest;
    this.editCostomUrl = editCostomUrl;
    this.editDeviceToken = editDeviceToken;
    this.editMipush = editMipush;
    this.etInputUri = etInputUri;
    this.swFxb = swFxb;
    this.tvGoto = tvGoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugDevSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: no parent, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugDevSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind casts to LinearLayout;
    // with true it would return the parent instead. Attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_debug_dev_setting_layout, parent, false);
    // When attachToParent is true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugDevSettingLayoutBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are missing. For
      // example, with both this view and tv_goto absent, the message names btn_debug_mode_costom.
      id = R.id.btn_debug_mode_costom;
      RadioButton btnDebugModeCostom = ViewBindings.findChildViewById(rootView, id);
      if (btnDebugModeCostom == null) {
        break missingId;
      }

      id = R.id.btn_debug_mode_device_info;
      Button btnDebugModeDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnDebugModeDeviceInfo == null) {
        break missingId;
      }

      id = R.id.btn_debug_mode_offical;
      RadioButton btnDebugModeOffical = ViewBindings.findChildViewById(rootView, id);
      if (btnDebugModeOffical == null) {
        break missingId;
      }

      id = R.id.btn_debug_mode_reday;
      RadioButton btnDebugModeReday = ViewBindings.findChildViewById(rootView, id);
      if (btnDebugModeReday == null) {
        break missingId;
      }

      id = R.id.btn_debug_mode_test;
      RadioButton btnDebugModeTest = ViewBindings.findChildViewById(rootView, id);
      if (btnDebugModeTest == null) {
        break missingId;
      }

      id = R.id.edit_costom_url;
      EditText editCostomUrl = ViewBindings.findChildViewById(rootView, id);
      if (editCostomUrl == null) {
        break missingId;
      }

      id = R.id.edit_device_token;
      EditText editDeviceToken = ViewBindings.findChildViewById(rootView, id);
      if (editDeviceToken == null) {
        break missingId;
      }

      id = R.id.editMipush;
      EditText editMipush = ViewBindings.findChildViewById(rootView, id);
      if (editMipush == null) {
        break missingId;
      }

      id = R.id.et_input_uri;
      EditText etInputUri = ViewBindings.findChildViewById(rootView, id);
      if (etInputUri == null) {
        break missingId;
      }

      // Bound as a TextView: if the view with this id is of an unrelated class, the assignment
      // throws ClassCastException instead of the missing-view message.
      id = R.id.swFxb;
      TextView swFxb = ViewBindings.findChildViewById(rootView, id);
      if (swFxb == null) {
        break missingId;
      }

      id = R.id.tv_goto;
      TextView tvGoto = ViewBindings.findChildViewById(rootView, id);
      if (tvGoto == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The cast of the root runs after
      // them, so a wrong root type only shows up once every child has been found.
      return new ActivityDebugDevSettingLayoutBinding((LinearLayout) rootView, btnDebugModeCostom,
          btnDebugModeDeviceInfo, btnDebugModeOffical, btnDebugModeReday, btnDebugModeTest,
          editCostomUrl, editDeviceToken, editMipush, etInputUri, swFxb, tvGoto);
    }
    // getResourceName gives the full name of the id left from the failed lookup, in
    // package:id/entry form, for example com.garmemex.app:id/tv_goto.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
