/*
 * Binds the template-import dialog layout: a SuperLinearLayout root with four TextViews for
 * cancel, import, take-photo and title. inflate builds the layout from its resource and hands the
 * root to bind. bind finds the four children by id in that order and wraps them with the root. If
 * any child is missing, bind throws a NullPointerException naming the first absent id, so a
 * returned binding always has all four views.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.container.SuperLinearLayout;

import selnelio.medialib.R;

public final class MediaDialogTplImportBinding implements ViewBinding {
  @NonNull
  private final SuperLinearLayout rootView;

  @NonNull
  public final TextView mediaTvActionCancel;

  @NonNull
  public final TextView mediaTvActionImport;

  @NonNull
  public final TextView mediaTvActionTakePhoto;

  @NonNull
  public final TextView mediaTvActionTitle;

  /**
   * Private. bind is its only caller and passes views it has already checked as non-null, and the
   * fields never change after this.
   */
  private MediaDialogTplImportBinding(@NonNull SuperLinearLayout rootView,
      @NonNull TextView mediaTvActionCancel, @NonNull TextView mediaTvActionImport,
      @NonNull TextView mediaTvActionTakePhoto, @NonNull TextView mediaTvActionTitle) {
    this.rootView = rootView;
    this.mediaTvActionCancel = mediaTvActionCancel;
    this.mediaTvActionImport = mediaTvActionImport;
    this.mediaTvActionTakePhoto = mediaTvActionTakePhoto;
    this.mediaTvActionTitle = mediaTvActionTitle;
  }

  /**
   * Returns the root as SuperLinearLayout, the type this binding was built with.
   */
  @Override
  @NonNull
  public SuperLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogTplImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogTplImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is this layout's root and not the parent. A given parent
    // still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.media_dialog_tpl_import, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. parent must not be null here or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogTplImportBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // The lookup order is cancel, import, take photo, title. For example, if only
    // media_tv_action_title were missing, the three earlier lookups would succeed and the message
    // would name media_tv_action_title.
    missingId: {
      id = R.id.media_tv_action_cancel;
      TextView mediaTvActionCancel = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvActionCancel == null) {
        break missingId;
      }

      id = R.id.media_tv_action_import;
      TextView mediaTvActionImport = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvActionImport == null) {
        break missingId;
      }

      id = R.id.media_tv_action_take_photo;
      TextView mediaTvActionTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvActionTakePhoto == null) {
        break missingId;
      }

      id = R.id.media_tv_action_title;
      TextView mediaTvActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvActionTitle == null) {
        break missingId;
      }

      // The cast throws a ClassCastException when the view given to bind is not a
      // SuperLinearLayout, even after all four lookups succeeded.
      return new MediaDialogTplImportBinding((SuperLinearLayout) rootView, mediaTvActionCancel,
          mediaTvActionImport, mediaTvActionTakePhoto, mediaTvActionTitle);
    }
    // Produces the package:type/entry name of the failing id, so the exception message shows a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
