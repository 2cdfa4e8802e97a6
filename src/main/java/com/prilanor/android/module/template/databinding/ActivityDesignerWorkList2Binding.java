/*
 * Gives typed access to the children of the activity_designer_work_list2 layout, whose root is a
 * FrameLayout holding a collapsing toolbar, a toolbar, a list and several text views. Instances
 * come only from bind, reached directly or through either inflate overload after the layout is
 * inflated and optionally attached. bind looks up ten children in a fixed order and stops at the
 * first that is absent, naming its id in a NullPointerException.
 */
package com.prilanor.android.module.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.template.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityDesignerWorkList2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar tbHomeTitle;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvMakeNum;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvThemeNum;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Only bind calls this, once all ten lookups succeeded, so each field is non-null for the life
   * of the binding.
   */
  private ActivityDesignerWorkList2Binding(@NonNull FrameLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ShapeableImageView ivAvatar,
      @NonNull AppCompatImageView ivBack, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar tbHomeTitle, @NonNull AppCompatTextView tvDesc,
      @NonNull AppCompatTextView tvMakeNum, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvThemeNum, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.tbHomeTitle = tbHomeTitle;
    this.tvDesc = tvDesc;
    this.tvMakeNum = tvMakeNum;
    this.tvName = tvName;
    this.tvThemeNum = tvThemeNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDesignerWorkList2Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment; the caller is responsible for placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDesignerWorkList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from it without attaching.
    // Attaching is left to the explicit step that follows, so it never happens twice.
    View root = inflater.inflate(R.layout.activity_designer_work_list2, parent, false);
    // If this is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDesignerWorkList2Binding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when several children are absent the error names whichever
      // comes first here, for example collapsingToolbar before ivAvatar.
      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tb_home_title;
      Toolbar tbHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tbHomeTitle == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvMakeNum;
      AppCompatTextView tvMakeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeNum == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvThemeNum;
      AppCompatTextView tvThemeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeNum == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only here, after all lookups. A root of another type with
      // every child present therefore fails with ClassCastException rather than the missing-view
      // error.
      return new ActivityDesignerWorkList2Binding((FrameLayout) rootView, collapsingToolbar,
          ivAvatar, ivBack, recyclerView, tbHomeTitle, tvDesc, tvMakeNum, tvName, tvThemeNum,
          tvTitle);
    }
    // id holds the value of the last lookup attempted, which is the failed one, and
    // getResourceName turns it into a full package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
