/*
 * Binds the sixteen named child views of media_dialog_compress_adjust to final fields: eight
 * TextViews, three SeekBars, three RelativeLayouts, an ImageView and a plain View, all under a
 * SuperRelativeLayout root. inflate creates the tree and passes it to bind, and bind may also be
 * called on a root inflated elsewhere. bind walks the ids one at a time in a fixed order, keeping
 * the current id in a local so that a failed lookup can be reported by resource name. Success
 * yields an object whose seventeen references, root included, are all non-null. Any missing id
 * aborts with a NullPointerException and no object is built.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.SuperRelativeLayout;

import selnelio.medialib.R;

public final class MediaDialogCompressAdjustBinding implements ViewBinding {
  /**
   * Typed as SuperRelativeLayout, so getRoot returns that type and callers need no cast.
   */
  @NonNull
  private final SuperRelativeLayout rootView;

  @NonNull
  public final ImageView mediaIvTopBar;

  @NonNull
  public final RelativeLayout mediaRlCompressArate;

  @NonNull
  public final RelativeLayout mediaRlCompressSize;

  @NonNull
  public final RelativeLayout mediaRlCompressVrate;

  @NonNull
  public final SeekBar mediaSbCompressBitrate;

  @NonNull
  public final SeekBar mediaSbCompressSize;

  @NonNull
  public final SeekBar mediaSbCompressVolume;

  /**
   * Declared only as View, so bind accepts any view type carrying the media_space_line id.
   */
  @NonNull
  public final View mediaSpaceLine;

  @NonNull
  public final TextView mediaTvAudioLabel;

  @NonNull
  public final TextView mediaTvBitrate;

  @NonNull
  public final TextView mediaTvBitrateLabel;

  @NonNull
  public final TextView mediaTvOriginSize;

  @NonNull
  public final TextView mediaTvSize;

  @NonNull
  public final TextView mediaTvSizeLabel;

  @NonNull
  public final TextView mediaTvStartCompress;

  @NonNull
  public final TextView mediaTvVolume;

  /**
   * Private: instances come only from bind, once all sixteen lookups have returned non-null views.
   */
  private MediaDialogCompressAdjustBinding(@NonNull SuperRelativeLayout rootView,
      @NonNull ImageView mediaIvTopBar, @NonNull RelativeLayout mediaRlCompressArate,
      @NonNull RelativeLayout mediaRlCompressSize, @NonNull RelativeLayout mediaRlCompressVrate,
      @NonNull SeekBar mediaSbCompressBitrate, @NonNull SeekBar mediaSbCompressSize,
      @NonNull SeekBar mediaSbCompressVolume, @NonNull View mediaSpaceLine,
      @NonNull TextView mediaTvAudioLabel, @NonNull TextView mediaTvBitrate,
      @NonNull TextView mediaTvBitrateLabel, @NonNull TextView mediaTvOriginSize,
      @NonNull TextView mediaTvSize, @NonNull TextView mediaTvSizeLabel,
      @NonNull TextView mediaTvStartCompress, @NonNull TextView mediaTvVolume) {
    this.rootView = rootView;
    this.mediaIvTopBar = mediaIvTopBar;
    this.mediaRlCompressArate = mediaRlCompressArate;
    this.mediaRlCompressSize = mediaRlCompressSize;
    this.mediaRlCompressVrate = mediaRlCompressVrate;
    this.mediaSbCompressBitrate = mediaSbCompressBitrate;
    this.mediaSbCompressSize = mediaSbCompressSize;
    this.mediaSbCompressVolume = mediaSbCompressVolume;
    this.mediaSpaceLine = mediaSpaceLine;
    this.mediaTvAudioLabel = mediaTvAudioLabel;
    this.mediaTvBitrate = mediaTvBitrate;
    this.mediaTvBitrateLabel = mediaTvBitrateLabel;
    this.mediaTvOriginSize = mediaTvOriginSize;
    this.mediaTvSize = mediaTvSize;
    this.mediaTvSizeLabel = mediaTvSizeLabel;
    this.mediaTvStartCompress = mediaTvStartCompress;
    this.mediaTvVolume = mediaTvVolume;
  }

  /**
   * Returns the same instance on every call; the root is fixed when bind runs.
   */
  @Override
  @NonNull
  public SuperRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogCompressAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent, so no layout params are taken
    // from one and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogCompressAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, and the view is added
    // afterwards, so inflate always returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.media_dialog_compress_adjust, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogCompressAdjustBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    // If two views are absent, only the one checked earlier in this sequence is reported.
    missingId: {
      id = R.id.media_iv_top_bar;
      ImageView mediaIvTopBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvTopBar == null) {
        break missingId;
      }

      id = R.id.media_rl_compress_arate;
      RelativeLayout mediaRlCompressArate = ViewBindings.findChildViewById(rootView, id);
      if (mediaRlCompressArate == null) {
        break missingId;
      }

      id = R.id.media_rl_compress_size;
      RelativeLayout mediaRlCompressSize = ViewBindings.findChildViewById(rootView, id);
      if (mediaRlCompressSize == null) {
        break missingId;
      }

      id = R.id.media_rl_compress_vrate;
      RelativeLayout mediaRlCompressVrate = ViewBindings.findChildViewById(rootView, id);
      if (mediaRlCompressVrate == null) {
        break missingId;
      }

      id = R.id.media_sb_compress_bitrate;
      SeekBar mediaSbCompressBitrate = ViewBindings.findChildViewById(rootView, id);
      if (mediaSbCompressBitrate == null) {
        break missingId;
      }

      id = R.id.media_sb_compress_size;
      SeekBar mediaSbCompressSize = ViewBindings.findChildViewById(rootView, id);
      if (mediaSbCompressSize == null) {
        break missingId;
      }

      id = R.id.media_sb_compress_volume;
      SeekBar mediaSbCompressVolume = ViewBindings.findChildViewById(rootView, id);
      if (mediaSbCompressVolume == null) {
        break missingId;
      }

      id = R.id.media_space_line;
      View mediaSpaceLine = ViewBindings.findChildViewById(rootView, id);
      if (mediaSpaceLine == null) {
        break missingId;
      }

      id = R.id.media_tv_audio_label;
      TextView mediaTvAudioLabel = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvAudioLabel == null) {
        break missingId;
      }

      id = R.id.media_tv_bitrate;
      TextView mediaTvBitrate = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvBitrate == null) {
        break missingId;
      }

      id = R.id.media_tv_bitrate_label;
      TextView mediaTvBitrateLabel = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvBitrateLabel == null) {
        break missingId;
      }

      id = R.id.media_tv_origin_size;
      TextView mediaTvOriginSize = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvOriginSize == null) {
        break missingId;
      }

      id = R.id.media_tv_size;
      TextView mediaTvSize = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvSize == null) {
        break missingId;
      }

      id = R.id.media_tv_size_label;
      TextView mediaTvSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvSizeLabel == null) {
        break missingId;
      }

      id = R.id.media_tv_start_compress;
      TextView mediaTvStartCompress = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvStartCompress == null) {
        break missingId;
      }

      id = R.id.media_tv_volume;
      TextView mediaTvVolume = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvVolume == null) {
        break missingId;
      }

      // The unchecked cast means a root of another type throws ClassCastException even after all
      // sixteen children were found.
      return new MediaDialogCompressAdjustBinding((SuperRelativeLayout) rootView, mediaIvTopBar,
          mediaRlCompressArate, mediaRlCompressSize, mediaRlCompressVrate, mediaSbCompressBitrate,
          mediaSbCompressSize, mediaSbCompressVolume, mediaSpaceLine, mediaTvAudioLabel,
          mediaTvBitrate, mediaTvBitrateLabel, mediaTvOriginSize, mediaTvSize, mediaTvSizeLabel,
          mediaTvStartCompress, mediaTvVolume);
    }
    // Only reached via break, with id still holding the failing lookup; for example, with
    // media_iv_top_bar through media_sb_compress_size found and media_sb_compress_volume absent,
    // the message names media_sb_compress_volume.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so code that wants to catch a layout mismatch
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
