/*
 * Binds the dialog_privacy layout to typed fields: a ConstraintLayout root holding a scroll view,
 * a title, a brief text, an agree button and a decline text view. Both inflate overloads funnel
 * into bind, which looks each child up in a fixed order. It either returns a fully populated
 * instance or throws naming the first child it could not find. All five children are required, and
 * none is optional or left null.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.AppThemeButton;
import com.noober.background.view.BLTextView;
import com.garmemex.app.R;

public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView svLayout;

  @NonNull
  public final AppThemeButton tvAgree;

  @NonNull
  public final TextView tvBrief;

  @NonNull
  public final BLTextView tvNoAgree;

  @NonNull
  public final TextView tvTitle;

  private DialogPrivacyBinding(@NonNull ConstraintLayout rootView, @NonNull ScrollView svLayout,
      @NonNull AppThemeButton tvAgree, @NonNull TextView tvBrief, @NonNull BLTextView tvNoAgree,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.svLayout = svLayout;
    this.tvAgree = tvAgree;
    this.tvBrief = tvBrief;
    this.tvNoAgree = tvNoAgree;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. The inflater is always told not to
   * attach, so the add happens exactly once, here.
   */
  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // Records the id being looked up so the failure path after the labeled block can name it. Each
    // assignment happens before its lookup, so a break always leaves the failing id here.
    int id;
    missingId: {
      id = R.id.svLayout;
      ScrollView svLayout = ViewBindings.findChildViewById(rootView, id);
      if (svLayout == null) {
        break missingId;
      }

      id = R.id.tvAgree;
      AppThemeButton tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tvBrief;
      TextView tvBrief = ViewBindings.findChildViewById(rootView, id);
      if (tvBrief == null) {
        break missingId;
      }

      id = R.id.tvNoAgree;
      BLTextView tvNoAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAgree == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a ConstraintLayout
      // fails here with a ClassCastException rather than the missing-view message.
      return new DialogPrivacyBinding((ConstraintLayout) rootView, svLayout, tvAgree, tvBrief,
          tvNoAgree, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
