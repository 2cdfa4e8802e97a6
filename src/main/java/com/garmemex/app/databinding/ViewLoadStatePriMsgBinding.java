/*
 * Binds the view_load_state_pri_msg layout, which has a RelativeLayout root containing an action
 * button, an image, a title bar, a prompt text and a plain view. The inflate methods build the
 * view tree and pass its root to bind. bind resolves the five children by id and returns a
 * binding, or throws naming the first id it could not find. rlRoot and getRoot refer to the same
 * root object.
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
import com.garmemex.app.basic.widget.ActionTitleBar;

public final class ViewLoadStatePriMsgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final ImageView ivEmotion;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final ActionTitleBar titleBar;

  @NonNull
  public final TextView tvPrompt;

  /**
   * Typed as a plain View, so callers get no widget-specific methods unless they cast it
   * themselves.
   */
  @NonNull
  public final View viewHolder;

  private ViewLoadStatePriMsgBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAction,
      @NonNull ImageView ivEmotion, @NonNull RelativeLayout rlRoot,
      @NonNull ActionTitleBar titleBar, @NonNull TextView tvPrompt, @NonNull View viewHolder) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivEmotion = ivEmotion;
    this.rlRoot = rlRoot;
    this.titleBar = titleBar;
    this.tvPrompt = tvPrompt;
    this.viewHolder = viewHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadStatePriMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout parameters are not applied until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadStatePriMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to LayoutInflater; attaching is done afterwards by addView,
    // which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.view_load_state_pri_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadStatePriMsgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.btn_action;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.iv_emotion;
      ImageView ivEmotion = ViewBindings.findChildViewById(rootView, id);
      if (ivEmotion == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by id, so it needs no null check and cannot
      // trigger the missing-view error.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.title_bar;
      ActionTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.view_holder;
      View viewHolder = ViewBindings.findChildViewById(rootView, id);
      if (viewHolder == null) {
        break missingId;
      }

      return new ViewLoadStatePriMsgBinding((RelativeLayout) rootView, btnAction, ivEmotion, rlRoot,
          titleBar, tvPrompt, viewHolder);
    }
    // id is the value assigned just before the failed lookup; for example, it is R.id.tv_prompt
    // when the button, image and title bar were found but the prompt text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
