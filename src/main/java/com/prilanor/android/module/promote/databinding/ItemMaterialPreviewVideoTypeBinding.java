/*
 * Inflates item_material_preview_video_type and exposes an ExoPlayerView, a SeekBar and two
 * TextViews alongside its FrameLayout root. inflate calls bind, which checks four child ids in a
 * fixed order and throws a NullPointerException naming the first one that is absent. The
 * constructor is private, so bind is the only way to build an instance. flRoot is not looked up by
 * id; it is the root view itself, so flRoot and getRoot() return the same object.
 */
package com.prilanor.android.module.promote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.promote.R;
import com.prilanor.android.player.ExoPlayerView;

public final class ItemMaterialPreviewVideoTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExoPlayerView exoPlayer;

  /**
   * Same object as rootView; bind sets it from the cast root rather than from an id lookup.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final SeekBar sbProgress;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvDuration;

  private ItemMaterialPreviewVideoTypeBinding(@NonNull FrameLayout rootView,
      @NonNull ExoPlayerView exoPlayer, @NonNull FrameLayout flRoot, @NonNull SeekBar sbProgress,
      @NonNull TextView tvCurrent, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.exoPlayer = exoPlayer;
    this.flRoot = flRoot;
    this.sbProgress = sbProgress;
    this.tvCurrent = tvCurrent;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaterialPreviewVideoTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaterialPreviewVideoTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value the inflated layout and not the
    // parent, which bind needs as its root. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.item_material_preview_video_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaterialPreviewVideoTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.exoPlayer;
      ExoPlayerView exoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayer == null) {
        break missingId;
      }

      // No null check is needed because this is rootView. The cast throws ClassCastException if
      // the root is not a FrameLayout.
      FrameLayout flRoot = (FrameLayout) rootView;

      id = R.id.sbProgress;
      SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.tvCurrent;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      return new ItemMaterialPreviewVideoTypeBinding((FrameLayout) rootView, exoPlayer, flRoot,
          sbProgress, tvCurrent, tvDuration);
    }
    // getResourceName gives the full package:type/entry name. If only tvDuration is missing, the
    // message ends with ":id/tvDuration".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
