/*
 * Gives typed access to the dialog_music_import_state layout, a RelativeLayout root holding ivLoad
 * and tvHint. It is built like the loading dialog's binding but inflates a different layout
 * resource. inflate builds the tree, and bind checks that both children exist before constructing
 * the holder.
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

public final class DialogMusicImportStateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoad;

  @NonNull
  public final TextView tvHint;

  private DialogMusicImportStateBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLoad, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.ivLoad = ivLoad;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMusicImportStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree; the caller must add getRoot() to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMusicImportStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout parameters. Attaching, if requested, happens on the
    // next lines, so the returned binding wraps the layout root rather than parent.
    View root = inflater.inflate(R.layout.dialog_music_import_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMusicImportStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivLoad;
      ImageView ivLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivLoad == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new DialogMusicImportStateBinding((RelativeLayout) rootView, ivLoad, tvHint);
    }
    // Only reached after a break, when id names the child that findChildViewById could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
