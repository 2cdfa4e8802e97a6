/*
 * Gives typed access to the dialog_tpl_unfinish_tip layout: a button, a close icon and a tip text
 * under a ConstraintLayout root. The inflate overloads inflate the layout, attach it only on
 * request and call bind. bind finds the three children in order and either builds the binding or
 * throws for the first absent one.
 */
package com.prilanor.android.module.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.template.R;

public final class DialogTplUnfinishTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnTplUnFinishMade;

  @NonNull
  public final AppCompatImageView ivTplUnFinishClose;

  @NonNull
  public final AppCompatTextView tvTplUnFinishTipText;

  /**
   * Private and reached only through bind, so none of the three fields is null.
   */
  private DialogTplUnfinishTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnTplUnFinishMade, @NonNull AppCompatImageView ivTplUnFinishClose,
      @NonNull AppCompatTextView tvTplUnFinishTipText) {
    this.rootView = rootView;
    this.btnTplUnFinishMade = btnTplUnFinishMade;
    this.ivTplUnFinishClose = ivTplUnFinishClose;
    this.tvTplUnFinishTipText = tvTplUnFinishTipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTplUnfinishTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTplUnfinishTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only informs layout params here; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_tpl_unfinish_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTplUnfinishTipBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The button is looked up first, so it is the id named if every child is absent.
      id = R.id.btn_tpl_un_finish_made;
      Button btnTplUnFinishMade = ViewBindings.findChildViewById(rootView, id);
      if (btnTplUnFinishMade == null) {
        break missingId;
      }

      id = R.id.iv_tpl_un_finish_close;
      AppCompatImageView ivTplUnFinishClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTplUnFinishClose == null) {
        break missingId;
      }

      id = R.id.tv_tpl_un_finish_tip_text;
      AppCompatTextView tvTplUnFinishTipText = ViewBindings.findChildViewById(rootView, id);
      if (tvTplUnFinishTipText == null) {
        break missingId;
      }

      return new DialogTplUnfinishTipBinding((ConstraintLayout) rootView, btnTplUnFinishMade,
          ivTplUnFinishClose, tvTplUnFinishTipText);
    }
    // Example: with the button and close icon present but the tip text absent, id ends as
    // R.id.tv_tpl_un_finish_tip_text and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
