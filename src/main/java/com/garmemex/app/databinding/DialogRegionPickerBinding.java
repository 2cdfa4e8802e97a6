/*
 * Binds the dialog_region_picker layout: three WheelTextView wheels for province, city and
 * district, plus confirm and cancel buttons, under a LinearLayout root. Creation always runs
 * through bind, either directly or via the inflate overloads, so an instance only exists when all
 * five children were found. Lookups run in the order cancel, city, district, province, yes, which
 * decides which id the error reports when several are missing.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.wheel.WheelTextView;
import com.garmemex.app.R;

public final class DialogRegionPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  /**
   * The three wheel fields are independent references. This class wires no link between them, so
   * any province-to-city-to-district update has to be done by the caller.
   */
  @NonNull
  public final WheelTextView cityWv;

  @NonNull
  public final WheelTextView districtWv;

  @NonNull
  public final WheelTextView provinceWv;

  @NonNull
  public final Button yesBtn;

  private DialogRegionPickerBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull WheelTextView cityWv, @NonNull WheelTextView districtWv,
      @NonNull WheelTextView provinceWv, @NonNull Button yesBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.cityWv = cityWv;
    this.districtWv = districtWv;
    this.provinceWv = provinceWv;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegionPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRegionPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_region_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is the single validation point, and the inflated view is not used before it passes.
    return bind(root);
  }

  @NonNull
  public static DialogRegionPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.city_wv;
      WheelTextView cityWv = ViewBindings.findChildViewById(rootView, id);
      if (cityWv == null) {
        break missingId;
      }

      id = R.id.district_wv;
      WheelTextView districtWv = ViewBindings.findChildViewById(rootView, id);
      if (districtWv == null) {
        break missingId;
      }

      id = R.id.province_wv;
      WheelTextView provinceWv = ViewBindings.findChildViewById(rootView, id);
      if (provinceWv == null) {
        break missingId;
      }

      id = R.id.yes_btn;
      Button yesBtn = ViewBindings.findChildViewById(rootView, id);
      if (yesBtn == null) {
        break missingId;
      }

      return new DialogRegionPickerBinding((LinearLayout) rootView, cancelBtn, cityWv, districtWv,
          provinceWv, yesBtn);
    }
    // For example, if both city_wv and yes_btn are absent, the city_wv lookup breaks first, so
    // only the city_wv name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
