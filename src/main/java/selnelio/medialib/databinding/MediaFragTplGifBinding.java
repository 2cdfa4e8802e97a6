/*
 * Binds the views of the media_frag_tpl_gif layout to typed final fields. Both inflate overloads
 * inflate that layout and pass its root to bind, which looks up seven children by resource ID in a
 * fixed order. Three of those children are wrapped in their own nested bindings instead of being
 * stored as views. A missing child makes bind throw, so any instance it returns has every field
 * set.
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

import com.prilanor.android.media.ui.common.widget.DisTouchedViewPager;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;

import selnelio.medialib.R;

public final class MediaFragTplGifBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding built from the child view found under icl_media_rl_top_container; the child's
   * inner views are read through this object.
   */
  @NonNull
  public final CommonMediaTplV2TopNavLayoutBinding iclMediaRlTopContainer;

  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final FrameLayout mediaFlThumbContainer;

  @NonNull
  public final MediaIclTplCommonControlTipLayoutBinding mediaIclTplCommonControlTipContainer;

  @NonNull
  public final RecyclerView mediaRvThumb;

  @NonNull
  public final MediaTypePanel mediaTypePanel;

  @NonNull
  public final DisTouchedViewPager mediaVpRectTpl;

  /**
   * Only bind calls this, and only after all seven lookups succeed, which is what makes the
   * NonNull fields hold.
   */
  private MediaFragTplGifBinding(@NonNull RelativeLayout rootView,
      @NonNull CommonMediaTplV2TopNavLayoutBinding iclMediaRlTopContainer,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull FrameLayout mediaFlThumbContainer,
      @NonNull MediaIclTplCommonControlTipLayoutBinding mediaIclTplCommonControlTipContainer,
      @NonNull RecyclerView mediaRvThumb, @NonNull MediaTypePanel mediaTypePanel,
      @NonNull DisTouchedViewPager mediaVpRectTpl) {
    this.rootView = rootView;
    this.iclMediaRlTopContainer = iclMediaRlTopContainer;
    this.mediaActionBar = mediaActionBar;
    this.mediaFlThumbContainer = mediaFlThumbContainer;
    this.mediaIclTplCommonControlTipContainer = mediaIclTplCommonControlTipContainer;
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
  public static MediaFragTplGifBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragTplGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to inflate; the root is attached afterwards with addView.
    // A true flag with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.media_frag_tpl_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragTplGifBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.icl_media_rl_top_container;
      View iclMediaRlTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (iclMediaRlTopContainer == null) {
        break missingId;
      }
      // The nested bind only runs once the lookup is known to be non-null.
      CommonMediaTplV2TopNavLayoutBinding binding_iclMediaRlTopContainer = CommonMediaTplV2TopNavLayoutBinding.bind(iclMediaRlTopContainer);

      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_fl_thumb_container;
      FrameLayout mediaFlThumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaFlThumbContainer == null) {
        break missingId;
      }

      id = R.id.media_icl_tpl_common_control_tip_container;
      View mediaIclTplCommonControlTipContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaIclTplCommonControlTipContainer == null) {
        break missingId;
      }
      // Same pattern as the top container: the raw view is checked first and only then wrapped in
      // its nested binding.
      MediaIclTplCommonControlTipLayoutBinding binding_mediaIclTplCommonControlTipContainer = MediaIclTplCommonControlTipLayoutBinding.bind(mediaIclTplCommonControlTipContainer);

      id = R.id.media_rv_thumb;
      RecyclerView mediaRvThumb = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvThumb == null) {
        break missingId;
      }

      id = R.id.media_type_panel;
      MediaTypePanel mediaTypePanel = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanel == null) {
        break missingId;
      }

      id = R.id.media_vp_rect_tpl;
      DisTouchedViewPager mediaVpRectTpl = ViewBindings.findChildViewById(rootView, id);
      if (mediaVpRectTpl == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new MediaFragTplGifBinding((RelativeLayout) rootView, binding_iclMediaRlTopContainer,
          binding_mediaActionBar, mediaFlThumbContainer,
          binding_mediaIclTplCommonControlTipContainer, mediaRvThumb, mediaTypePanel,
          mediaVpRectTpl);
    }
    // Because lookups stop at the first gap, only one ID is named. With media_rv_thumb and
    // media_vp_rect_tpl both absent, the message names media_rv_thumb, which is looked up earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
