/*
 * Builds the view tree of the common_refresh_state_view_local layout and wraps it. Both inflate
 * overloads pass the new root to bind. bind looks up a button, an image and a text view by id and
 * stores them in final public fields next to the RelativeLayout root. Callers then reach each view
 * through one object instead of repeating lookups.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class CommonRefreshStateViewLocalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnStateViewAction;

  @NonNull
  public final ImageView ivStateViewPromptRes;

  @NonNull
  public final TextView tvStateViewPromptContent;

  /**
   * Private, so bind is the only way to build an instance, and an instance exists only once all
   * three views have been found.
   */
  private CommonRefreshStateViewLocalBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnStateViewAction, @NonNull ImageView ivStateViewPromptRes,
      @NonNull TextView tvStateViewPromptContent) {
    this.rootView = rootView;
    this.btnStateViewAction = btnStateViewAction;
    this.ivStateViewPromptRes = ivStateViewPromptRes;
    this.tvStateViewPromptContent = tvStateViewPromptContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonRefreshStateViewLocalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonRefreshStateViewLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create LayoutParams for the root. Attaching is
    // done below, so the layout's own root reaches bind rather than the parent.
    View root = inflater.inflate(R.layout.common_refresh_state_view_local, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonRefreshStateViewLocalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching. If a view is missing, the break leaves id on the
    // first one not found, in the order button, image, text.
    missingId: {
      id = R.id.btn_state_view_action;
      Button btnStateViewAction = ViewBindings.findChildViewById(rootView, id);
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

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new CommonRefreshStateViewLocalBinding((RelativeLayout) rootView, btnStateViewAction,
          ivStateViewPromptRes, tvStateViewPromptContent);
    }
    // getResourceName gives a package:id/name string, so a missing text view yields a message
    // ending in id/tv_state_view_prompt_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
