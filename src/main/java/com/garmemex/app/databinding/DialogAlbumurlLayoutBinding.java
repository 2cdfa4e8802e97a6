/*
 * Inflates the dialog_albumurl_layout layout and binds three TextViews found by id under a
 * SuperLinearLayout root. The inflate overloads create the tree and optionally attach it to a
 * parent, then hand the root to bind. bind checks the views one at a time and either returns a
 * complete binding or throws naming the first id it could not find.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.SuperLinearLayout;
import com.garmemex.app.R;

public final class DialogAlbumurlLayoutBinding implements ViewBinding {
  @NonNull
  private final SuperLinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFromalbum;

  @NonNull
  public final TextView tvFromurl;

  /**
   * Private, so bind is the only way to build an instance, and every field holds a found view.
   */
  private DialogAlbumurlLayoutBinding(@NonNull SuperLinearLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvFromalbum, @NonNull TextView tvFromurl) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvFromalbum = tvFromalbum;
    this.tvFromurl = tvFromurl;
  }

  @Override
  @NonNull
  public SuperLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlbumurlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlbumurlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next step, so the returned root is the layout's own
    // SuperLinearLayout, which bind casts.
    View root = inflater.inflate(R.layout.dialog_albumurl_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlbumurlLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order tv_cancel, tv_fromalbum, tv_fromurl. If tv_fromalbum is absent, id
    // stays on tv_fromalbum and tv_fromurl is never searched.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_fromalbum;
      TextView tvFromalbum = ViewBindings.findChildViewById(rootView, id);
      if (tvFromalbum == null) {
        break missingId;
      }

      id = R.id.tv_fromurl;
      TextView tvFromurl = ViewBindings.findChildViewById(rootView, id);
      if (tvFromurl == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a view whose class is not
      // SuperLinearLayout or a subclass of it.
      return new DialogAlbumurlLayoutBinding((SuperLinearLayout) rootView, tvCancel, tvFromalbum,
          tvFromurl);
    }
    // Reached only through a break, with id holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
