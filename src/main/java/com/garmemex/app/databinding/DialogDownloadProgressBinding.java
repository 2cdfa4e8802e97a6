/*
 * Inflates the dialog_download_progress layout and binds an AppThemeButton, a ProgressBar and an
 * AppCompatTextView by id under a ConstraintLayout root. The inflate overloads build the tree and
 * pass its root to bind. bind searches for each view in turn and stores all three in final public
 * fields. If any is absent it throws NullPointerException naming the first missing id.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.garmemex.app.R;

public final class DialogDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppThemeButton btnCancel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvProgress;

  /**
   * Private, so bind is the only way to build an instance, and it runs only after all three
   * lookups have succeeded.
   */
  private DialogDownloadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnCancel, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView tvProgress) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams. The layout's ConstraintLayout root is returned
    // and attached separately, so bind receives the view it casts.
    View root = inflater.inflate(R.layout.dialog_download_progress, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is btnCancel, progressBar, tvProgress. If progressBar is absent, id stays on
    // R.id.progressBar and tvProgress is never searched.
    missingId: {
      id = R.id.btnCancel;
      AppThemeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      AppCompatTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new DialogDownloadProgressBinding((ConstraintLayout) rootView, btnCancel, progressBar,
          tvProgress);
    }
    // getResourceName gives the package:id/name string for the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
