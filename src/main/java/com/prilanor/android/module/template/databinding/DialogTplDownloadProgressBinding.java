/*
 * Gives typed access to the dialog_tpl_download_progress layout, whose root is a
 * SuperConstraintLayout holding a progress bar and two text views. Inflating through either
 * overload ends in bind. bind finds the three children by id in order and returns a binding only
 * when all exist; otherwise it throws with the first absent id.
 */
package com.prilanor.android.module.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.template.R;
import com.prilanor.android.ui.custom.container.SuperConstraintLayout;

public final class DialogTplDownloadProgressBinding implements ViewBinding {
  /**
   * Typed as SuperConstraintLayout, so getRoot hands callers that type without a cast.
   */
  @NonNull
  private final SuperConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar progressBarDialogDownload;

  @NonNull
  public final AppCompatTextView tvBtnDialogDownloadCancel;

  @NonNull
  public final AppCompatTextView tvDialogDownloadProgressNum;

  /**
   * Only bind calls this, after every lookup succeeded.
   */
  private DialogTplDownloadProgressBinding(@NonNull SuperConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar progressBarDialogDownload,
      @NonNull AppCompatTextView tvBtnDialogDownloadCancel,
      @NonNull AppCompatTextView tvDialogDownloadProgressNum) {
    this.rootView = rootView;
    this.progressBarDialogDownload = progressBarDialogDownload;
    this.tvBtnDialogDownloadCancel = tvBtnDialogDownloadCancel;
    this.tvDialogDownloadProgressNum = tvDialogDownloadProgressNum;
  }

  @Override
  @NonNull
  public SuperConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTplDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTplDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching to the explicit addView below, which runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_tpl_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTplDownloadProgressBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Order matters for the error: the progress bar is reported before either text view if more
      // than one child is absent.
      id = R.id.progress_bar_dialog_download;
      ContentLoadingProgressBar progressBarDialogDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDialogDownload == null) {
        break missingId;
      }

      id = R.id.tv_btn_dialog_download_cancel;
      AppCompatTextView tvBtnDialogDownloadCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnDialogDownloadCancel == null) {
        break missingId;
      }

      id = R.id.tv_dialog_download_progress_num;
      AppCompatTextView tvDialogDownloadProgressNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDownloadProgressNum == null) {
        break missingId;
      }

      // This cast throws ClassCastException if bind receives a root of another type, but only
      // after all three children were found.
      return new DialogTplDownloadProgressBinding((SuperConstraintLayout) rootView,
          progressBarDialogDownload, tvBtnDialogDownloadCancel, tvDialogDownloadProgressNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
