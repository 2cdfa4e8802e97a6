/*
 * Wraps the layout-switch chip item, a CheckedLinearLayout root with one ImageView, in typed
 * fields. inflate feeds the new tree to bind, which finds iv_layout or throws naming it.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.CheckedLinearLayout;

import selnelio.medialib.R;

public final class MediaListItemChipLayoutSwitchLayoutBinding implements ViewBinding {
  @NonNull
  private final CheckedLinearLayout rootView;

  @NonNull
  public final ImageView ivLayout;

  private MediaListItemChipLayoutSwitchLayoutBinding(@NonNull CheckedLinearLayout rootView,
      @NonNull ImageView ivLayout) {
    this.rootView = rootView;
    this.ivLayout = ivLayout;
  }

  @Override
  @NonNull
  public CheckedLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemChipLayoutSwitchLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params from the XML are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemChipLayoutSwitchLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the addView below does that, so a true flag with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.media_list_item_chip_layout_switch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemChipLayoutSwitchLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_layout;
      ImageView ivLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivLayout == null) {
        break missingId;
      }

      // The cast requires the bound root to be a CheckedLinearLayout; an ImageView found under
      // another root type still throws ClassCastException.
      return new MediaListItemChipLayoutSwitchLayoutBinding((CheckedLinearLayout) rootView, ivLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
