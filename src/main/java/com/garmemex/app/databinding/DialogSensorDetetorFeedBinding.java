/*
 * Binds the dialog_sensor_detetor_feed layout, a LinearLayout root with a cancel text view and a
 * feed text view. bind is the single construction path: inflate creates the view tree, and bind
 * checks both ids and builds the instance. The root is stored in both the root and rootView
 * fields.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class DialogSensorDetetorFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Same object as root: getRoot() returns the private field, and this public field exposes the
   * identical view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFeed;

  private DialogSensorDetetorFeedBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout rootView, @NonNull TextView tvCancel, @NonNull TextView tvFeed) {
    this.root = root;
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvFeed = tvFeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogSensorDetetorFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSensorDetetorFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sensor_detetor_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSensorDetetorFeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast up front, and its result becomes both the root and rootView arguments below, since
      // the second cast targets the same object.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvFeed;
      TextView tvFeed = ViewBindings.findChildViewById(rootView, id);
      if (tvFeed == null) {
        break missingId;
      }

      return new DialogSensorDetetorFeedBinding((LinearLayout) rootView, rootView2, tvCancel,
          tvFeed);
    }
    // With tvCancel present and tvFeed absent, id holds tvFeed's id and the message ends with
    // id/tvFeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
