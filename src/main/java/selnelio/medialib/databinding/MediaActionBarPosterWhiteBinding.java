/*
 * Binds the media_action_bar_poster_white layout to typed fields: a RelativeLayout root with a
 * title container and six SuperTextView children (up, title, next and three numbered buttons).
 * Both inflate overloads build the view tree and pass its root to bind, and callers with an
 * already inflated root can call bind directly. bind looks up every child by id and calls the
 * private constructor only after all seven are found. Once a binding exists, none of its fields is
 * null, and each still points at the same views.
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

public final class MediaActionBarPosterWhiteBinding implements ViewBinding {
  /**
   * Root of the layout, handed out by getRoot; bind casts the incoming view to RelativeLayout, so
   * a root of any other type fails there with ClassCastException.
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
  public final SuperTextView mediaCtvActionBarNext;

  @NonNull
  public final SuperTextView mediaCtvActionBarTitle;

  @NonNull
  public final SuperTextView mediaCtvActionBarUp;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has already
   * checked for null.
   */
  private MediaActionBarPosterWhiteBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout mediaActionBarTitleContainer, @NonNull SuperTextView mediaCtvActionBarBtn1,
      @NonNull SuperTextView mediaCtvActionBarBtn2, @NonNull SuperTextView mediaCtvActionBarBtn3,
      @NonNull SuperTextView mediaCtvActionBarNext, @NonNull SuperTextView mediaCtvActionBarTitle,
      @NonNull SuperTextView mediaCtvActionBarUp) {
    this.rootView = rootView;
    this.mediaActionBarTitleContainer = mediaActionBarTitleContainer;
    this.mediaCtvActionBarBtn1 = mediaCtvActionBarBtn1;
    this.mediaCtvActionBarBtn2 = mediaCtvActionBarBtn2;
    this.mediaCtvActionBarBtn3 = mediaCtvActionBarBtn3;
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
  public static MediaActionBarPosterWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaActionBarPosterWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose: with true, LayoutInflater would return the parent rather than
    // the layout's own root, and bind would then search and cast the wrong view. The parent is
    // still passed so the root gets layout params that suit it.
    View root = inflater.inflate(R.layout.media_action_bar_poster_white, parent, false);
    // Attaching here needs a non-null parent; with attachToParent true and parent null, addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaActionBarPosterWhiteBinding bind(@NonNull View rootView) {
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

      // Reached only when all seven lookups returned a view.
      return new MediaActionBarPosterWhiteBinding((RelativeLayout) rootView,
          mediaActionBarTitleContainer, mediaCtvActionBarBtn1, mediaCtvActionBarBtn2,
          mediaCtvActionBarBtn3, mediaCtvActionBarNext, mediaCtvActionBarTitle,
          mediaCtvActionBarUp);
    }
    // getResourceName gives the full package:type/entry name of the id held at the break. For
    // example, if btn_2 and btn_3 are both absent, the message names media_ctv_action_bar_btn_2,
    // because the block was left before btn_3 was looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
