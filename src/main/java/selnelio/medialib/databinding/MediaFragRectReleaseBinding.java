/*
 * Binds the media_frag_rect_release layout: a GIF layout, a cover image, a poster action bar held
 * as a nested binding, a player view, two text views, a button and its text. inflate creates the
 * tree and passes its root to bind. bind checks seven child ids in order and throws on the first
 * one that is absent. The root appears twice, as both rootView and fragmentRoot, and neither is
 * found by lookup. All fields are final and filled once by the private constructor.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.common.widget.AdjustGifLayout;
import com.prilanor.android.module.common.widget.AppThemeButton;
import com.prilanor.android.player.ExoPlayerView;
import com.noober.background.view.BLTextView;

import selnelio.medialib.R;

public final class MediaFragRectReleaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, not a separate child; it exists so callers can refer to the root by
   * this name.
   */
  @NonNull
  public final RelativeLayout fragmentRoot;

  @NonNull
  public final AdjustGifLayout gifLayout;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final MediaActionBarPosterBinding mediaActionBar;

  @NonNull
  public final ExoPlayerView player;

  @NonNull
  public final BLTextView tvBackHome;

  @NonNull
  public final TextView tvSaveHint;

  @NonNull
  public final AppThemeButton tvShareDouYin;

  @NonNull
  public final TextView tvShareDouYinText;

  private MediaFragRectReleaseBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fragmentRoot, @NonNull AdjustGifLayout gifLayout,
      @NonNull ImageView ivCover, @NonNull MediaActionBarPosterBinding mediaActionBar,
      @NonNull ExoPlayerView player, @NonNull BLTextView tvBackHome, @NonNull TextView tvSaveHint,
      @NonNull AppThemeButton tvShareDouYin, @NonNull TextView tvShareDouYinText) {
    this.rootView = rootView;
    this.fragmentRoot = fragmentRoot;
    this.gifLayout = gifLayout;
    this.ivCover = ivCover;
    this.mediaActionBar = mediaActionBar;
    this.player = player;
    this.tvBackHome = tvBackHome;
    this.tvSaveHint = tvSaveHint;
    this.tvShareDouYin = tvShareDouYin;
    this.tvShareDouYinText = tvShareDouYinText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragRectReleaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragRectReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned rather than parent because attachToRoot is false; attaching is
    // done by hand, so a null parent with attachToParent true cannot be attached.
    View root = inflater.inflate(R.layout.media_frag_rect_release, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragRectReleaseBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Taken from the root itself, so this field can never be reported missing. The cast comes
      // before any lookup, so a root that is not a RelativeLayout throws ClassCastException before
      // any child is checked.
      RelativeLayout fragmentRoot = (RelativeLayout) rootView;

      id = R.id.gif_layout;
      // A view of another class under this id makes the typed assignment throw ClassCastException,
      // not the missing-view error.
      AdjustGifLayout gifLayout = ViewBindings.findChildViewById(rootView, id);
      if (gifLayout == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // Binding the included bar here means any exception from the nested bind comes before player
      // and the text views are checked.
      MediaActionBarPosterBinding binding_mediaActionBar = MediaActionBarPosterBinding.bind(mediaActionBar);

      id = R.id.player;
      ExoPlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.tvBackHome;
      BLTextView tvBackHome = ViewBindings.findChildViewById(rootView, id);
      if (tvBackHome == null) {
        break missingId;
      }

      id = R.id.tvSaveHint;
      TextView tvSaveHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveHint == null) {
        break missingId;
      }

      id = R.id.tvShareDouYin;
      AppThemeButton tvShareDouYin = ViewBindings.findChildViewById(rootView, id);
      if (tvShareDouYin == null) {
        break missingId;
      }

      id = R.id.tvShareDouYinText;
      TextView tvShareDouYinText = ViewBindings.findChildViewById(rootView, id);
      if (tvShareDouYinText == null) {
        break missingId;
      }

      // rootView and fragmentRoot receive the same reference, so getRoot() == fragmentRoot holds.
      return new MediaFragRectReleaseBinding((RelativeLayout) rootView, fragmentRoot, gifLayout,
          ivCover, binding_mediaActionBar, player, tvBackHome, tvSaveHint, tvShareDouYin,
          tvShareDouYinText);
    }
    // Example: with gif_layout, ivCover and media_action_bar found but player absent, id is
    // R.id.player, and views after it are never checked or reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
