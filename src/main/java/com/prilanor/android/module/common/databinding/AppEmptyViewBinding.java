/*
 * Exposes the app_empty_view layout, whose root is a ConstraintLayout, as typed fields: an action
 * button, a guideline, an image, a content container and two text views. The inflate overloads
 * create the tree and pass it to bind, which must find all six children or throws a
 * NullPointerException naming the first one absent.
 */
package com.prilanor.android.module.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.R;
import com.prilanor.android.module.common.widget.AppThemeButton;

public final class AppEmptyViewBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, and getRoot returns the same narrowed type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppThemeButton btnAction;

  /**
   * Although it only serves as a layout anchor, it is looked up like the other views, so removing
   * it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivEmotion;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvPrompt;

  private AppEmptyViewBinding(@NonNull ConstraintLayout rootView, @NonNull AppThemeButton btnAction,
      @NonNull Guideline guideline, @NonNull ImageView ivEmotion,
      @NonNull LinearLayout llContent, @NonNull TextView tvDesc, @NonNull TextView tvPrompt) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.guideline = guideline;
    this.ivEmotion = ivEmotion;
    this.llContent = llContent;
    this.tvDesc = tvDesc;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching regardless of the argument, so the root is added to the parent
    // once, on the next line.
    View root = inflater.inflate(R.layout.app_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order btn_action, guideline, iv_emotion, ll_content, tv_desc, tv_prompt; if
    // both iv_emotion and tv_desc are missing, the message names iv_emotion because it is checked
    // first.
    missingId: {
      id = R.id.btn_action;
      AppThemeButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_emotion;
      ImageView ivEmotion = ViewBindings.findChildViewById(rootView, id);
      if (ivEmotion == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or it throws ClassCastException; the found
      // views are passed straight to the private constructor.
      return new AppEmptyViewBinding((ConstraintLayout) rootView, btnAction, guideline, ivEmotion,
          llContent, tvDesc, tvPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
