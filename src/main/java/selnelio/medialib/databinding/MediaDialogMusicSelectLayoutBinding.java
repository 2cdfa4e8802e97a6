/*
 * Binds the music-selection dialog layout, whose LinearLayout root holds three TextViews:
 * tv_album, tv_cancel and tv_music_Lib. inflate builds the layout from its resource and passes the
 * root to bind. bind finds each child by id in that order and either returns a binding holding all
 * three, or throws a NullPointerException naming the first id it could not find.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaDialogMusicSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMusicLib;

  /**
   * Private. bind is the only caller, so every stored view has already been checked as non-null.
   */
  private MediaDialogMusicSelectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAlbum, @NonNull TextView tvCancel, @NonNull TextView tvMusicLib) {
    this.rootView = rootView;
    this.tvAlbum = tvAlbum;
    this.tvCancel = tvCancel;
    this.tvMusicLib = tvMusicLib;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogMusicSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogMusicSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root rather than the parent. A
    // non-null parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.media_dialog_music_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogMusicSelectLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // For example, when tv_album is present but tv_cancel is missing, the break leaves id equal to
    // R.id.tv_cancel, and tv_music_Lib is never searched.
    missingId: {
      id = R.id.tv_album;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The id is spelled with a capital L and must match the layout resource exactly.
      id = R.id.tv_music_Lib;
      TextView tvMusicLib = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicLib == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other view class throws a ClassCastException at this
      // cast.
      return new MediaDialogMusicSelectLayoutBinding((LinearLayout) rootView, tvAlbum, tvCancel,
          tvMusicLib);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
