/*
 * Binds a RelativeLayout-rooted layout to seven typed children: one FrameLayout container and six
 * SuperTextView items. The inflate overloads create the view tree and always route through bind.
 * bind looks the children up one by one in a fixed order and stops at the first that is absent.
 * The constructor is private and bind calls it only after every lookup succeeds, so each public
 * field is non-null on any instance that exists.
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

public final class MediaActionBarPosterBinding implements ViewBinding {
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

  private MediaActionBarPosterBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout mediaActionBarTitleContainer,
      @NonNull SuperTextView mediaCtvActionBarBtn1, @NonNull SuperTextView mediaCtvActionBarBtn2,
      @NonNull SuperTextView mediaCtvActionBarBtn3, @NonNull SuperTextView mediaCtvActionBarNext,
      @NonNull SuperTextView mediaCtvActionBarTitle, @NonNull SuperTextView mediaCtvActionBarUp) {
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

  /**
   * Convenience form for a detached root: with no parent, the root gets no layout parameters from
   * a container and nothing is attached.
   */
  @NonNull
  public static MediaActionBarPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaActionBarPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root, which bind
    // needs. The caller's attach request is honoured separately below.
    View root = inflater.inflate(R.layout.media_action_bar_poster, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; calling with attachToParent true and a null parent throws at this
      // line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaActionBarPosterBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, reported if that view is missing.
    int id;
    // All seven lookups share this block: each sets id, searches beneath rootView and breaks out
    // on null. For example, if btn_1 and btn_2 exist but btn_3 does not, the error names
    // media_ctv_action_bar_btn_3 and the last three are never searched.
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

      // Arguments must follow the constructor's order. Six of them share the SuperTextView type,
      // so a swap among them would still compile.
      return new MediaActionBarPosterBinding((RelativeLayout) rootView, mediaActionBarTitleContainer,
          mediaCtvActionBarBtn1, mediaCtvActionBarBtn2, mediaCtvActionBarBtn3, mediaCtvActionBarNext,
          mediaCtvActionBarTitle, mediaCtvActionBarUp);
    }
    // Only reached through a break, so id here always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
