/*
 * Binds R.layout.dialog_tpl_share, whose root is a ConstraintLayout, to typed references for its
 * delete button, close image, two lists and title. inflate creates the tree and passes it to bind.
 * bind finds each child by id in declaration order and throws with the name of the first one
 * missing. Otherwise it returns a holder of final references with no further state.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLTextView;
import com.garmemex.app.R;

public final class DialogTplShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLTextView btnDelete;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * rvPlatform and rvTools are separate RecyclerViews with separate ids. The binding only holds
   * them and sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvPlatform;

  @NonNull
  public final RecyclerView rvTools;

  @NonNull
  public final AppCompatTextView tvShareTitle;

  private DialogTplShareBinding(@NonNull ConstraintLayout rootView, @NonNull BLTextView btnDelete,
      @NonNull AppCompatImageView ivClose, @NonNull RecyclerView rvPlatform,
      @NonNull RecyclerView rvTools, @NonNull AppCompatTextView tvShareTitle) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.ivClose = ivClose;
    this.rvPlatform = rvPlatform;
    this.rvTools = rvTools;
    this.tvShareTitle = tvShareTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTplShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTplShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params based on parent.
    // addView then attaches it only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_tpl_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTplShareBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view and skips the rest. For example,
    // if both rvTools and tvShareTitle are missing, only rvTools is reported.
    missingId: {
      id = R.id.btnDelete;
      BLTextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rvPlatform;
      RecyclerView rvPlatform = ViewBindings.findChildViewById(rootView, id);
      if (rvPlatform == null) {
        break missingId;
      }

      id = R.id.rvTools;
      RecyclerView rvTools = ViewBindings.findChildViewById(rootView, id);
      if (rvTools == null) {
        break missingId;
      }

      id = R.id.tvShareTitle;
      AppCompatTextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every child has been found, so a wrong root
      // type shows up as ClassCastException, not as the missing-view error.
      return new DialogTplShareBinding((ConstraintLayout) rootView, btnDelete, ivClose, rvPlatform,
          rvTools, tvShareTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
