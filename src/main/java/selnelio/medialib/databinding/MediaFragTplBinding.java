/*
 * Holds the template screen's child views from R.layout.media_frag_tpl as typed final fields,
 * filled through the same path of inflate, then bind, then the private constructor. bind looks up
 * each id under the root, stops with a NullPointerException naming the first missing one, and
 * otherwise builds the object. The action bar is kept as a nested
 * MediaCommonActionBarLayoutBinding. The two RecyclerViews, the render surface, the guide layout
 * and the type panel are only looked up and stored; no adapter or listener is attached here, which
 * is left to the caller.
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

import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.modul.tpl.v1.MediaGuideLayout;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.checked.CheckImageView;

import selnelio.medialib.R;

public final class MediaFragTplBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final CheckImageView mediaCivBeautySwitch;

  @NonNull
  public final MediaGuideLayout mediaMglGuide;

  @NonNull
  public final RelativeLayout mediaRlTplHeaderContainer;

  /**
   * Both lists share the RecyclerView type, so if their ids were swapped in the layout these two
   * fields would swap silently, with no cast error.
   */
  @NonNull
  public final RecyclerView mediaRvTplEffects;

  @NonNull
  public final RecyclerView mediaRvTplHeaders;

  @NonNull
  public final SurfaceContainer mediaScTplRender;

  @NonNull
  public final TextView mediaTvBatImport;

  @NonNull
  public final MediaTypePanel mediaTypePanel;

  @NonNull
  public final TextView tvHeadTab;

  /**
   * Called only from bind, once all ten children have been found.
   */
  private MediaFragTplBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull CheckImageView mediaCivBeautySwitch, @NonNull MediaGuideLayout mediaMglGuide,
      @NonNull RelativeLayout mediaRlTplHeaderContainer, @NonNull RecyclerView mediaRvTplEffects,
      @NonNull RecyclerView mediaRvTplHeaders, @NonNull SurfaceContainer mediaScTplRender,
      @NonNull TextView mediaTvBatImport, @NonNull MediaTypePanel mediaTypePanel,
      @NonNull TextView tvHeadTab) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.mediaCivBeautySwitch = mediaCivBeautySwitch;
    this.mediaMglGuide = mediaMglGuide;
    this.mediaRlTplHeaderContainer = mediaRlTplHeaderContainer;
    this.mediaRvTplEffects = mediaRvTplEffects;
    this.mediaRvTplHeaders = mediaRvTplHeaders;
    this.mediaScTplRender = mediaScTplRender;
    this.mediaTvBatImport = mediaTvBatImport;
    this.mediaTypePanel = mediaTypePanel;
    this.tvHeadTab = tvHeadTab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragTplBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragTplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides LayoutParams; when attachToParent is true
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.media_frag_tpl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragTplBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    // id is reassigned before each lookup, so the statements after the block read the id that
    // failed.
    missingId: {
      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // Created before the remaining lookups and thrown away if any of them fails.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_civ_beauty_switch;
      CheckImageView mediaCivBeautySwitch = ViewBindings.findChildViewById(rootView, id);
      if (mediaCivBeautySwitch == null) {
        break missingId;
      }

      id = R.id.media_mgl_guide;
      // findChildViewById is generic, so this assignment casts, and a view of another class under
      // media_mgl_guide throws ClassCastException.
      MediaGuideLayout mediaMglGuide = ViewBindings.findChildViewById(rootView, id);
      if (mediaMglGuide == null) {
        break missingId;
      }

      id = R.id.media_rl_tpl_header_container;
      RelativeLayout mediaRlTplHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaRlTplHeaderContainer == null) {
        break missingId;
      }

      id = R.id.media_rv_tpl_effects;
      RecyclerView mediaRvTplEffects = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvTplEffects == null) {
        break missingId;
      }

      id = R.id.media_rv_tpl_headers;
      RecyclerView mediaRvTplHeaders = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvTplHeaders == null) {
        break missingId;
      }

      id = R.id.media_sc_tpl_render;
      SurfaceContainer mediaScTplRender = ViewBindings.findChildViewById(rootView, id);
      if (mediaScTplRender == null) {
        break missingId;
      }

      id = R.id.media_tv_bat_import;
      TextView mediaTvBatImport = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvBatImport == null) {
        break missingId;
      }

      id = R.id.media_type_panel;
      MediaTypePanel mediaTypePanel = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanel == null) {
        break missingId;
      }

      id = R.id.tv_head_tab;
      TextView tvHeadTab = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadTab == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws.
      return new MediaFragTplBinding((RelativeLayout) rootView, binding_mediaActionBar,
          mediaCivBeautySwitch, mediaMglGuide, mediaRlTplHeaderContainer, mediaRvTplEffects,
          mediaRvTplHeaders, mediaScTplRender, mediaTvBatImport, mediaTypePanel, tvHeadTab);
    }
    // For example, with media_civ_beauty_switch missing, id still holds that id here, and the
    // message names it as package:id/media_civ_beauty_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
