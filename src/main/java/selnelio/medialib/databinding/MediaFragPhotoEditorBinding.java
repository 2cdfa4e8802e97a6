/*
 * Binds the media_frag_photo_editor layout, whose RelativeLayout root holds three included layouts
 * and two custom panels. Inflation goes through the inflate overloads into bind, and bind can also
 * take an existing root. Each included layout is wrapped by its own binding's bind as soon as its
 * root view is found. bind stops at the first missing id and reports it by name.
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

import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.ui.container.SurfaceContainer;

import selnelio.medialib.R;

public final class MediaFragPhotoEditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These three fields are nested bindings, each built from the view carrying the matching id, so
   * the included layouts' inner views are reached through them.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final MediaEffectPanelBinding mediaEffectPanel;

  @NonNull
  public final MediaPhotoPageActionBinding mediaPhotoPageAction;

  @NonNull
  public final SurfaceContainer mediaScPhotoEditor;

  @NonNull
  public final MediaTypePanel mediaTypePanel;

  /**
   * Private, so bind, after every lookup has succeeded, is the only caller.
   */
  private MediaFragPhotoEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull MediaEffectPanelBinding mediaEffectPanel,
      @NonNull MediaPhotoPageActionBinding mediaPhotoPageAction,
      @NonNull SurfaceContainer mediaScPhotoEditor, @NonNull MediaTypePanel mediaTypePanel) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.mediaEffectPanel = mediaEffectPanel;
    this.mediaPhotoPageAction = mediaPhotoPageAction;
    this.mediaScPhotoEditor = mediaScPhotoEditor;
    this.mediaTypePanel = mediaTypePanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragPhotoEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragPhotoEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.media_frag_photo_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragPhotoEditorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id always holds the most recent lookup, so the exception after the block names exactly the
    // view that was not found.
    missingId: {
      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // The three nested binds run in order: action bar, effect panel, page action. A failure
      // inside an earlier include is thrown by that include's bind before the later ids are looked
      // up.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_effect_panel;
      View mediaEffectPanel = ViewBindings.findChildViewById(rootView, id);
      if (mediaEffectPanel == null) {
        break missingId;
      }
      MediaEffectPanelBinding binding_mediaEffectPanel = MediaEffectPanelBinding.bind(mediaEffectPanel);

      id = R.id.media_photo_page_action;
      View mediaPhotoPageAction = ViewBindings.findChildViewById(rootView, id);
      if (mediaPhotoPageAction == null) {
        break missingId;
      }
      MediaPhotoPageActionBinding binding_mediaPhotoPageAction = MediaPhotoPageActionBinding.bind(mediaPhotoPageAction);

      id = R.id.media_sc_photo_editor;
      // The lookup searches the views under rootView, not rootView itself, and returns null if it
      // finds nothing, which triggers the break.
      SurfaceContainer mediaScPhotoEditor = ViewBindings.findChildViewById(rootView, id);
      if (mediaScPhotoEditor == null) {
        break missingId;
      }

      id = R.id.media_type_panel;
      MediaTypePanel mediaTypePanel = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypePanel == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; otherwise it throws
      // ClassCastException.
      return new MediaFragPhotoEditorBinding((RelativeLayout) rootView, binding_mediaActionBar,
          binding_mediaEffectPanel, binding_mediaPhotoPageAction, mediaScPhotoEditor,
          mediaTypePanel);
    }
    // For example, if media_type_panel is missing, id is still that id here, and the message
    // becomes "Missing required view with ID: <package>:id/media_type_panel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
