/*
 * Wraps the panel colour item, a SuperRelativeLayout root holding one ColorView, in typed fields.
 * inflate builds the tree and hands it to bind, which returns the binding or throws naming the id
 * colorview.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.common.widget.panel.ColorView;
import com.prilanor.android.ui.custom.container.SuperRelativeLayout;

import selnelio.medialib.R;

public final class MediaListItemMediaPanelColorLayoutBinding implements ViewBinding {
  @NonNull
  private final SuperRelativeLayout rootView;

  @NonNull
  public final ColorView colorview;

  private MediaListItemMediaPanelColorLayoutBinding(@NonNull SuperRelativeLayout rootView,
      @NonNull ColorView colorview) {
    this.rootView = rootView;
    this.colorview = colorview;
  }

  @Override
  @NonNull
  public SuperRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemMediaPanelColorLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Builds the item with no parent, so its root layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemMediaPanelColorLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach the view; the addView below does, and only when the flag is true.
    View root = inflater.inflate(R.layout.media_list_item_media_panel_color_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemMediaPanelColorLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.colorview;
      // The lookup searches the root's descendants; a view with this id that is not a ColorView
      // throws ClassCastException at this assignment.
      ColorView colorview = ViewBindings.findChildViewById(rootView, id);
      if (colorview == null) {
        break missingId;
      }

      // The bound root must be a SuperRelativeLayout, or this cast throws.
      return new MediaListItemMediaPanelColorLayoutBinding((SuperRelativeLayout) rootView,
          colorview);
    }
    // The id is resolved to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
