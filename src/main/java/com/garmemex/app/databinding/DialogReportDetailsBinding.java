/*
 * Binds the dialog_report_details layout, a SuperLinearLayout root whose content container, cancel
 * row and report text view become typed fields. inflate passes the new tree to bind, which
 * resolves the children in order and throws a NullPointerException naming the first id it cannot
 * find. llContent is not a child lookup but the root itself.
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

import com.prilanor.android.ui.custom.container.SuperLinearLayout;
import com.garmemex.app.R;

public final class DialogReportDetailsBinding implements ViewBinding {
  @NonNull
  private final SuperLinearLayout rootView;

  @NonNull
  public final LinearLayout llCancel;

  /**
   * Holds the same instance as rootView and getRoot(), so changes made through either reference
   * affect one view.
   */
  @NonNull
  public final SuperLinearLayout llContent;

  @NonNull
  public final LinearLayout llReportContentContainer;

  @NonNull
  public final TextView tvReport;

  private DialogReportDetailsBinding(@NonNull SuperLinearLayout rootView,
      @NonNull LinearLayout llCancel, @NonNull SuperLinearLayout llContent,
      @NonNull LinearLayout llReportContentContainer, @NonNull TextView tvReport) {
    this.rootView = rootView;
    this.llCancel = llCancel;
    this.llContent = llContent;
    this.llReportContentContainer = llReportContentContainer;
    this.tvReport = tvReport;
  }

  @Override
  @NonNull
  public SuperLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_report_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_cancel;
      LinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      // The cast sits between two lookups, so a root that is not a SuperLinearLayout throws
      // ClassCastException only after ll_cancel was found. A missing ll_cancel is still reported
      // first.
      SuperLinearLayout llContent = (SuperLinearLayout) rootView;

      id = R.id.ll_report_content_container;
      LinearLayout llReportContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llReportContentContainer == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      return new DialogReportDetailsBinding((SuperLinearLayout) rootView, llCancel, llContent,
          llReportContentContainer, tvReport);
    }
    // Runs only after a break out of the labeled block. Normal completion returns above and never
    // reaches this.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
