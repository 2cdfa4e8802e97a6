/*
 * Binds the progress dialog layout: a RelativeLayout root holding a ProgressView and a hint
 * TextView. inflate builds the layout from its resource and hands the root to bind. bind finds
 * both children by id, or throws a NullPointerException naming the first missing one, so a
 * returned instance always holds both.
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

import com.prilanor.android.progressive.progress.ProgressView;

import selnelio.medialib.R;

public final class MediaDialogProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressView mediaProgressView;

  @NonNull
  public final TextView mediaTvProgressHint;

  /**
   * Private, so instances come only from bind, once both children have been found.
   */
  private MediaDialogProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressView mediaProgressView, @NonNull TextView mediaTvProgressHint) {
    this.rootView = rootView;
    this.mediaProgressView = mediaProgressView;
    this.mediaTvProgressHint = mediaTvProgressHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and does not attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root and not the parent. Attaching is
    // done by hand below, and only with a non-null parent.
    View root = inflater.inflate(R.layout.media_dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogProgressBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // media_progress_view is checked first. If it and the hint are both absent, only
    // media_progress_view is named in the error.
    missingId: {
      id = R.id.media_progress_view;
      ProgressView mediaProgressView = ViewBindings.findChildViewById(rootView, id);
      if (mediaProgressView == null) {
        break missingId;
      }

      id = R.id.media_tv_progress_hint;
      TextView mediaTvProgressHint = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvProgressHint == null) {
        break missingId;
      }

      // The cast throws a ClassCastException when the view passed to bind is not a RelativeLayout.
      return new MediaDialogProgressBinding((RelativeLayout) rootView, mediaProgressView,
          mediaTvProgressHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
