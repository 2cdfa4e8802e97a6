/*
 * Exposes the two required views of the dialog_music_import_loading layout, ivLoad and tvHint,
 * under a RelativeLayout root. Callers get an instance through inflate, which builds the layout
 * and calls bind, or through bind on an existing tree. bind either finds both children or throws
 * NullPointerException naming the first one absent.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class DialogMusicImportLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoad;

  @NonNull
  public final TextView tvHint;

  private DialogMusicImportLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLoad, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.ivLoad = ivLoad;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact view given to bind, the top of the tree whose children the fields point
    // into.
    return rootView;
  }

  @NonNull
  public static DialogMusicImportLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMusicImportLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_music_import_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMusicImportLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivLoad;
      // ivLoad is checked first, so when both views are missing the exception names ivLoad.
      ImageView ivLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivLoad == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with a different root type fails here with
      // ClassCastException instead of the missing-ID error.
      return new DialogMusicImportLoadingBinding((RelativeLayout) rootView, ivLoad, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
