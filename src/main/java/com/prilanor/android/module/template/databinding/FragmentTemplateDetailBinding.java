/*
 * Binds the fragment_template_detail layout: its root ConstraintLayout plus seven children found
 * by id, including two Guidelines. The inflate overloads create the tree and pass it to bind, and
 * bind can also be called on an existing tree. bind returns a binding only after every lookup has
 * found a view; otherwise it throws naming the first id that was absent.
 */
package com.prilanor.android.module.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prilanor.android.module.template.R;

public final class FragmentTemplateDetailBinding implements ViewBinding {
  /**
   * The inflated root, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are looked up like any other child, so removing one from the layout makes bind
   * throw even though it draws nothing.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final AppCompatImageView ivTplDetailBack;

  @NonNull
  public final AppCompatTextView tvTplDetailTplName;

  @NonNull
  public final View viewTplDetailBackGroup;

  @NonNull
  public final View viewTplDetailTopGroup;

  @NonNull
  public final ViewPager2 vpTplDetailContent;

  private FragmentTemplateDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull AppCompatImageView ivTplDetailBack,
      @NonNull AppCompatTextView tvTplDetailTplName, @NonNull View viewTplDetailBackGroup,
      @NonNull View viewTplDetailTopGroup, @NonNull ViewPager2 vpTplDetailContent) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivTplDetailBack = ivTplDetailBack;
    this.tvTplDetailTplName = tvTplDetailTplName;
    this.viewTplDetailBackGroup = viewTplDetailBackGroup;
    this.viewTplDetailTopGroup = viewTplDetailTopGroup;
    this.vpTplDetailContent = vpTplDetailContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than the parent. Attaching
    // is done manually afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_template_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks out here with id set to that view's id, skipping the return. Because
    // the checks run top to bottom, the earliest missing view in this order is the one reported.
    missingId: {
      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.iv_tpl_detail_back;
      AppCompatImageView ivTplDetailBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTplDetailBack == null) {
        break missingId;
      }

      id = R.id.tv_tpl_detail_tpl_name;
      AppCompatTextView tvTplDetailTplName = ViewBindings.findChildViewById(rootView, id);
      if (tvTplDetailTplName == null) {
        break missingId;
      }

      id = R.id.view_tpl_detail_back_group;
      View viewTplDetailBackGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewTplDetailBackGroup == null) {
        break missingId;
      }

      id = R.id.view_tpl_detail_top_group;
      View viewTplDetailTopGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewTplDetailTopGroup == null) {
        break missingId;
      }

      id = R.id.vp_tpl_detail_content;
      ViewPager2 vpTplDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (vpTplDetailContent == null) {
        break missingId;
      }

      // Unlike the dialog binding, the root is cast only here, after all lookups succeed. So a
      // missing child is reported before a root that is not a ConstraintLayout fails with
      // ClassCastException.
      return new FragmentTemplateDetailBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, ivTplDetailBack, tvTplDetailTplName, viewTplDetailBackGroup,
          viewTplDetailTopGroup, vpTplDetailContent);
    }
    // Turns the numeric id into its package:type/entry name so the exception message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
