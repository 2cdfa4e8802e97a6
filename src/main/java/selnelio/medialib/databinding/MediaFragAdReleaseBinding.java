/*
 * Turns the media_frag_ad_release layout into an object of typed fields so callers reach its views
 * without repeated lookups. Both inflate overloads build the tree from that layout and hand its
 * root to bind, which looks up each required child by id and wraps the action bar child in its own
 * binding. If any child is missing, bind throws with that id's resource name. Fields are set once
 * in the private constructor, which only bind calls.
 */
package selnelio.medialib.databinding;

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

import com.prilanor.android.media.ui.common.widget.AdjustGifImageView;

import selnelio.medialib.R;

public final class MediaFragAdReleaseBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind casts the view it is given to RelativeLayout, so
   * any other root type throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivGifMask;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llFramentAdBottomContainer;

  @NonNull
  public final LinearLayout llRectTop;

  /**
   * Holds the nested binding of the action bar, not its raw View, so that bar's children are
   * reached through this object's own fields.
   */
  @NonNull
  public final MediaActionBarPosterBinding mediaActionBar;

  @NonNull
  public final AdjustGifImageView mediaIvGifThumb;

  @NonNull
  public final TextView mediaTvSavedHint;

  private MediaFragAdReleaseBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flContainer,
      @NonNull ImageView ivGifMask, @NonNull ImageView ivLogo,
      @NonNull LinearLayout llFramentAdBottomContainer, @NonNull LinearLayout llRectTop,
      @NonNull MediaActionBarPosterBinding mediaActionBar, @NonNull AdjustGifImageView mediaIvGifThumb,
      @NonNull TextView mediaTvSavedHint) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivGifMask = ivGifMask;
    this.ivLogo = ivLogo;
    this.llFramentAdBottomContainer = llFramentAdBottomContainer;
    this.llRectTop = llRectTop;
    this.mediaActionBar = mediaActionBar;
    this.mediaIvGifThumb = mediaIvGifThumb;
    this.mediaTvSavedHint = mediaTvSavedHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragAdReleaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragAdReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only for layout params and returns the layout's own
    // root, which bind needs; attaching is left to the addView below.
    View root = inflater.inflate(R.layout.media_frag_ad_release, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragAdReleaseBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding exactly the view that was
    // not found; lookups run in this fixed order and only the first missing view is reported.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_gif_mask;
      ImageView ivGifMask = ViewBindings.findChildViewById(rootView, id);
      if (ivGifMask == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_frament_ad_bottom_container;
      LinearLayout llFramentAdBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFramentAdBottomContainer == null) {
        break missingId;
      }

      id = R.id.ll_rect_top;
      LinearLayout llRectTop = ViewBindings.findChildViewById(rootView, id);
      if (llRectTop == null) {
        break missingId;
      }

      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // The found view is passed to MediaActionBarPosterBinding.bind, and only the binding it
      // returns is kept.
      MediaActionBarPosterBinding binding_mediaActionBar = MediaActionBarPosterBinding.bind(mediaActionBar);

      id = R.id.media_iv_gif_thumb;
      AdjustGifImageView mediaIvGifThumb = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvGifThumb == null) {
        break missingId;
      }

      id = R.id.media_tv_saved_hint;
      TextView mediaTvSavedHint = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvSavedHint == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded, so no constructor argument is null.
      return new MediaFragAdReleaseBinding((RelativeLayout) rootView, flContainer, ivGifMask,
          ivLogo, llFramentAdBottomContainer, llRectTop, binding_mediaActionBar, mediaIvGifThumb,
          mediaTvSavedHint);
    }
    // getResourceName turns the numeric id into its name for the message; for example, a layout
    // lacking iv_logo passes the first two lookups and then fails naming iv_logo's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
