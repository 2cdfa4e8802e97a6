/*
 * Holds typed references to the views of the media_dialog_chip_layout_swtich_layout layout, so
 * callers need no findViewById calls of their own. Both inflate overloads build the view tree and
 * pass it to bind. bind checks each required child id in a fixed order, then either returns an
 * instance with every field set or throws an exception naming the first id it could not find. The
 * root view is stored twice: as the private rootView returned by getRoot and as the public llRoot
 * field.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.SuperViewPager;

import selnelio.medialib.R;

public final class MediaDialogChipLayoutSwtichLayoutBinding implements ViewBinding {
  /**
   * Same object as llRoot, kept private and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final LinearLayout llFrame;

  @NonNull
  public final LinearLayout llIndicator;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvFrame;

  @NonNull
  public final SuperViewPager vpLayout;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private MediaDialogChipLayoutSwtichLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivFrame, @NonNull LinearLayout llFrame,
      @NonNull LinearLayout llIndicator, @NonNull LinearLayout llRoot, @NonNull TextView tvFrame,
      @NonNull SuperViewPager vpLayout) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivFrame = ivFrame;
    this.llFrame = llFrame;
    this.llIndicator = llIndicator;
    this.llRoot = llRoot;
    this.tvFrame = tvFrame;
    this.vpLayout = vpLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogChipLayoutSwtichLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root takes no layout params from one and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogChipLayoutSwtichLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and the view is added by hand below, so parent only supplies
    // layout params; when attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.media_dialog_chip_layout_swtich_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogChipLayoutSwtichLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_frame;
      ImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.ll_frame;
      LinearLayout llFrame = ViewBindings.findChildViewById(rootView, id);
      if (llFrame == null) {
        break missingId;
      }

      id = R.id.ll_indicator;
      LinearLayout llIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llIndicator == null) {
        break missingId;
      }

      // The root itself is llRoot, so it is cast rather than looked up; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_frame;
      TextView tvFrame = ViewBindings.findChildViewById(rootView, id);
      if (tvFrame == null) {
        break missingId;
      }

      id = R.id.vp_layout;
      SuperViewPager vpLayout = ViewBindings.findChildViewById(rootView, id);
      if (vpLayout == null) {
        break missingId;
      }

      return new MediaDialogChipLayoutSwtichLayoutBinding((LinearLayout) rootView, ivClose, ivFrame,
          llFrame, llIndicator, llRoot, tvFrame, vpLayout);
    }
    // Reached only through break, with id holding the lookup that failed; for example, if iv_close
    // is found but iv_frame is not, the message names the iv_frame id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
