/*
 * Inflates the dialog_date_picker layout and binds two Buttons and two WheelTextViews by id under
 * a LinearLayout root. Both inflate overloads end in bind, which looks up the four views in a
 * fixed order and stores them in final public fields. When any view is absent, bind throws
 * NullPointerException naming the first one missing instead of returning a partial binding.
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

public final class DialogDatePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final WheelTextView monthWv;

  @NonNull
  public final WheelTextView yearWv;

  @NonNull
  public final Button yesBtn;

  /**
   * Private, so instances come only from bind, with every field non-null.
   */
  private DialogDatePickerBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull WheelTextView monthWv, @NonNull WheelTextView yearWv, @NonNull Button yesBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.monthWv = monthWv;
    this.yearWv = yearWv;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no LayoutParams and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's LinearLayout, not the parent;
    // attaching is done by the following addView.
    View root = inflater.inflate(R.layout.dialog_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDatePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run cancel_btn, month_wv, year_wv, yes_btn. A missing month_wv leaves id on
    // month_wv, so the message names it even if year_wv is also missing.
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.month_wv;
      WheelTextView monthWv = ViewBindings.findChildViewById(rootView, id);
      if (monthWv == null) {
        break missingId;
      }

      id = R.id.year_wv;
      WheelTextView yearWv = ViewBindings.findChildViewById(rootView, id);
      if (yearWv == null) {
        break missingId;
      }

      id = R.id.yes_btn;
      Button yesBtn = ViewBindings.findChildViewById(rootView, id);
      if (yesBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new DialogDatePickerBinding((LinearLayout) rootView, cancelBtn, monthWv, yearWv,
          yesBtn);
    }
    // getResourceName turns the int id into package:id/name text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
