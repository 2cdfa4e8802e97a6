/*
 * Binds the op-tour dialog layout: a FrameLayout root with three FrameLayout children (fl_pop,
 * fl_pop_up, fl_shoot_container) and two TextViews (tv_pop, tv_pop_up). inflate builds the layout
 * from its resource and passes the root to bind, which finds the five children by id in that
 * order. bind returns a binding only when all five are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaDialogOpTourBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flPop;

  @NonNull
  public final FrameLayout flPopUp;

  @NonNull
  public final FrameLayout flShootContainer;

  @NonNull
  public final TextView tvPop;

  @NonNull
  public final TextView tvPopUp;

  /**
   * Private. It only stores the five views bind has already found, and the fields stay fixed for
   * the binding's lifetime.
   */
  private MediaDialogOpTourBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flPop,
      @NonNull FrameLayout flPopUp, @NonNull FrameLayout flShootContainer, @NonNull TextView tvPop,
      @NonNull TextView tvPopUp) {
    this.rootView = rootView;
    this.flPop = flPop;
    this.flPopUp = flPopUp;
    this.flShootContainer = flShootContainer;
    this.tvPop = tvPop;
    this.tvPopUp = tvPopUp;
  }

  /**
   * Returns the root with its FrameLayout type, so callers can use it without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogOpTourBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogOpTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which is what bind needs.
    // If it were true, the parent would come back instead.
    View root = inflater.inflate(R.layout.media_dialog_op_tour, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and it needs a non-null parent or it throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogOpTourBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // Each failed lookup breaks out with id left at the failing id. For example, with fl_pop and
    // fl_pop_up present but fl_shoot_container missing, the message names fl_shoot_container, and
    // tv_pop and tv_pop_up are never searched.
    missingId: {
      id = R.id.fl_pop;
      FrameLayout flPop = ViewBindings.findChildViewById(rootView, id);
      if (flPop == null) {
        break missingId;
      }

      id = R.id.fl_pop_up;
      FrameLayout flPopUp = ViewBindings.findChildViewById(rootView, id);
      if (flPopUp == null) {
        break missingId;
      }

      id = R.id.fl_shoot_container;
      FrameLayout flShootContainer = ViewBindings.findChildViewById(rootView, id);
      if (flShootContainer == null) {
        break missingId;
      }

      id = R.id.tv_pop;
      TextView tvPop = ViewBindings.findChildViewById(rootView, id);
      if (tvPop == null) {
        break missingId;
      }

      id = R.id.tv_pop_up;
      TextView tvPopUp = ViewBindings.findChildViewById(rootView, id);
      if (tvPopUp == null) {
        break missingId;
      }

      // The root and three of the children all share the FrameLayout type. Passing a view of
      // another class to bind throws a ClassCastException here.
      return new MediaDialogOpTourBinding((FrameLayout) rootView, flPop, flPopUp, flShootContainer,
          tvPop, tvPopUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
