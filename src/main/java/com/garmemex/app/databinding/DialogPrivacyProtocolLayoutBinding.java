/*
 * Binds the dialog_privacy_protocol_layout layout, whose LinearLayout root contains an agree text
 * view, a decline text view and a content SuperTextView. The binding keeps the root twice: the
 * private root returned by getRoot and the public rootView field, both set from the same cast of
 * the view passed to bind. inflate hands the new view to bind, which resolves the three children
 * in order and throws with the resource name of the first one absent.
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

import com.prilanor.android.ui.custom.SuperTextView;
import com.garmemex.app.R;

public final class DialogPrivacyProtocolLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Same instance as the private root field, so callers can reach the root through a field as well
   * as through getRoot().
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvDialogPrivacyProtocolArgree;

  @NonNull
  public final SuperTextView tvDialogPrivacyProtocolFinshContent;

  @NonNull
  public final TextView tvDialogPrivacyProtocolUnargree;

  private DialogPrivacyProtocolLayoutBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout rootView, @NonNull TextView tvDialogPrivacyProtocolArgree,
      @NonNull SuperTextView tvDialogPrivacyProtocolFinshContent,
      @NonNull TextView tvDialogPrivacyProtocolUnargree) {
    this.root = root;
    this.rootView = rootView;
    this.tvDialogPrivacyProtocolArgree = tvDialogPrivacyProtocolArgree;
    this.tvDialogPrivacyProtocolFinshContent = tvDialogPrivacyProtocolFinshContent;
    this.tvDialogPrivacyProtocolUnargree = tvDialogPrivacyProtocolUnargree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogPrivacyProtocolLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyProtocolLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_privacy_protocol_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyProtocolLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens first, so a root of another type throws ClassCastException before any
      // child lookup runs.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.tv_dialog_privacy_protocol_argree;
      // findChildViewById searches the children below rootView, not rootView itself, so a child id
      // never matches the root.
      TextView tvDialogPrivacyProtocolArgree = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogPrivacyProtocolArgree == null) {
        break missingId;
      }

      id = R.id.tv_dialog_privacy_protocol_finsh_content;
      SuperTextView tvDialogPrivacyProtocolFinshContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogPrivacyProtocolFinshContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_privacy_protocol_unargree;
      TextView tvDialogPrivacyProtocolUnargree = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogPrivacyProtocolUnargree == null) {
        break missingId;
      }

      return new DialogPrivacyProtocolLayoutBinding((LinearLayout) rootView, rootView2,
          tvDialogPrivacyProtocolArgree, tvDialogPrivacyProtocolFinshContent,
          tvDialogPrivacyProtocolUnargree);
    }
    // Reached only through a break, when id holds the last assigned id. For example, it is the
    // unargree id when the first two lookups succeeded and the third returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
