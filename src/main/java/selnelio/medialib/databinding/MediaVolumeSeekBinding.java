/*
 * Binds the media_volume_seek layout, a CheckImageView and a SeekBar, into a parent the caller
 * supplies. Inflation always attaches into that parent, and the parent itself becomes the
 * binding's root.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.checked.CheckImageView;

import selnelio.medialib.R;

public final class MediaVolumeSeekBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckImageView mediaCivDubbingMute;

  @NonNull
  public final SeekBar mediaSbVolume;

  private MediaVolumeSeekBinding(@NonNull View rootView,
      @NonNull CheckImageView mediaCivDubbingMute, @NonNull SeekBar mediaSbVolume) {
    this.rootView = rootView;
    this.mediaCivDubbingMute = mediaCivDubbingMute;
    this.mediaSbVolume = mediaSbVolume;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate form: it needs a parent and has no attach flag or detached variant.
   */
  @NonNull
  public static MediaVolumeSeekBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked by hand because @NonNull is not enforced at run time; a null parent fails here with
    // the message parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate call attaches the layout into parent, and bind then runs on parent, so lookups
    // search all of parent's descendants, including any views already there with the same IDs.
    inflater.inflate(R.layout.media_volume_seek, parent);
    return bind(parent);
  }

  @NonNull
  public static MediaVolumeSeekBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.media_civ_dubbing_mute;
      CheckImageView mediaCivDubbingMute = ViewBindings.findChildViewById(rootView, id);
      if (mediaCivDubbingMute == null) {
        break missingId;
      }

      id = R.id.media_sb_volume;
      SeekBar mediaSbVolume = ViewBindings.findChildViewById(rootView, id);
      if (mediaSbVolume == null) {
        break missingId;
      }

      return new MediaVolumeSeekBinding(rootView, mediaCivDubbingMute, mediaSbVolume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
