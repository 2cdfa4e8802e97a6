/*
 * Binds the views of the include_home_top_scroll_follow layout to typed, non-null fields so
 * callers skip repeated id lookups. Callers either inflate the layout, optionally adding it to a
 * parent, or pass an already inflated root to bind. Both paths end in bind, which looks up each of
 * the sixteen child views by id in a fixed order and only then calls the private constructor. If
 * any lookup fails, no binding is returned and a NullPointerException names the first missing id.
 */
package com.prilanor.android.module.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.HorizontalDragView;
import com.prilanor.android.module.home.R;
import com.prilanor.android.module.home.widget.banner.HomeBannerView;
import com.prilanor.android.view.core.container.SimpleShadow;

/**
 * Home scroll follow container
 */
public final class IncludeHomeTopScrollFollowBinding implements ViewBinding {
  /**
   * Top-level view of the layout. bind casts the view it receives to this type, so the layout's
   * root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HomeBannerView bannerViewHomeTop;

  @NonNull
  public final ConstraintLayout clTopContentBg;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references, so a
   * whole section can be shown or hidden through this one field.
   */
  @NonNull
  public final Group groupHomeEffectWork;

  @NonNull
  public final Group groupHomeRecommendNaviBar;

  /**
   * A Guideline draws nothing and only anchors other views' constraints.
   */
  @NonNull
  public final Guideline guidelineHomeVerticalCenter;

  @NonNull
  public final HorizontalDragView horizontalDragHomeSpecialEffectWork;

  @NonNull
  public final AppCompatImageView ivHomeLeftNaviBtnIcon;

  @NonNull
  public final AppCompatImageView ivHomeRightNaviBtnIcon;

  @NonNull
  public final AppCompatTextView tvHomeLeftNaviBtnDesc;

  @NonNull
  public final AppCompatTextView tvHomeLeftNaviBtnName;

  @NonNull
  public final AppCompatTextView tvHomeRightNaviBtnDesc;

  @NonNull
  public final AppCompatTextView tvHomeRightNaviBtnName;

  @NonNull
  public final AppCompatTextView tvHomeSpecialEffectTopTag;

  @NonNull
  public final SimpleShadow viewHomeLeftNaviGroup;

  @NonNull
  public final SimpleShadow viewHomeRightNaviGroup;

  /**
   * Exposed as a plain View, so any subclass API needs a cast by the caller.
   */
  @NonNull
  public final View viewHomeSpecialEffectTagGroup;

  /**
   * Private so only bind can build an instance, which guarantees every field was found and is
   * non-null.
   */
  private IncludeHomeTopScrollFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull HomeBannerView bannerViewHomeTop, @NonNull ConstraintLayout clTopContentBg,
      @NonNull Group groupHomeEffectWork, @NonNull Group groupHomeRecommendNaviBar,
      @NonNull Guideline guidelineHomeVerticalCenter,
      @NonNull HorizontalDragView horizontalDragHomeSpecialEffectWork,
      @NonNull AppCompatImageView ivHomeLeftNaviBtnIcon,
      @NonNull AppCompatImageView ivHomeRightNaviBtnIcon,
      @NonNull AppCompatTextView tvHomeLeftNaviBtnDesc,
      @NonNull AppCompatTextView tvHomeLeftNaviBtnName,
      @NonNull AppCompatTextView tvHomeRightNaviBtnDesc,
      @NonNull AppCompatTextView tvHomeRightNaviBtnName,
      @NonNull AppCompatTextView tvHomeSpecialEffectTopTag,
      @NonNull SimpleShadow viewHomeLeftNaviGroup, @NonNull SimpleShadow viewHomeRightNaviGroup,
      @NonNull View viewHomeSpecialEffectTagGroup) {
    this.rootView = rootView;
    this.bannerViewHomeTop = bannerViewHomeTop;
    this.clTopContentBg = clTopContentBg;
    this.groupHomeEffectWork = groupHomeEffectWork;
    this.groupHomeRecommendNaviBar = groupHomeRecommendNaviBar;
    this.guidelineHomeVerticalCenter = guidelineHomeVerticalCenter;
    this.horizontalDragHomeSpecialEffectWork = horizontalDragHomeSpecialEffectWork;
    this.ivHomeLeftNaviBtnIcon = ivHomeLeftNaviBtnIcon;
    this.ivHomeRightNaviBtnIcon = ivHomeRightNaviBtnIcon;
    this.tvHomeLeftNaviBtnDesc = tvHomeLeftNaviBtnDesc;
    this.tvHomeLeftNaviBtnName = tvHomeLeftNaviBtnName;
    this.tvHomeRightNaviBtnDesc = tvHomeRightNaviBtnDesc;
    this.tvHomeRightNaviBtnName = tvHomeRightNaviBtnName;
    this.tvHomeSpecialEffectTopTag = tvHomeSpecialEffectTopTag;
    this.viewHomeLeftNaviGroup = viewHomeLeftNaviGroup;
    this.viewHomeRightNaviGroup = viewHomeRightNaviGroup;
    this.viewHomeSpecialEffectTagGroup = viewHomeSpecialEffectTagGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received.
    return rootView;
  }

  @NonNull
  public static IncludeHomeTopScrollFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not turned into layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHomeTopScrollFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, inflate would return the parent instead of the
    // layout's root, and bind would then search and cast the wrong view. The parent is still
    // passed so the root gets matching layout params.
    View root = inflater.inflate(R.layout.include_home_top_scroll_follow, parent, false);
    // Attaching needs a non-null parent, and passing null with attachToParent true fails on this
    // call.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate variants end here, so the missing-view check runs on every creation path.
    return bind(root);
  }

  @NonNull
  public static IncludeHomeTopScrollFollowBinding bind(@NonNull View rootView) {
    // Always set to the id about to be looked up, so after a break it still names the view that
    // was not found.
    int id;
    // Labeled block: any failed lookup breaks out to the error code below, and completing every
    // lookup returns from inside, so code after the block runs only on failure.
    missingId: {
      id = R.id.banner_view_home_top;
      // Lookups run in field order, so if several views are missing only the first in this order
      // is reported. ViewBindings.findChildViewById searches the root's descendants and returns
      // null when none has the id.
      HomeBannerView bannerViewHomeTop = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewHomeTop == null) {
        break missingId;
      }

      id = R.id.cl_top_content_bg;
      ConstraintLayout clTopContentBg = ViewBindings.findChildViewById(rootView, id);
      if (clTopContentBg == null) {
        break missingId;
      }

      id = R.id.group_home_effect_work;
      Group groupHomeEffectWork = ViewBindings.findChildViewById(rootView, id);
      if (groupHomeEffectWork == null) {
        break missingId;
      }

      id = R.id.group_home_recommend_navi_bar;
      Group groupHomeRecommendNaviBar = ViewBindings.findChildViewById(rootView, id);
      if (groupHomeRecommendNaviBar == null) {
        break missingId;
      }

      id = R.id.guideline_home_vertical_center;
      Guideline guidelineHomeVerticalCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHomeVerticalCenter == null) {
        break missingId;
      }

      id = R.id.horizontal_drag_home_special_effect_work;
      HorizontalDragView horizontalDragHomeSpecialEffectWork = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDragHomeSpecialEffectWork == null) {
        break missingId;
      }

      id = R.id.iv_home_left_navi_btn_icon;
      AppCompatImageView ivHomeLeftNaviBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeLeftNaviBtnIcon == null) {
        break missingId;
      }

      id = R.id.iv_home_right_navi_btn_icon;
      AppCompatImageView ivHomeRightNaviBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeRightNaviBtnIcon == null) {
        break missingId;
      }

      id = R.id.tv_home_left_navi_btn_desc;
      AppCompatTextView tvHomeLeftNaviBtnDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeLeftNaviBtnDesc == null) {
        break missingId;
      }

      id = R.id.tv_home_left_navi_btn_name;
      AppCompatTextView tvHomeLeftNaviBtnName = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeLeftNaviBtnName == null) {
        break missingId;
      }

      id = R.id.tv_home_right_navi_btn_desc;
      AppCompatTextView tvHomeRightNaviBtnDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeRightNaviBtnDesc == null) {
        break missingId;
      }

      id = R.id.tv_home_right_navi_btn_name;
      AppCompatTextView tvHomeRightNaviBtnName = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeRightNaviBtnName == null) {
        break missingId;
      }

      id = R.id.tv_home_special_effect_top_tag;
      AppCompatTextView tvHomeSpecialEffectTopTag = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeSpecialEffectTopTag == null) {
        break missingId;
      }

      id = R.id.view_home_left_navi_group;
      SimpleShadow viewHomeLeftNaviGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeLeftNaviGroup == null) {
        break missingId;
      }

      id = R.id.view_home_right_navi_group;
      SimpleShadow viewHomeRightNaviGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeRightNaviGroup == null) {
        break missingId;
      }

      id = R.id.view_home_special_effect_tag_group;
      View viewHomeSpecialEffectTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeSpecialEffectTagGroup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new IncludeHomeTopScrollFollowBinding((ConstraintLayout) rootView, bannerViewHomeTop,
          clTopContentBg, groupHomeEffectWork, groupHomeRecommendNaviBar, guidelineHomeVerticalCenter,
          horizontalDragHomeSpecialEffectWork, ivHomeLeftNaviBtnIcon, ivHomeRightNaviBtnIcon,
          tvHomeLeftNaviBtnDesc, tvHomeLeftNaviBtnName, tvHomeRightNaviBtnDesc,
          tvHomeRightNaviBtnName, tvHomeSpecialEffectTopTag, viewHomeLeftNaviGroup,
          viewHomeRightNaviGroup, viewHomeSpecialEffectTagGroup);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, for a readable
    // message. This String shares its name with the label, but labels and variables live in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull promise to callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
