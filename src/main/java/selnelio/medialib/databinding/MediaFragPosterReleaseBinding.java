/*
 * Binds the media_frag_poster_release layout: a poster action bar held as a nested binding, a
 * thumbnail image view and a saved-hint text view. inflate creates the tree and delegates to bind.
 * bind resolves the three children in a fixed order and either builds the immutable binding or
 * throws with the first missing id.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.common.widget.AdjustImageView;

import selnelio.medialib.R;

public final class MediaFragPosterReleaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Its type differs from the action bar binding in the picture-cut screen, though both are found
   * under R.id.media_action_bar.
   */
  @NonNull
  public final MediaActionBarPosterBinding mediaActionBar;

  @NonNull
  public final AdjustImageView mediaIvPosterThumb;

  @NonNull
  public final TextView mediaTvSavedHint;

  private MediaFragPosterReleaseBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaActionBarPosterBinding mediaActionBar,
      @NonNull AdjustImageView mediaIvPosterThumb, @NonNull TextView mediaTvSavedHint) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.mediaIvPosterThumb = mediaIvPosterThumb;
    this.mediaTvSavedHint = mediaTvSavedHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragPosterReleaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragPosterReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, comes back for bind; addView then
    // attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.media_frag_poster_release, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragPosterReleaseBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // The nested bind runs before the thumbnail and hint are looked up, so any exception it
      // raises surfaces ahead of their checks.
      MediaActionBarPosterBinding binding_mediaActionBar = MediaActionBarPosterBinding.bind(mediaActionBar);

      id = R.id.media_iv_poster_thumb;
      // The result is typed by this assignment; a view of another class under this id fails with
      // ClassCastException instead of the missing-view error.
      AdjustImageView mediaIvPosterThumb = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvPosterThumb == null) {
        break missingId;
      }

      id = R.id.media_tv_saved_hint;
      TextView mediaTvSavedHint = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvSavedHint == null) {
        break missingId;
      }

      return new MediaFragPosterReleaseBinding((RelativeLayout) rootView, binding_mediaActionBar,
          mediaIvPosterThumb, mediaTvSavedHint);
    }
    // Example: with the action bar and thumbnail found but media_tv_saved_hint absent, id is
    // R.id.media_tv_saved_hint when control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
