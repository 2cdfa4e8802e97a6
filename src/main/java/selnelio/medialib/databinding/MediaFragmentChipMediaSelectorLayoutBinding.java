/*
 * Gives typed access to the media_fragment_chip_media_selector_layout tree: a wrapped action bar,
 * two RelativeLayout bars, three RecyclerViews, a SuperTextView and a TextView. inflate builds the
 * tree and passes the root to bind. bind resolves eight required children in order, stops at the
 * first one that is absent, and creates the instance only when all eight are found.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.SuperTextView;

import selnelio.medialib.R;

public final class MediaFragmentChipMediaSelectorLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding for the included action bar layout, so its inner views are reached through
   * its fields rather than through this class.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final RelativeLayout rlMediaEditBar;

  @NonNull
  public final RelativeLayout rlMediaPickBar;

  @NonNull
  public final RecyclerView rvMediaAlbum;

  @NonNull
  public final RecyclerView rvMediaAlbumDir;

  @NonNull
  public final RecyclerView rvMediaSelectedPreview;

  @NonNull
  public final SuperTextView stvMediaActionNext;

  @NonNull
  public final TextView tvMediaSelectedCount;

  /**
   * Private; bind is the only caller, and it passes only views it has already checked for null.
   */
  private MediaFragmentChipMediaSelectorLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull RelativeLayout rlMediaEditBar, @NonNull RelativeLayout rlMediaPickBar,
      @NonNull RecyclerView rvMediaAlbum, @NonNull RecyclerView rvMediaAlbumDir,
      @NonNull RecyclerView rvMediaSelectedPreview, @NonNull SuperTextView stvMediaActionNext,
      @NonNull TextView tvMediaSelectedCount) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.rlMediaEditBar = rlMediaEditBar;
    this.rlMediaPickBar = rlMediaPickBar;
    this.rvMediaAlbum = rvMediaAlbum;
    this.rvMediaAlbumDir = rvMediaAlbumDir;
    this.rvMediaSelectedPreview = rvMediaSelectedPreview;
    this.stvMediaActionNext = stvMediaActionNext;
    this.tvMediaSelectedCount = tvMediaSelectedCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragmentChipMediaSelectorLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragmentChipMediaSelectorLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is done in the next step so
    // that bind always gets the inflated root.
    View root = inflater.inflate(R.layout.media_fragment_chip_media_selector_layout, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragmentChipMediaSelectorLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so a break leaves it naming the missing view. For example,
    // if rv_media_album is missing, the action bar and both bars were found, the search stops
    // there, and the message names rv_media_album.
    missingId: {
      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // The included view found above is wrapped by the action bar binding's own bind before the
      // remaining lookups run.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.rl_media_edit_bar;
      RelativeLayout rlMediaEditBar = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaEditBar == null) {
        break missingId;
      }

      id = R.id.rl_media_pick_bar;
      RelativeLayout rlMediaPickBar = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaPickBar == null) {
        break missingId;
      }

      id = R.id.rv_media_album;
      RecyclerView rvMediaAlbum = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaAlbum == null) {
        break missingId;
      }

      id = R.id.rv_media_album_dir;
      RecyclerView rvMediaAlbumDir = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaAlbumDir == null) {
        break missingId;
      }

      id = R.id.rv_media_selected_preview;
      RecyclerView rvMediaSelectedPreview = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaSelectedPreview == null) {
        break missingId;
      }

      id = R.id.stv_media_action_next;
      SuperTextView stvMediaActionNext = ViewBindings.findChildViewById(rootView, id);
      if (stvMediaActionNext == null) {
        break missingId;
      }

      id = R.id.tv_media_selected_count;
      TextView tvMediaSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaSelectedCount == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so bind must be given a RelativeLayout root or a
      // ClassCastException is thrown here.
      return new MediaFragmentChipMediaSelectorLayoutBinding((RelativeLayout) rootView,
          binding_mediaActionBar, rlMediaEditBar, rlMediaPickBar, rvMediaAlbum, rvMediaAlbumDir,
          rvMediaSelectedPreview, stvMediaActionNext, tvMediaSelectedCount);
    }
    // Reached only through a break; getResourceName converts the id of the failed lookup into a
    // readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
