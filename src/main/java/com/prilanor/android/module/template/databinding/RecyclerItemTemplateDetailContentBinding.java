/*
 * Holds typed references to the views of the template detail list item layout, so callers reach
 * each one without repeated lookups. A caller gets an instance from inflate, which inflates the
 * layout and passes its root to bind, or calls bind directly on a root that is already inflated.
 * bind finds each required child by id in a fixed order and, at the first one not found, throws
 * with that id's resource name; it builds the instance only when all are found. Every reference is
 * final and is set once in the private constructor, so an instance never changes after bind
 * returns it.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.template.R;
import com.prilanor.android.module.template.widget.VideoHorizontalLoadingView;
import com.prilanor.android.player.ExoPlayerView;
import com.prilanor.android.progressive.progress.ProgressView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Implementing ViewBinding lets generic code that takes any binding reach the item's root through
 * getRoot without knowing this layout.
 */
public final class RecyclerItemTemplateDetailContentBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and handed out only by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind passes the same ConstraintLayout for this field and for rootView, so both refer to one
   * object.
   */
  @NonNull
  public final ConstraintLayout constraintTplDetailItem;

  @NonNull
  public final ExoPlayerView exoPlayerTplDetailItem;

  /**
   * A ConstraintLayout Group, so setting its visibility applies to every view it references in the
   * layout, not to a view of its own.
   */
  @NonNull
  public final Group groupTplDetailItemAdUnlock;

  /**
   * Another Group, separate from the one above, so the two sets of referenced views can be shown
   * or hidden on their own.
   */
  @NonNull
  public final Group groupTplDetailItemDownload;

  /**
   * A Guideline only positions other views through constraints and draws nothing itself.
   */
  @NonNull
  public final Guideline guidelineTplDetailItem;

  @NonNull
  public final ShapeableImageView ivTplDetailDesignerAvatar;

  @NonNull
  public final AppCompatImageView ivTplDetailItemFavorite;

  @NonNull
  public final AppCompatImageView ivTplDetailItemShare;

  @NonNull
  public final AppCompatImageView ivTplDetailVideoLoading;

  @NonNull
  public final AppCompatImageView ivTplDetailVideoPlayState;

  @NonNull
  public final ProgressView progressBarTplDetailItemDownload;

  @NonNull
  public final ContentLoadingProgressBar progressBarTplDetailItemVideo;

  @NonNull
  public final AppCompatTextView tvTplDetailDesignerName;

  @NonNull
  public final AppCompatTextView tvTplDetailItemAdUnlock;

  @NonNull
  public final AppCompatTextView tvTplDetailItemCollectName;

  @NonNull
  public final AppCompatTextView tvTplDetailItemDesc;

  @NonNull
  public final AppCompatTextView tvTplDetailItemDownloadProgress;

  @NonNull
  public final AppCompatTextView tvTplDetailItemMakeNow;

  @NonNull
  public final AppCompatTextView tvTplDetailItemPrice;

  @NonNull
  public final AppCompatTextView tvTplDetailItemShareName;

  @NonNull
  public final VideoHorizontalLoadingView videoLoadingViewProgressBar;

  /**
   * This view and the ones below are typed as plain View, so only View methods are open to callers
   * without a cast.
   */
  @NonNull
  public final View viewTplDetailInfoGroup;

  @NonNull
  public final View viewTplDetailItemAdUnlock;

  @NonNull
  public final View viewTplDetailItemDesignerGroup;

  @NonNull
  public final View viewTplDetailItemFavoriteGroup;

  @NonNull
  public final View viewTplDetailItemMakeNowGroup;

  @NonNull
  public final View viewTplDetailItemShareGroup;

  /**
   * Private, so bind is the only way to build an instance; it checks nothing and relies on bind
   * having found every view.
   */
  private RecyclerItemTemplateDetailContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintTplDetailItem,
      @NonNull ExoPlayerView exoPlayerTplDetailItem, @NonNull Group groupTplDetailItemAdUnlock,
      @NonNull Group groupTplDetailItemDownload, @NonNull Guideline guidelineTplDetailItem,
      @NonNull ShapeableImageView ivTplDetailDesignerAvatar,
      @NonNull AppCompatImageView ivTplDetailItemFavorite,
      @NonNull AppCompatImageView ivTplDetailItemShare,
      @NonNull AppCompatImageView ivTplDetailVideoLoading,
      @NonNull AppCompatImageView ivTplDetailVideoPlayState,
      @NonNull ProgressView progressBarTplDetailItemDownload,
      @NonNull ContentLoadingProgressBar progressBarTplDetailItemVideo,
      @NonNull AppCompatTextView tvTplDetailDesignerName,
      @NonNull AppCompatTextView tvTplDetailItemAdUnlock,
      @NonNull AppCompatTextView tvTplDetailItemCollectName,
      @NonNull AppCompatTextView tvTplDetailItemDesc,
      @NonNull AppCompatTextView tvTplDetailItemDownloadProgress,
      @NonNull AppCompatTextView tvTplDetailItemMakeNow,
      @NonNull AppCompatTextView tvTplDetailItemPrice,
      @NonNull AppCompatTextView tvTplDetailItemShareName,
      @NonNull VideoHorizontalLoadingView videoLoadingViewProgressBar,
      @NonNull View viewTplDetailInfoGroup, @NonNull View viewTplDetailItemAdUnlock,
      @NonNull View viewTplDetailItemDesignerGroup, @NonNull View viewTplDetailItemFavoriteGroup,
      @NonNull View viewTplDetailItemMakeNowGroup, @NonNull View viewTplDetailItemShareGroup) {
    this.rootView = rootView;
    this.constraintTplDetailItem = constraintTplDetailItem;
    this.exoPlayerTplDetailItem = exoPlayerTplDetailItem;
    this.groupTplDetailItemAdUnlock = groupTplDetailItemAdUnlock;
    this.groupTplDetailItemDownload = groupTplDetailItemDownload;
    this.guidelineTplDetailItem = guidelineTplDetailItem;
    this.ivTplDetailDesignerAvatar = ivTplDetailDesignerAvatar;
    this.ivTplDetailItemFavorite = ivTplDetailItemFavorite;
    this.ivTplDetailItemShare = ivTplDetailItemShare;
    this.ivTplDetailVideoLoading = ivTplDetailVideoLoading;
    this.ivTplDetailVideoPlayState = ivTplDetailVideoPlayState;
    this.progressBarTplDetailItemDownload = progressBarTplDetailItemDownload;
    this.progressBarTplDetailItemVideo = progressBarTplDetailItemVideo;
    this.tvTplDetailDesignerName = tvTplDetailDesignerName;
    this.tvTplDetailItemAdUnlock = tvTplDetailItemAdUnlock;
    this.tvTplDetailItemCollectName = tvTplDetailItemCollectName;
    this.tvTplDetailItemDesc = tvTplDetailItemDesc;
    this.tvTplDetailItemDownloadProgress = tvTplDetailItemDownloadProgress;
    this.tvTplDetailItemMakeNow = tvTplDetailItemMakeNow;
    this.tvTplDetailItemPrice = tvTplDetailItemPrice;
    this.tvTplDetailItemShareName = tvTplDetailItemShareName;
    this.videoLoadingViewProgressBar = videoLoadingViewProgressBar;
    this.viewTplDetailInfoGroup = viewTplDetailInfoGroup;
    this.viewTplDetailItemAdUnlock = viewTplDetailItemAdUnlock;
    this.viewTplDetailItemDesignerGroup = viewTplDetailItemDesignerGroup;
    this.viewTplDetailItemFavoriteGroup = viewTplDetailItemFavoriteGroup;
    this.viewTplDetailItemMakeNowGroup = viewTplDetailItemMakeNowGroup;
    this.viewTplDetailItemShareGroup = viewTplDetailItemShareGroup;
  }

  /**
   * Returns the same object as constraintTplDetailItem, because bind passes one ConstraintLayout
   * for both.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attaching, the inflater has no parent from which to build layout
   * params for the root.
   */
  @NonNull
  public static RecyclerItemTemplateDetailContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent needs a non-null parent, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static RecyclerItemTemplateDetailContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the layout's own root rather
    // than the parent, which bind needs so its ConstraintLayout cast holds. The parent is still
    // passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.recycler_item_template_detail_content, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps root pointing at the layout's root while still
      // placing it in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemTemplateDetailContentBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a ConstraintLayout, before any child lookup
    // runs.
    ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

    // Declared outside the labeled block so that, after a break, it still holds the id of the view
    // that was not found, for the message below.
    int id;
    // Each break leaves this block, skipping the constructor and reaching the throw after it; the
    // return inside is the only normal exit.
    missingId: {
      id = R.id.exo_player_tpl_detail_item;
      // findChildViewById looks among rootView's children. The order of these lookups decides
      // which id is reported when several views are missing: if both the guideline and the avatar
      // were missing, the guideline check runs first and its id is the one named.
      ExoPlayerView exoPlayerTplDetailItem = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerTplDetailItem == null) {
        break missingId;
      }

      id = R.id.group_tpl_detail_item_ad_unlock;
      // Assigning the generic result to a typed variable casts it, so a view found under this id
      // with the wrong class fails with ClassCastException, not with the missing-view error.
      Group groupTplDetailItemAdUnlock = ViewBindings.findChildViewById(rootView, id);
      if (groupTplDetailItemAdUnlock == null) {
        break missingId;
      }

      id = R.id.group_tpl_detail_item_download;
      Group groupTplDetailItemDownload = ViewBindings.findChildViewById(rootView, id);
      if (groupTplDetailItemDownload == null) {
        break missingId;
      }

      id = R.id.guideline_tpl_detail_item;
      Guideline guidelineTplDetailItem = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTplDetailItem == null) {
        break missingId;
      }

      id = R.id.iv_tpl_detail_designer_avatar;
      ShapeableImageView ivTplDetailDesignerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivTplDetailDesignerAvatar == null) {
        break missingId;
      }

      id = R.id.iv_tpl_detail_item_favorite;
      AppCompatImageView ivTplDetailItemFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivTplDetailItemFavorite == null) {
        break missingId;
      }

      id = R.id.iv_tpl_detail_item_share;
      AppCompatImageView ivTplDetailItemShare = ViewBindings.findChildViewById(rootView, id);
      if (ivTplDetailItemShare == null) {
        break missingId;
      }

      id = R.id.iv_tpl_detail_video_loading;
      AppCompatImageView ivTplDetailVideoLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivTplDetailVideoLoading == null) {
        break missingId;
      }

      id = R.id.iv_tpl_detail_video_play_state;
      AppCompatImageView ivTplDetailVideoPlayState = ViewBindings.findChildViewById(rootView, id);
      if (ivTplDetailVideoPlayState == null) {
        break missingId;
      }

      id = R.id.progress_bar_tpl_detail_item_download;
      // This and the next lookup find two progress views of different classes under separate ids;
      // swapping their ids in the layout would fail the cast.
      ProgressView progressBarTplDetailItemDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTplDetailItemDownload == null) {
        break missingId;
      }

      id = R.id.progress_bar_tpl_detail_item_video;
      ContentLoadingProgressBar progressBarTplDetailItemVideo = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTplDetailItemVideo == null) {
        break missingId;
      }

      id = R.id.tv_tpl_detail_designer_name;
      AppCompatTextView tvTplDetailDesignerName = ViewBindings.findChildViewById(rootView, id);
      if (tvTplDetailDesignerName == null) {
        break missingId;
      }

      id = R.id.tv_tpl_detail_item_ad_unlock;
      AppCompatTextView tvTplDetailItemAdUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvTplDetailItemAdUnlock == null) {
        break missingId;
      }

      id = R.id.tv_tpl_detail_item_collect_name;
      AppCompatTextView tvTplDetailItemCollectName = ViewBindings.findChildViewById(rootView, id);
      if (tvTplDetailItemCollectName == null) {
        break missingId;
      }

      id = R.id.tv_tpl_detail_item_desc;
      AppCompatTextView tvTplDetailItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTplDetailItemDesc == null) {
        break missingId;
      }

      id = R.id.tv_tpl_detail_item_download_progress;
      AppCompatTextView tvTplDetailItemDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTplDetailItemDownloadProgress == null) {
        break missingId;
      }

      id = R.id.tv_tpl_detail_item_make_now;
      AppCompatTextView tvTplDetailItemMakeNow = ViewBindings.findChildViewById(rootView, id);
      if (tvTplDetailItemMakeNow == null) {
        break missingId;
      }

      id = R.id.tv_tpl_detail_item_price;
      AppCompatTextView tvTplDetailItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTplDetailItemPrice == null) {
        break missingId;
      }

      id = R.id.tv_tpl_detail_item_share_name;
      AppCompatTextView tvTplDetailItemShareName = ViewBindings.findChildViewById(rootView, id);
      if (tvTplDetailItemShareName == null) {
        break missingId;
      }

      // The custom loading view is looked up like the rest; its own class must match the one
      // declared here.
      id = R.id.video_loading_view_progress_bar;
      VideoHorizontalLoadingView videoLoadingViewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (videoLoadingViewProgressBar == null) {
        break missingId;
      }

      id = R.id.view_tpl_detail_info_group;
      // The plain View lookups below accept any view class under their ids, so only absence, not
      // type, can fail them.
      View viewTplDetailInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewTplDetailInfoGroup == null) {
        break missingId;
      }

      id = R.id.view_tpl_detail_item_ad_unlock;
      View viewTplDetailItemAdUnlock = ViewBindings.findChildViewById(rootView, id);
      if (viewTplDetailItemAdUnlock == null) {
        break missingId;
      }

      id = R.id.view_tpl_detail_item_designer_group;
      View viewTplDetailItemDesignerGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewTplDetailItemDesignerGroup == null) {
        break missingId;
      }

      id = R.id.view_tpl_detail_item_favorite_group;
      View viewTplDetailItemFavoriteGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewTplDetailItemFavoriteGroup == null) {
        break missingId;
      }

      id = R.id.view_tpl_detail_item_make_now_group;
      View viewTplDetailItemMakeNowGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewTplDetailItemMakeNowGroup == null) {
        break missingId;
      }

      id = R.id.view_tpl_detail_item_share_group;
      // Last lookup; reaching the constructor means every id above was found.
      View viewTplDetailItemShareGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewTplDetailItemShareGroup == null) {
        break missingId;
      }

      // constraintRoot goes in twice, once as the private root and once as the public
      // constraintTplDetailItem field.
      return new RecyclerItemTemplateDetailContentBinding(constraintRoot, constraintRoot,
          exoPlayerTplDetailItem, groupTplDetailItemAdUnlock, groupTplDetailItemDownload,
          guidelineTplDetailItem, ivTplDetailDesignerAvatar, ivTplDetailItemFavorite,
          ivTplDetailItemShare, ivTplDetailVideoLoading, ivTplDetailVideoPlayState,
          progressBarTplDetailItemDownload, progressBarTplDetailItemVideo, tvTplDetailDesignerName,
          tvTplDetailItemAdUnlock, tvTplDetailItemCollectName, tvTplDetailItemDesc,
          tvTplDetailItemDownloadProgress, tvTplDetailItemMakeNow, tvTplDetailItemPrice,
          tvTplDetailItemShareName, videoLoadingViewProgressBar, viewTplDetailInfoGroup,
          viewTplDetailItemAdUnlock, viewTplDetailItemDesignerGroup, viewTplDetailItemFavoriteGroup,
          viewTplDetailItemMakeNowGroup, viewTplDetailItemShareGroup);
    }
    // Runs only after a break: getResourceName turns the numeric id left in id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller sees a NullPointerException whose message names the first view, in lookup order,
    // that the root did not contain.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
