/*
 * Inflates the dialog_clean_cache layout and binds two AppThemeButtons and two AppCompatTextViews
 * under a ConstraintLayout root. inflate creates the tree, attaches it to the parent only when
 * asked, and passes the root to bind. bind looks up each view by id in a fixed order and stores
 * them in final public fields. It throws NullPointerException naming the first view it could not
 * find, so a layout edit that drops or renames an id shows up at bind time.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.garmemex.app.R;

public final class DialogCleanCacheBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppThemeButton btnCancel;

  @NonNull
  public final AppThemeButton btnConfirm;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvWarn;

  /**
   * Private, so bind is the only way to build an instance, and no field can be null.
   */
  private DialogCleanCacheBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnCancel, @NonNull AppThemeButton btnConfirm,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvWarn) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvTitle = tvTitle;
    this.tvWarn = tvWarn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCleanCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCleanCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's LayoutParams. The separate addView keeps the
    // returned view as the ConstraintLayout that bind casts.
    View root = inflater.inflate(R.layout.dialog_clean_cache, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCleanCacheBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is btnCancel, btnConfirm, tvTitle, tvWarn. Because id is set before each search, a
    // missing tvTitle leaves id equal to R.id.tvTitle and tvWarn is never checked.
    missingId: {
      id = R.id.btnCancel;
      AppThemeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      AppThemeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWarn;
      AppCompatTextView tvWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvWarn == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new DialogCleanCacheBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          tvTitle, tvWarn);
    }
    // getResourceName turns the int id into package:id/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
