/*
 * Gives typed access to the activity_effect_work_list layout: a list, a title bar and a save tip
 * text under a ConstraintLayout root. The inflate overloads inflate the layout, optionally attach
 * it, and pass the root to bind. bind looks up the three children in order and either builds the
 * binding or throws, naming the first absent id.
 */
package com.prilanor.android.module.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.ActionTitleBar;
import com.prilanor.android.module.template.R;

public final class ActivityEffectWorkListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvEffectWork;

  @NonNull
  public final ActionTitleBar titleBarEffectWorkList;

  @NonNull
  public final AppCompatTextView tvEffectWorkSaveTip;

  /**
   * Private and called only from bind, so the three fields are never null.
   */
  private ActivityEffectWorkListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvEffectWork, @NonNull ActionTitleBar titleBarEffectWorkList,
      @NonNull AppCompatTextView tvEffectWorkSaveTip) {
    this.rootView = rootView;
    this.rvEffectWork = rvEffectWork;
    this.titleBarEffectWorkList = titleBarEffectWorkList;
    this.tvEffectWorkSaveTip = tvEffectWorkSaveTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEffectWorkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEffectWorkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the view is added only by the step below
    // and only when requested; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_effect_work_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEffectWorkListBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The list is checked before the title bar and the tip, so it is named first when more than
      // one is absent.
      id = R.id.rv_effect_work;
      RecyclerView rvEffectWork = ViewBindings.findChildViewById(rootView, id);
      if (rvEffectWork == null) {
        break missingId;
      }

      id = R.id.title_bar_effect_work_list;
      ActionTitleBar titleBarEffectWorkList = ViewBindings.findChildViewById(rootView, id);
      if (titleBarEffectWorkList == null) {
        break missingId;
      }

      id = R.id.tv_effect_work_save_tip;
      AppCompatTextView tvEffectWorkSaveTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectWorkSaveTip == null) {
        break missingId;
      }

      return new ActivityEffectWorkListBinding((ConstraintLayout) rootView, rvEffectWork,
          titleBarEffectWorkList, tvEffectWorkSaveTip);
    }
    // Runs only after a break, with id holding the value of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
