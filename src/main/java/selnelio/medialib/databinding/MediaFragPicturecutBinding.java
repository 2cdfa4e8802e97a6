/*
 * Binds the views of the media_frag_picturecut layout to typed fields so callers reach them
 * without their own id lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up each required child by id, wraps the action bar child in its own nested
 * binding, and throws naming the first id it cannot find. Every field is final and set once
 * through the private constructor, so an instance exists only when all four children were found.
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

import com.prilanor.android.ui.container.SurfaceContainer;

import selnelio.medialib.R;

public final class MediaFragPicturecutBinding implements ViewBinding {
  /**
   * The exact view passed to bind, cast to RelativeLayout; getRoot returns this same reference.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding rather than a view; its own getRoot gives the action bar view.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final SurfaceContainer mediaScSurfaceContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFinish;

  private MediaFragPicturecutBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull SurfaceContainer mediaScSurfaceContainer, @NonNull TextView tvCancel,
      @NonNull TextView tvFinish) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.mediaScSurfaceContainer = mediaScSurfaceContainer;
    this.tvCancel = tvCancel;
    this.tvFinish = tvFinish;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragPicturecutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the returned root is attached to nothing, and the caller must add it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragPicturecutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the layout's own root, which bind needs,
    // while parent can still shape its layout params. Attaching happens by hand below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.media_frag_picturecut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragPicturecutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_sc_surface_container;
      SurfaceContainer mediaScSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaScSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a RelativeLayout, even when all
      // children were found.
      return new MediaFragPicturecutBinding((RelativeLayout) rootView, binding_mediaActionBar,
          mediaScSurfaceContainer, tvCancel, tvFinish);
    }
    // Reached only through a break, with id holding the last id tried: if tv_cancel is absent, id
    // is R.id.tv_cancel and the message ends in "<package>:id/tv_cancel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
