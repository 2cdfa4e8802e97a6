/*
 * Binds the media_frag_rect_tpl layout to typed fields. Two children are includes, a top
 * navigation container and an action bar, and each is wrapped in its own nested binding. The
 * thumbnail container, thumbnail list, type panel and view pager are held directly. inflate
 * creates the tree and hands its root to bind, which resolves six ids in a fixed order. It builds
 * the binding only when all six are present and otherwise throws naming the first absent id.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;

import selnelio.medialib.R;

public final class MediaFragRectTplBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding over the included top container; its views are reached through this object, not
   * through fields here.
   */
  @NonNull
  public final CommonMediaTplV2TopNavLayoutBinding iclMediaRlTopContainer;

  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final FrameLayout mediaFlThumbContainer;

  @NonNull
  public final RecyclerView mediaRvThumb;

  @NonNull
  public final MediaTypePanel mediaTypePanel;

  @NonNull
  public final ViewPager mediaVpRectTpl;

  private MediaFragRectTplBinding(@NonNull RelativeLayout rootView,
      @NonNull CommonMediaTplV2TopNavLayoutBinding iclMediaRlTopContainer,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull FrameLayout mediaFlThumbContainer, @NonNull RecyclerView mediaRvThumb,
      @NonNull MediaTypePanel mediaTypePanel, @NonNull ViewPager mediaVpRectTpl) {
    this.rootView = rootView;
    this.iclMediaRlTopContainer = iclMediaRlTopContainer;
    this.mediaActionBar = mediaActionBar;
    this.mediaFlThumbContainer = mediaFlThumbContainer;
    this.mediaRvThumb = mediaRvThumb;
    this.mediaTypePanel = mediaTypePanel;
    this.mediaVpRectTpl = mediaVpRectTpl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragRectTplBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragRectTplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root for bind; the attach below needs
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.media_frag_rect_tpl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragRectTplBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.icl_media_rl_top_container;
      View iclMediaRlTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (iclMediaRlTopContainer == null) {
        break missingId;
      }
      // Binds the include straight away, so an exception from the nested bind is thrown before the
      // action bar or any later child is looked up.
      CommonMediaTplV2TopNavLayoutBinding binding_iclMediaRlTopContainer = CommonMediaTplV2TopNavLayoutBinding
          .bind(iclMediaRlTopContainer);

      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // Same id and binding type as the picture-cut screen's action bar; the lookup is limited to
      // this root's subtree.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_fl_thumb_container;
      FrameLayout mediaFlThumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaFlThumbContainer == null) {
        break missingId;
      }

      id = R.id.media_rv_thumb;
      RecyclerView mediaRvThumb = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvThumb == null) {
        break missingId;
      }

      id = R.id.media_type_panel;
      // If the view under this id is not a MediaTypePanel, the typed assignment throws
      // ClassCastException rather than the missing-view error.
      MediaTypePanel mediaTypePanel = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanel == null) {
        break missingId;
      }

      id = R.id.media_vp_rect_tpl;
      ViewPager mediaVpRectTpl = ViewBindings.findChildViewById(rootView, id);
      if (mediaVpRectTpl == null) {
        break missingId;
      }

      // The root cast happens only here, after all six lookups succeed, so a wrong root type is
      // reported only once every child exists.
      return new MediaFragRectTplBinding((RelativeLayout) rootView, binding_iclMediaRlTopContainer,
          binding_mediaActionBar, mediaFlThumbContainer, mediaRvThumb, mediaTypePanel,
          mediaVpRectTpl);
    }
    // Example: with both includes and media_fl_thumb_container found but media_rv_thumb absent, id
    // is R.id.media_rv_thumb, and the pager and panel are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
