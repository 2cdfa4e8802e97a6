/*
 * Gives typed access to the video-edit music-setting dialog layout: an image view, two linear
 * layouts, two seek bars and five text views under a BLConstraintLayout root. Both inflate
 * overloads end in bind, and a View inflated elsewhere can also go straight to bind. bind looks up
 * every required child by id and only then calls the private constructor, so each public field of
 * a returned instance is non-null. If any child is absent, bind throws a NullPointerException
 * naming the first missing id instead of returning a partial binding.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLConstraintLayout;

import selnelio.medialib.R;

public final class MediaDialogVideoEditMusicSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final LinearLayout llMusic;

  @NonNull
  public final LinearLayout llOrign;

  /**
   * Holds the same object as rootView; bind fills it by casting the root rather than by looking up
   * a child.
   */
  @NonNull
  public final BLConstraintLayout rlMusicSetting;

  @NonNull
  public final SeekBar seekbarMusic;

  @NonNull
  public final SeekBar seekbarOrign;

  @NonNull
  public final TextView tvMusic;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final TextView tvOrign;

  @NonNull
  public final TextView tvOrignName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so instances come only from bind, after every view has been found.
   */
  private MediaDialogVideoEditMusicSettingLayoutBinding(@NonNull BLConstraintLayout rootView,
      @NonNull ImageView ivDown, @NonNull LinearLayout llMusic, @NonNull LinearLayout llOrign,
      @NonNull BLConstraintLayout rlMusicSetting, @NonNull SeekBar seekbarMusic,
      @NonNull SeekBar seekbarOrign, @NonNull TextView tvMusic, @NonNull TextView tvMusicName,
      @NonNull TextView tvOrign, @NonNull TextView tvOrignName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivDown = ivDown;
    this.llMusic = llMusic;
    this.llOrign = llOrign;
    this.rlMusicSetting = rlMusicSetting;
    this.seekbarMusic = seekbarMusic;
    this.seekbarOrign = seekbarOrign;
    this.tvMusic = tvMusic;
    this.tvMusicName = tvMusicName;
    this.tvOrign = tvOrign;
    this.tvOrignName = tvOrignName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogVideoEditMusicSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogVideoEditMusicSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params here; attaching is left to the explicit
    // addView below so that bind always receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.media_dialog_video_edit_music_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogVideoEditMusicSettingLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup skip the constructor call. id is assigned before
    // each lookup, so after a break it still holds the id that was not found. Lookups run in the
    // order written, so if several views are absent only the first of them is reported.
    missingId: {
      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.ll_music;
      LinearLayout llMusic = ViewBindings.findChildViewById(rootView, id);
      if (llMusic == null) {
        break missingId;
      }

      id = R.id.ll_orign;
      LinearLayout llOrign = ViewBindings.findChildViewById(rootView, id);
      if (llOrign == null) {
        break missingId;
      }

      // No search for this one: the root is cast directly, so a root of another type throws
      // ClassCastException here rather than the missing-view error.
      BLConstraintLayout rlMusicSetting = (BLConstraintLayout) rootView;

      id = R.id.seekbar_music;
      SeekBar seekbarMusic = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMusic == null) {
        break missingId;
      }

      id = R.id.seekbar_orign;
      SeekBar seekbarOrign = ViewBindings.findChildViewById(rootView, id);
      if (seekbarOrign == null) {
        break missingId;
      }

      id = R.id.tv_music;
      TextView tvMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvMusic == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tv_orign;
      TextView tvOrign = ViewBindings.findChildViewById(rootView, id);
      if (tvOrign == null) {
        break missingId;
      }

      id = R.id.tv_orign_name;
      TextView tvOrignName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrignName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MediaDialogVideoEditMusicSettingLayoutBinding((BLConstraintLayout) rootView, ivDown,
          llMusic, llOrign, rlMusicSetting, seekbarMusic, seekbarOrign, tvMusic, tvMusicName,
          tvOrign, tvOrignName, tvTitle);
    }
    // Reached only through a break. For example, if the tv_music lookup returns null, id still
    // holds R.id.tv_music, and the message ends with that entry's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
