/*
 * Binds the two views of media_list_item_sticker_edit_panel_txt_edit_layout, an EditText and a
 * TextView, under a BLLinearLayout root. inflate always goes through bind, which checks the
 * EditText id before the TextView id and throws on the first one that is absent, so a returned
 * binding has both fields set.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;

import selnelio.medialib.R;

public final class MediaListItemStickerEditPanelTxtEditLayoutBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final EditText mediaEditStickerEditPanelTxtEditContent;

  @NonNull
  public final TextView mediaTvStickerEditPanelTxtEditDesc;

  /**
   * Reached only from bind, after both lookups have returned non-null views.
   */
  private MediaListItemStickerEditPanelTxtEditLayoutBinding(@NonNull BLLinearLayout rootView,
      @NonNull EditText mediaEditStickerEditPanelTxtEditContent,
      @NonNull TextView mediaTvStickerEditPanelTxtEditDesc) {
    this.rootView = rootView;
    this.mediaEditStickerEditPanelTxtEditContent = mediaEditStickerEditPanelTxtEditContent;
    this.mediaTvStickerEditPanelTxtEditDesc = mediaTvStickerEditPanelTxtEditDesc;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemStickerEditPanelTxtEditLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemStickerEditPanelTxtEditLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root that bind needs; a given
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.media_list_item_sticker_edit_panel_txt_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemStickerEditPanelTxtEditLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in "id".
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing: with both absent, the
      // error names media_edit_sticker_edit_panel_txt_edit_content.
      id = R.id.media_edit_sticker_edit_panel_txt_edit_content;
      EditText mediaEditStickerEditPanelTxtEditContent = ViewBindings.findChildViewById(rootView, id);
      if (mediaEditStickerEditPanelTxtEditContent == null) {
        break missingId;
      }

      id = R.id.media_tv_sticker_edit_panel_txt_edit_desc;
      TextView mediaTvStickerEditPanelTxtEditDesc = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvStickerEditPanelTxtEditDesc == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a BLLinearLayout; any other root type
      // throws ClassCastException before any field is set.
      return new MediaListItemStickerEditPanelTxtEditLayoutBinding((BLLinearLayout) rootView,
          mediaEditStickerEditPanelTxtEditContent, mediaTvStickerEditPanelTxtEditDesc);
    }
    // getResourceName turns the int id into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
