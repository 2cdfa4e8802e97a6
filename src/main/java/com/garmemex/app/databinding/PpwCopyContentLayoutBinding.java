/*
 * Binds a copy-content layout whose LinearLayout root is itself exposed as llCopy, alongside one
 * required TextView. bind checks only the TextView, because the root needs no lookup, and reaches
 * the private constructor only after that check passes.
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

import com.garmemex.app.R;

public final class PpwCopyContentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCopy;

  @NonNull
  public final TextView tvCopy;

  private PpwCopyContentLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCopy,
      @NonNull TextView tvCopy) {
    this.rootView = rootView;
    this.llCopy = llCopy;
    this.tvCopy = tvCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PpwCopyContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PpwCopyContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the return value is the layout root; attachToParent true
    // requires a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.ppw_copy_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PpwCopyContentLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    missingId: {
      // llCopy is the root cast, not a searched child, so it can never be the missing view; a root
      // that is not a LinearLayout throws ClassCastException before any lookup.
      LinearLayout llCopy = (LinearLayout) rootView;

      // The only searched child, so whenever the throw below runs, id is R.id.tvCopy.
      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      // rootView and llCopy are the same object, passed twice.
      return new PpwCopyContentLayoutBinding((LinearLayout) rootView, llCopy, tvCopy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
