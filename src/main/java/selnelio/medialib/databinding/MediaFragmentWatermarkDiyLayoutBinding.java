/*
 * Inflates media_fragment_watermark_diy_layout and binds four child views plus the root itself.
 * bind looks up the action bar and wraps it in its own MediaCommonActionBarLayoutBinding. It then
 * finds the surface container, the type panel and the wap view, throwing with the resource name of
 * the first id it cannot find. rlPreant needs no lookup because it is the root view itself.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.common.widget.RatioLayout;
import com.prilanor.android.media.ui.common.widget.WaterPanelView;
import com.prilanor.android.media.ui.modul.edit.cwatermark.MediaTypeForWaterPanel;

import selnelio.medialib.R;

public final class MediaFragmentWatermarkDiyLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final RatioLayout mediaScSurfaceContainer;

  @NonNull
  public final MediaTypeForWaterPanel mediaTypePanel;

  /**
   * Refers to the same object as rootView and getRoot, so changes made through either affect the
   * one root layout.
   */
  @NonNull
  public final RelativeLayout rlPreant;

  @NonNull
  public final WaterPanelView wap;

  private MediaFragmentWatermarkDiyLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull RatioLayout mediaScSurfaceContainer,
      @NonNull MediaTypeForWaterPanel mediaTypePanel, @NonNull RelativeLayout rlPreant,
      @NonNull WaterPanelView wap) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.mediaScSurfaceContainer = mediaScSurfaceContainer;
    this.mediaTypePanel = mediaTypePanel;
    this.rlPreant = rlPreant;
    this.wap = wap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragmentWatermarkDiyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragmentWatermarkDiyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_fragment_watermark_diy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragmentWatermarkDiyLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // Built only once the action bar view is known to be non-null; the later views are still
      // checked after this, so a missing media_sc_surface_container still throws even though this
      // nested binding was made.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_sc_surface_container;
      RatioLayout mediaScSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaScSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.media_type_panel;
      MediaTypeForWaterPanel mediaTypePanel = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanel == null) {
        break missingId;
      }

      // Taken by casting the root rather than searched for, so no id is set and no null check
      // applies; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlPreant = (RelativeLayout) rootView;

      id = R.id.wap;
      WaterPanelView wap = ViewBindings.findChildViewById(rootView, id);
      if (wap == null) {
        break missingId;
      }

      return new MediaFragmentWatermarkDiyLayoutBinding((RelativeLayout) rootView,
          binding_mediaActionBar, mediaScSurfaceContainer, mediaTypePanel, rlPreant, wap);
    }
    // Reached via break only; for example, when just wap is missing, id is still R.id.wap and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
