/*
 * Wraps the inflated media_frag_gif_release layout and exposes its required child views as final
 * fields. Both inflate overloads end in bind, and callers holding an existing root can call bind
 * directly. bind looks up each child id in a fixed order, wraps the included action bar in its own
 * binding class, and throws on the first id it cannot find. Instances are only built inside bind,
 * so any live object holds all six children.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.common.widget.AdjustGifImageView;

import selnelio.medialib.R;

public final class MediaFragGifReleaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Holds a nested binding, not a View: the view with this id is passed to
   * MediaActionBarPosterBinding.bind, and the bar's inner views are reached through that object.
   */
  @NonNull
  public final MediaActionBarPosterBinding mediaActionBar;

  @NonNull
  public final AdjustGifImageView mediaIvGifThumb;

  @NonNull
  public final TextView mediaTvSavedHint;

  @NonNull
  public final RelativeLayout rlContainer;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after all of its
   * null checks pass.
   */
  private MediaFragGifReleaseBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull ImageView ivLogo,
      @NonNull MediaActionBarPosterBinding mediaActionBar,
      @NonNull AdjustGifImageView mediaIvGifThumb, @NonNull TextView mediaTvSavedHint,
      @NonNull RelativeLayout rlContainer) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivLogo = ivLogo;
    this.mediaActionBar = mediaActionBar;
    this.mediaIvGifThumb = mediaIvGifThumb;
    this.mediaTvSavedHint = mediaTvSavedHint;
    this.rlContainer = rlContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragGifReleaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragGifReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false, so it only supplies layout params, and the add happens
    // below. If attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.media_frag_gif_release, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragGifReleaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores id before its lookup, so after a break, id names the view that failed. If
    // several views are missing, the earliest one in this order is reported.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // Binding the include at this point means a view missing inside the action bar fails in the
      // nested bind, before the ids after it are checked.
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

      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new MediaFragGifReleaseBinding((RelativeLayout) rootView, flContainer, ivLogo,
          binding_mediaActionBar, mediaIvGifThumb, mediaTvSavedHint, rlContainer);
    }
    // getResourceName turns the int id into "package:id/name" form. For example, a missing iv_logo
    // gives "Missing required view with ID: <package>:id/iv_logo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
