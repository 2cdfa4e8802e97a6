/*
 * Binds the sticking layout, whose RelativeLayout root holds an included action bar, an ImageView,
 * a RecyclerViewWrapper and a SurfaceContainer. The inflate overloads inflate the layout resource
 * and hand its root to bind, which finds each child by id. The included action bar is wrapped in
 * its own MediaCommonActionBarLayoutBinding, so its inner views are reached through that nested
 * object. Any missing id ends bind with a NullPointerException that names it.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.view.core.container.SurfaceContainer;
import com.prilanor.android.view.recycler.RecyclerViewWrapper;

import selnelio.medialib.R;

public final class MediaFragmentStickingLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a nested binding object rather than the included View, so code works with the action bar
   * through that binding's own fields.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final ImageView mediaIvStickingPlay;

  /**
   * Typed as RecyclerViewWrapper, so the view found under this id must be of that class or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerViewWrapper mediaRvStickingMusic;

  @NonNull
  public final SurfaceContainer mediaStickingSurfaceContainer;

  private MediaFragmentStickingLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull ImageView mediaIvStickingPlay, @NonNull RecyclerViewWrapper mediaRvStickingMusic,
      @NonNull SurfaceContainer mediaStickingSurfaceContainer) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.mediaIvStickingPlay = mediaIvStickingPlay;
    this.mediaRvStickingMusic = mediaRvStickingMusic;
    this.mediaStickingSurfaceContainer = mediaStickingSurfaceContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragmentStickingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragmentStickingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens by hand below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.media_fragment_sticking_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragmentStickingLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set first, so after a break it names whichever view was missing.
      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // The included view is bound straight after it is found, before the remaining ids are
      // searched. Any failure inside that nested bind therefore comes before the checks on the
      // later views.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_iv_sticking_play;
      ImageView mediaIvStickingPlay = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvStickingPlay == null) {
        break missingId;
      }

      id = R.id.media_rv_sticking_music;
      RecyclerViewWrapper mediaRvStickingMusic = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvStickingMusic == null) {
        break missingId;
      }

      id = R.id.media_sticking_surface_container;
      SurfaceContainer mediaStickingSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaStickingSurfaceContainer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException after all
      // four children were found.
      return new MediaFragmentStickingLayoutBinding((RelativeLayout) rootView,
          binding_mediaActionBar, mediaIvStickingPlay, mediaRvStickingMusic,
          mediaStickingSurfaceContainer);
    }
    // Resolves the failing int id to its package:type/entry name. For example, the name ends in
    // id/media_rv_sticking_music when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
