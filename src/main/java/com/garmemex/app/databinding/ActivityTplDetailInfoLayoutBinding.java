/*
 * Turns the activity_tpl_detail_info_layout resource into an object whose public final fields
 * point straight at its child views, among them a video player, a poster, price and timer text and
 * a tag list. Control runs from inflate, which builds the view tree, into bind, which looks up
 * each required id under the root and hands the results to the private constructor. bind can also
 * be called directly on a tree that was inflated elsewhere. The constructor is reachable only from
 * bind, and bind throws as soon as any id is absent, so a returned instance never has a null
 * field. The object keeps no other state, and every field is set once.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.player.ExoPlayerView;
import com.prilanor.android.ui.custom.RoundCornerGifView;
import com.prilanor.android.ui.custom.draglib.DragScrollView;
import com.prilanor.android.ui.custom.tag.TagListView;
import com.prilanor.android.ui.custom.text.ExpandableTextView;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.common.widget.RadiusImageView;
import com.garmemex.app.common.widget.TimerTextView;

public final class ActivityTplDetailInfoLayoutBinding implements ViewBinding {
  /**
   * The outermost view of the layout; bind casts the view it was given to RelativeLayout, so the
   * layout's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DragScrollView dragScrollView;

  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final FrameLayout flPlayer;

  @NonNull
  public final RoundCornerGifView ivPoster;

  @NonNull
  public final ImageView ivPrice;

  @NonNull
  public final RadiusImageView ivUserhead;

  @NonNull
  public final ImageView ivZhizuo;

  @NonNull
  public final LinearLayout llAdUnlock;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final LinearLayout llZhizuo;

  @NonNull
  public final ExoPlayerView player;

  /**
   * Held as a LinearLayout, the type bind expects for rl_bottom, so changing that view's class in
   * the layout needs this field's type changed too.
   */
  @NonNull
  public final LinearLayout rlBottom;

  @NonNull
  public final RelativeLayout rlName;

  /**
   * Not looked up by id: bind stores the root view itself here, so rlRoot and getRoot() return the
   * same object.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlTimeLimitHint;

  @NonNull
  public final TagListView tagView;

  @NonNull
  public final ActionTitleBar titleBar;

  @NonNull
  public final TextView tvAdUnlock;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final ExpandableTextView tvContent;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvFavoriteState;

  @NonNull
  public final TextView tvLimitTime;

  @NonNull
  public final TextView tvPlayNo;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceVip;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvResidueContent;

  @NonNull
  public final TimerTextView tvResidueTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final View vTop;

  /**
   * Private, so instances come only from bind, which passes the root first and then each view in
   * field order; it copies references and does no checks of its own.
   */
  private ActivityTplDetailInfoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull DragScrollView dragScrollView, @NonNull FrameLayout flAd,
      @NonNull FrameLayout flPlayer, @NonNull RoundCornerGifView ivPoster,
      @NonNull ImageView ivPrice, @NonNull RadiusImageView ivUserhead, @NonNull ImageView ivZhizuo,
      @NonNull LinearLayout llAdUnlock, @NonNull LinearLayout llName, @NonNull LinearLayout llPrice,
      @NonNull LinearLayout llTime, @NonNull LinearLayout llZhizuo, @NonNull ExoPlayerView player,
      @NonNull LinearLayout rlBottom, @NonNull RelativeLayout rlName,
      @NonNull RelativeLayout rlRoot, @NonNull RelativeLayout rlTimeLimitHint,
      @NonNull TagListView tagView, @NonNull ActionTitleBar titleBar, @NonNull TextView tvAdUnlock,
      @NonNull TextView tvCoin, @NonNull ExpandableTextView tvContent,
      @NonNull TextView tvDetails, @NonNull TextView tvFavoriteState,
      @NonNull TextView tvLimitTime, @NonNull TextView tvPlayNo, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceVip, @NonNull TextView tvProgress,
      @NonNull TextView tvResidueContent, @NonNull TimerTextView tvResidueTime,
      @NonNull TextView tvTime, @NonNull TextView tvUsername, @NonNull View vTop) {
    this.rootView = rootView;
    this.dragScrollView = dragScrollView;
    this.flAd = flAd;
    this.flPlayer = flPlayer;
    this.ivPoster = ivPoster;
    this.ivPrice = ivPrice;
    this.ivUserhead = ivUserhead;
    this.ivZhizuo = ivZhizuo;
    this.llAdUnlock = llAdUnlock;
    this.llName = llName;
    this.llPrice = llPrice;
    this.llTime = llTime;
    this.llZhizuo = llZhizuo;
    this.player = player;
    this.rlBottom = rlBottom;
    this.rlName = rlName;
    this.rlRoot = rlRoot;
    this.rlTimeLimitHint = rlTimeLimitHint;
    this.tagView = tagView;
    this.titleBar = titleBar;
    this.tvAdUnlock = tvAdUnlock;
    this.tvCoin = tvCoin;
    this.tvContent = tvContent;
    this.tvDetails = tvDetails;
    this.tvFavoriteState = tvFavoriteState;
    this.tvLimitTime = tvLimitTime;
    this.tvPlayNo = tvPlayNo;
    this.tvPrice = tvPrice;
    this.tvPriceVip = tvPriceVip;
    this.tvProgress = tvProgress;
    this.tvResidueContent = tvResidueContent;
    this.tvResidueTime = tvResidueTime;
    this.tvTime = tvTime;
    this.tvUsername = tvUsername;
    this.vTop = vTop;
  }

  /**
   * Returns the top of the tree, the view to hand to setContentView or add to a container; the
   * return type narrows ViewBinding's View to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): with no parent the inflater has nothing to build
   * layout params from, so the root's own layout_ attributes are ignored.
   */
  @NonNull
  public static ActivityTplDetailInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTplDetailInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, because with true the inflater
    // would return the parent instead of the new root, and bind must receive the root itself.
    // Passing parent still lets the inflater build layout params from it.
    View root = inflater.inflate(R.layout.activity_tpl_detail_info_layout, parent, false);
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException; the
    // view is added before bind runs, so a bind that throws leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in one fixed order and fails on the first that is absent; later ids are not
   * checked, so the message names at most one missing view.
   */
  @NonNull
  public static ActivityTplDetailInfoLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each break jumps past the return to the throw below, with id still holding the view that was
    // not found; the block itself always ends in a return.
    missingId: {
      id = R.id.dragScrollView;
      // findChildViewById searches rootView's descendants, not rootView itself. Its generic result
      // is cast to the declared type on assignment, so a layout that puts another widget class
      // under this id fails with ClassCastException rather than with the missing-view error.
      DragScrollView dragScrollView = ViewBindings.findChildViewById(rootView, R.id.dragScrollView);
      if (dragScrollView == null) {
        break missingId;
      }

      id = R.id.fl_ad;
      FrameLayout flAd = ViewBindings.findChildViewById(rootView, R.id.fl_ad);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.fl_player;
      FrameLayout flPlayer = ViewBindings.findChildViewById(rootView, R.id.fl_player);
      if (flPlayer == null) {
        break missingId;
      }

      id = R.id.ivPoster;
      RoundCornerGifView ivPoster = ViewBindings.findChildViewById(rootView, R.id.ivPoster);
      if (ivPoster == null) {
        break missingId;
      }

      id = R.id.iv_price;
      ImageView ivPrice = ViewBindings.findChildViewById(rootView, R.id.iv_price);
      if (ivPrice == null) {
        break missingId;
      }

      id = R.id.iv_userhead;
      RadiusImageView ivUserhead = ViewBindings.findChildViewById(rootView, R.id.iv_userhead);
      if (ivUserhead == null) {
        break missingId;
      }

      id = R.id.iv_zhizuo;
      ImageView ivZhizuo = ViewBindings.findChildViewById(rootView, R.id.iv_zhizuo);
      if (ivZhizuo == null) {
        break missingId;
      }

      id = R.id.ll_ad_unlock;
      LinearLayout llAdUnlock = ViewBindings.findChildViewById(rootView, R.id.ll_ad_unlock);
      if (llAdUnlock == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, R.id.llName);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, R.id.ll_price);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, R.id.ll_time);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.ll_zhizuo;
      LinearLayout llZhizuo = ViewBindings.findChildViewById(rootView, R.id.ll_zhizuo);
      if (llZhizuo == null) {
        break missingId;
      }

      id = R.id.player;
      ExoPlayerView player = ViewBindings.findChildViewById(rootView, R.id.player);
      if (player == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      LinearLayout rlBottom = ViewBindings.findChildViewById(rootView, R.id.rl_bottom);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_name;
      RelativeLayout rlName = ViewBindings.findChildViewById(rootView, R.id.rl_name);
      if (rlName == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be missing, so id is not updated; a root that is not a
      // RelativeLayout fails here with ClassCastException, but only after the lookups above have
      // succeeded.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rl_TimeLimitHint;
      RelativeLayout rlTimeLimitHint = ViewBindings.findChildViewById(rootView, R.id.rl_TimeLimitHint);
      if (rlTimeLimitHint == null) {
        break missingId;
      }

      id = R.id.tag_view;
      TagListView tagView = ViewBindings.findChildViewById(rootView, R.id.tag_view);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ActionTitleBar titleBar = ViewBindings.findChildViewById(rootView, R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_ad_unlock;
      TextView tvAdUnlock = ViewBindings.findChildViewById(rootView, R.id.tv_ad_unlock);
      if (tvAdUnlock == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      TextView tvCoin = ViewBindings.findChildViewById(rootView, R.id.tv_coin);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tv_content;
      ExpandableTextView tvContent = ViewBindings.findChildViewById(rootView, R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDetails;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, R.id.tvDetails);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_favorite_State;
      TextView tvFavoriteState = ViewBindings.findChildViewById(rootView, R.id.tv_favorite_State);
      if (tvFavoriteState == null) {
        break missingId;
      }

      id = R.id.tv_LimitTime;
      TextView tvLimitTime = ViewBindings.findChildViewById(rootView, R.id.tv_LimitTime);
      if (tvLimitTime == null) {
        break missingId;
      }

      id = R.id.tv_play_no;
      TextView tvPlayNo = ViewBindings.findChildViewById(rootView, R.id.tv_play_no);
      if (tvPlayNo == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, R.id.tv_price);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_vip;
      TextView tvPriceVip = ViewBindings.findChildViewById(rootView, R.id.tv_price_vip);
      if (tvPriceVip == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, R.id.tv_progress);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_ResidueContent;
      TextView tvResidueContent = ViewBindings.findChildViewById(rootView, R.id.tv_ResidueContent);
      if (tvResidueContent == null) {
        break missingId;
      }

      id = R.id.tv_ResidueTime;
      TimerTextView tvResidueTime = ViewBindings.findChildViewById(rootView, R.id.tv_ResidueTime);
      if (tvResidueTime == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, R.id.tv_username);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.vTop;
      View vTop = ViewBindings.findChildViewById(rootView, R.id.vTop);
      if (vTop == null) {
        break missingId;
      }

      // Reached only when every lookup found its view, so each argument is non-null as the
      // @NonNull fields require. The order must match the constructor's parameters, because
      // neighbouring views of the same type, such as the TextViews, would still compile in the
      // wrong order and be swapped.
      return new ActivityTplDetailInfoLayoutBinding((RelativeLayout) rootView, dragScrollView,
          flAd, flPlayer, ivPoster, ivPrice, ivUserhead, ivZhizuo, llAdUnlock, llName, llPrice,
          llTime, llZhizuo, player, rlBottom, rlName, rlRoot, rlTimeLimitHint, tagView, titleBar,
          tvAdUnlock, tvCoin, tvContent, tvDetails, tvFavoriteState, tvLimitTime, tvPlayNo, tvPrice,
          tvPriceVip, tvProgress, tvResidueContent, tvResidueTime, tvTime, tvUsername, vTop);
    }
    // Builds the message from the resource name of the failed id: if fl_ad is absent, id equals
    // R.id.fl_ad and the text reads Missing required view with ID: followed by package:id/fl_ad.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
