/*
 * Binds the loading dialog layout. inflate builds it from its resource and hands the root to bind,
 * which finds the RotateImageView and the hint TextView by id and wraps them together with the
 * RelativeLayout root. A missing child makes bind throw a NullPointerException naming that child's
 * id, so a returned instance always holds both views.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.RotateImageView;

import selnelio.medialib.R;

public final class MediaDialogLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RotateImageView mediaLoadingView;

  @NonNull
  public final TextView mediaTvLoadingHint;

  /**
   * Private, so instances come only from bind, after both children were found.
   */
  private MediaDialogLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull RotateImageView mediaLoadingView, @NonNull TextView mediaTvLoadingHint) {
    this.rootView = rootView;
    this.mediaLoadingView = mediaLoadingView;
    this.mediaTvLoadingHint = mediaTvLoadingHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, leaving the root detached and without
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is this layout's root. Attaching is then done by
    // hand when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.media_dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogLoadingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // If media_loading_view is missing, the message names it and media_tv_loading_hint is never
    // looked up.
    missingId: {
      id = R.id.media_loading_view;
      RotateImageView mediaLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (mediaLoadingView == null) {
        break missingId;
      }

      id = R.id.media_tv_loading_hint;
      TextView mediaTvLoadingHint = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvLoadingHint == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the view given to bind is not a RelativeLayout.
      return new MediaDialogLoadingBinding((RelativeLayout) rootView, mediaLoadingView,
          mediaTvLoadingHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
