/*
 * Binds the media_action_bar_shoot layout to typed fields: a RelativeLayout root holding a title
 * container and seven SuperTextView children (up, title, next and four numbered buttons).
 * Inflating through either inflate overload ends in bind, which can also be called on a root that
 * is already inflated. bind fetches each child by id, in a fixed order, before the private
 * constructor runs. A binding therefore only exists when all eight children are present, and its
 * public fields are final references to them.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.SuperTextView;

import selnelio.medialib.R;

public final class MediaActionBarShootBinding implements ViewBinding {
  /**
   * bind casts the view it receives to RelativeLayout, so the layout's root must be one or binding
   * fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout mediaActionBarTitleContainer;

  @NonNull
  public final SuperTextView mediaCtvActionBarBtn1;

  @NonNull
  public final SuperTextView mediaCtvActionBarBtn2;

  @NonNull
  public final SuperTextView mediaCtvActionBarBtn3;

  @NonNull
  public final SuperTextView mediaCtvActionBarBtn4;

  @NonNull
  public final SuperTextView mediaCtvActionBarNext;

  @NonNull
  public final SuperTextView mediaCtvActionBarTitle;

  @NonNull
  public final SuperTextView mediaCtvActionBarUp;

  /**
   * Only bind calls this, and only once every argument has been found non-null.
   */
  private MediaActionBarShootBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout mediaActionBarTitleContainer, @NonNull SuperTextView mediaCtvActionBarBtn1,
      @NonNull SuperTextView mediaCtvActionBarBtn2, @NonNull SuperTextView mediaCtvActionBarBtn3,
      @NonNull SuperTextView mediaCtvActionBarBtn4, @NonNull SuperTextView mediaCtvActionBarNext,
      @NonNull SuperTextView mediaCtvActionBarTitle, @NonNull SuperTextView mediaCtvActionBarUp) {
    this.rootView = rootView;
    this.mediaActionBarTitleContainer = mediaActionBarTitleContainer;
    this.mediaCtvActionBarBtn1 = mediaCtvActionBarBtn1;
    this.mediaCtvActionBarBtn2 = mediaCtvActionBarBtn2;
    this.mediaCtvActionBarBtn3 = mediaCtvActionBarBtn3;
    this.mediaCtvActionBarBtn4 = mediaCtvActionBarBtn4;
    this.mediaCtvActionBarNext = mediaCtvActionBarNext;
    this.mediaCtvActionBarTitle = mediaCtvActionBarTitle;
    this.mediaCtvActionBarUp = mediaCtvActionBarUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaActionBarShootBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root stays unattached and gets no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaActionBarShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true here would make inflate return the parent instead of the layout's root.
    // Attaching by hand below keeps root pointing at the layout itself, while passing the parent
    // still lets the root pick up matching layout params.
    View root = inflater.inflate(R.layout.media_action_bar_shoot, parent, false);
    // A caller that asks to attach must supply a parent; a null parent here throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaActionBarShootBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.media_action_bar_title_container;
      FrameLayout mediaActionBarTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBarTitleContainer == null) {
        break missingId;
      }

      id = R.id.media_ctv_action_bar_btn_1;
      SuperTextView mediaCtvActionBarBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvActionBarBtn1 == null) {
        break missingId;
      }

      id = R.id.media_ctv_action_bar_btn_2;
      SuperTextView mediaCtvActionBarBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvActionBarBtn2 == null) {
        break missingId;
      }

      id = R.id.media_ctv_action_bar_btn_3;
      SuperTextView mediaCtvActionBarBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvActionBarBtn3 == null) {
        break missingId;
      }

      // btn_4 is the one child this layout needs beyond the poster-white action bar's set; if it
      // is missing, the message names btn_4 only when the five lookups above it succeeded.
      id = R.id.media_ctv_action_bar_btn_4;
      SuperTextView mediaCtvActionBarBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvActionBarBtn4 == null) {
        break missingId;
      }

      id = R.id.media_ctv_action_bar_next;
      SuperTextView mediaCtvActionBarNext = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvActionBarNext == null) {
        break missingId;
      }

      id = R.id.media_ctv_action_bar_title;
      SuperTextView mediaCtvActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvActionBarTitle == null) {
        break missingId;
      }

      id = R.id.media_ctv_action_bar_up;
      SuperTextView mediaCtvActionBarUp = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvActionBarUp == null) {
        break missingId;
      }

      // Reached only after the eight lookups above all returned a view.
      return new MediaActionBarShootBinding((RelativeLayout) rootView,
          mediaActionBarTitleContainer, mediaCtvActionBarBtn1, mediaCtvActionBarBtn2,
          mediaCtvActionBarBtn3, mediaCtvActionBarBtn4, mediaCtvActionBarNext, mediaCtvActionBarTitle,
          mediaCtvActionBarUp);
    }
    // The id still holds the first lookup that failed. If only next and up are missing, the loop
    // stops at next, and the message reads "Missing required view with ID: " plus that id's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
