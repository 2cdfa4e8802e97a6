/*
 * Holds typed references to a FrameLayout item that contains a rounded cover image and a
 * LinearLayout. bind looks up both children in order and builds the binding only when both are
 * found, so a binding instance never holds a null view.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.RoundCornerImageView;
import com.garmemex.app.R;

public final class ListItemMainTplCollectTabLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundCornerImageView ivMainCourseCover;

  @NonNull
  public final LinearLayout llMainAllTplCollectTab;

  private ListItemMainTplCollectTabLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RoundCornerImageView ivMainCourseCover,
      @NonNull LinearLayout llMainAllTplCollectTab) {
    this.rootView = rootView;
    this.ivMainCourseCover = ivMainCourseCover;
    this.llMainAllTplCollectTab = llMainAllTplCollectTab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMainTplCollectTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMainTplCollectTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching yields parent-based layout params while
    // returning the item root. The manual addView below requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_main_tpl_collect_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMainTplCollectTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and the first null decides the outcome. For example, if the cover
    // image is found but ll_main_all_tpl_collect_tab is not, id ends up holding that second id and
    // the constructor is never reached.
    missingId: {
      RoundCornerImageView ivMainCourseCover = ViewBindings.findChildViewById(rootView, R.id.iv_main_course_cover);
      if (ivMainCourseCover == null) {
        id = R.id.iv_main_course_cover;
        break missingId;
      }
      LinearLayout llMainAllTplCollectTab = ViewBindings.findChildViewById(rootView, R.id.ll_main_all_tpl_collect_tab);
      if (llMainAllTplCollectTab == null) {
        id = R.id.ll_main_all_tpl_collect_tab;
        break missingId;
      }
      // The cast assumes the layout's top element is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ListItemMainTplCollectTabLayoutBinding((FrameLayout) rootView, ivMainCourseCover,
          llMainAllTplCollectTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
