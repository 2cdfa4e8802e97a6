/*
 * Binds the views of the media_frag_album layout to typed fields: an action bar binding, a shape
 * choice made of a radio group and two radio buttons, a pick bar, three RecyclerViews and three
 * text views. inflate builds the tree from the layout and passes the root to bind. bind finds
 * every required child in a fixed order and either builds the binding or throws naming the first
 * absent id. Instances are created only through bind, so no field is ever null once an object
 * exists.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaFragAlbumBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind means the root view passed in must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Wraps the included action bar's own binding, built from the raw view found under
   * media_action_bar.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final RadioButton mediaAlbumRbRect;

  @NonNull
  public final RadioButton mediaAlbumRbSquare;

  @NonNull
  public final RadioGroup mediaAlbumRgShape;

  @NonNull
  public final RelativeLayout mediaRlPickBar;

  @NonNull
  public final RecyclerView mediaRvAlbumBucketList;

  @NonNull
  public final RecyclerView mediaRvAlbumList;

  @NonNull
  public final RecyclerView mediaRvAlbumPickList;

  @NonNull
  public final TextView mediaTvAlbumEmptyHint;

  @NonNull
  public final TextView mediaTvAlbumPickInfo;

  @NonNull
  public final TextView mediaTvAlbumPickOk;

  private MediaFragAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull RadioButton mediaAlbumRbRect, @NonNull RadioButton mediaAlbumRbSquare,
      @NonNull RadioGroup mediaAlbumRgShape, @NonNull RelativeLayout mediaRlPickBar,
      @NonNull RecyclerView mediaRvAlbumBucketList, @NonNull RecyclerView mediaRvAlbumList,
      @NonNull RecyclerView mediaRvAlbumPickList, @NonNull TextView mediaTvAlbumEmptyHint,
      @NonNull TextView mediaTvAlbumPickInfo, @NonNull TextView mediaTvAlbumPickOk) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.mediaAlbumRbRect = mediaAlbumRbRect;
    this.mediaAlbumRbSquare = mediaAlbumRbSquare;
    this.mediaAlbumRgShape = mediaAlbumRgShape;
    this.mediaRlPickBar = mediaRlPickBar;
    this.mediaRvAlbumBucketList = mediaRvAlbumBucketList;
    this.mediaRvAlbumList = mediaRvAlbumList;
    this.mediaRvAlbumPickList = mediaRvAlbumPickList;
    this.mediaTvAlbumEmptyHint = mediaTvAlbumEmptyHint;
    this.mediaTvAlbumPickInfo = mediaTvAlbumPickInfo;
    this.mediaTvAlbumPickOk = mediaTvAlbumPickOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: the root is neither given layout params from a container nor attached, so
    // the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root rather than parent;
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.media_frag_album, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which therefore needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragAlbumBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path; id is assigned
    // before each lookup so it names the view that was not found when the break happens.
    missingId: {
      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // Converts the found action bar view into its nested binding before continuing, so only the
      // binding object is stored.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_album_rb_rect;
      // Each typed lookup must match the view's real class; a view of another type under this id
      // fails the assignment with ClassCastException rather than breaking out.
      RadioButton mediaAlbumRbRect = ViewBindings.findChildViewById(rootView, id);
      if (mediaAlbumRbRect == null) {
        break missingId;
      }

      id = R.id.media_album_rb_square;
      RadioButton mediaAlbumRbSquare = ViewBindings.findChildViewById(rootView, id);
      if (mediaAlbumRbSquare == null) {
        break missingId;
      }

      id = R.id.media_album_rg_shape;
      RadioGroup mediaAlbumRgShape = ViewBindings.findChildViewById(rootView, id);
      if (mediaAlbumRgShape == null) {
        break missingId;
      }

      id = R.id.media_rl_pick_bar;
      RelativeLayout mediaRlPickBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaRlPickBar == null) {
        break missingId;
      }

      id = R.id.media_rv_album_bucket_list;
      RecyclerView mediaRvAlbumBucketList = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvAlbumBucketList == null) {
        break missingId;
      }

      id = R.id.media_rv_album_list;
      RecyclerView mediaRvAlbumList = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvAlbumList == null) {
        break missingId;
      }

      id = R.id.media_rv_album_pick_list;
      RecyclerView mediaRvAlbumPickList = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvAlbumPickList == null) {
        break missingId;
      }

      id = R.id.media_tv_album_empty_hint;
      TextView mediaTvAlbumEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvAlbumEmptyHint == null) {
        break missingId;
      }

      id = R.id.media_tv_album_pick_info;
      TextView mediaTvAlbumPickInfo = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvAlbumPickInfo == null) {
        break missingId;
      }

      id = R.id.media_tv_album_pick_ok;
      TextView mediaTvAlbumPickOk = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvAlbumPickOk == null) {
        break missingId;
      }

      // All eleven lookups succeeded here, so every argument is non-null and the root cast is the
      // last check.
      return new MediaFragAlbumBinding((RelativeLayout) rootView, binding_mediaActionBar,
          mediaAlbumRbRect, mediaAlbumRbSquare, mediaAlbumRgShape, mediaRlPickBar,
          mediaRvAlbumBucketList, mediaRvAlbumList, mediaRvAlbumPickList, mediaTvAlbumEmptyHint,
          mediaTvAlbumPickInfo, mediaTvAlbumPickOk);
    }
    // Reached only by a break; for example, if media_rv_album_list is absent, the lookups before
    // it pass and id still holds that list's id when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, not returned, so a caller never receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
