/*
 * Binds a RelativeLayout-rooted state layout holding one ImageView and three TextViews, one of
 * which is named as an action button. inflate inflates the layout and delegates to bind. bind
 * requires all four children in a fixed order and throws on the first one absent, so a constructed
 * instance never holds a null view. Unlike the login bindings, the root is not also exposed as a
 * field.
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

public final class UiCommonStateViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnStateViewAction;

  @NonNull
  public final ImageView ivStateViewPromptRes;

  @NonNull
  public final TextView tvStateViewPromptContent;

  @NonNull
  public final TextView tvStateViewPromptTitle;

  /**
   * Private, so bind is the only route to an instance, and all four views are checked before they
   * are stored.
   */
  private UiCommonStateViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnStateViewAction, @NonNull ImageView ivStateViewPromptRes,
      @NonNull TextView tvStateViewPromptContent, @NonNull TextView tvStateViewPromptTitle) {
    this.rootView = rootView;
    this.btnStateViewAction = btnStateViewAction;
    this.ivStateViewPromptRes = ivStateViewPromptRes;
    this.tvStateViewPromptContent = tvStateViewPromptContent;
    this.tvStateViewPromptTitle = tvStateViewPromptTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiCommonStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiCommonStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the return value is the layout root; when attachToParent is
    // true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.ui_common_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiCommonStateViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    missingId: {
      // Checks run in the order action, image, content, title; if the layout lacks both content
      // and title, the error names content because it is checked first.
      id = R.id.btn_state_view_action;
      TextView btnStateViewAction = ViewBindings.findChildViewById(rootView, id);
      if (btnStateViewAction == null) {
        break missingId;
      }

      id = R.id.iv_state_view_prompt_res;
      ImageView ivStateViewPromptRes = ViewBindings.findChildViewById(rootView, id);
      if (ivStateViewPromptRes == null) {
        break missingId;
      }

      id = R.id.tv_state_view_prompt_content;
      TextView tvStateViewPromptContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStateViewPromptContent == null) {
        break missingId;
      }

      id = R.id.tv_state_view_prompt_title;
      TextView tvStateViewPromptTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStateViewPromptTitle == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new UiCommonStateViewBinding((RelativeLayout) rootView, btnStateViewAction,
          ivStateViewPromptRes, tvStateViewPromptContent, tvStateViewPromptTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
