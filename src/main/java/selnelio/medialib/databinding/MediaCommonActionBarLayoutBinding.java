/*
 * Binds the media_common_action_bar_layout layout to typed references for the action bar's
 * containers, text buttons, labels, divider views and switch. inflate builds the tree and calls
 * bind, which looks up thirteen children in a fixed order and uses the root itself for
 * rlActionBar. Only when every lookup succeeds does bind call the private constructor, which
 * stores all the references in final fields. A missing child stops the whole bind with a
 * NullPointerException that names the first absent id.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.SuperTextView;

import selnelio.medialib.R;

public final class MediaCommonActionBarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View lineMediaTvImportMultiImage;

  @NonNull
  public final View lineShowVideoSubtitle;

  @NonNull
  public final LinearLayout mediaActionBarRightBtnContainer;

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

  @NonNull
  public final TextView mediaTvImportMultiImage;

  /**
   * This is not a separate child: bind assigns the cast root here, so rlActionBar and rootView
   * refer to one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlActionBar;

  @NonNull
  public final SwitchCompat switchShowVideoSubtitle;

  @NonNull
  public final TextView tvShowVideoSubtitle;

  /**
   * Only bind calls this constructor, after every lookup has returned non-null, so each field of a
   * built binding is non-null.
   */
  private MediaCommonActionBarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View lineMediaTvImportMultiImage, @NonNull View lineShowVideoSubtitle,
      @NonNull LinearLayout mediaActionBarRightBtnContainer,
      @NonNull FrameLayout mediaActionBarTitleContainer, @NonNull SuperTextView mediaCtvActionBarBtn1,
      @NonNull SuperTextView mediaCtvActionBarBtn2, @NonNull SuperTextView mediaCtvActionBarBtn3,
      @NonNull SuperTextView mediaCtvActionBarNext, @NonNull SuperTextView mediaCtvActionBarTitle,
      @NonNull SuperTextView mediaCtvActionBarUp, @NonNull TextView mediaTvImportMultiImage,
      @NonNull RelativeLayout rlActionBar, @NonNull SwitchCompat switchShowVideoSubtitle,
      @NonNull TextView tvShowVideoSubtitle) {
    this.rootView = rootView;
    this.lineMediaTvImportMultiImage = lineMediaTvImportMultiImage;
    this.lineShowVideoSubtitle = lineShowVideoSubtitle;
    this.mediaActionBarRightBtnContainer = mediaActionBarRightBtnContainer;
    this.mediaActionBarTitleContainer = mediaActionBarTitleContainer;
    this.mediaCtvActionBarBtn1 = mediaCtvActionBarBtn1;
    this.mediaCtvActionBarBtn2 = mediaCtvActionBarBtn2;
    this.mediaCtvActionBarBtn3 = mediaCtvActionBarBtn3;
    this.mediaCtvActionBarNext = mediaCtvActionBarNext;
    this.mediaCtvActionBarTitle = mediaCtvActionBarTitle;
    this.mediaCtvActionBarUp = mediaCtvActionBarUp;
    this.mediaTvImportMultiImage = mediaTvImportMultiImage;
    this.rlActionBar = rlActionBar;
    this.switchShowVideoSubtitle = switchShowVideoSubtitle;
    this.tvShowVideoSubtitle = tvShowVideoSubtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaCommonActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaCommonActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; attaching happens below through addView, so a null
    // parent with attachToParent true cannot be used.
    View root = inflater.inflate(R.layout.media_common_action_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaCommonActionBarLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      // Lookups run in field order, and the first miss ends the search, so later ids are never
      // checked; with two views absent, only the earlier one is reported.
      id = R.id.line_media_tv_import_multi_image;
      View lineMediaTvImportMultiImage = ViewBindings.findChildViewById(rootView, id);
      if (lineMediaTvImportMultiImage == null) {
        break missingId;
      }

      id = R.id.lineShowVideoSubtitle;
      View lineShowVideoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (lineShowVideoSubtitle == null) {
        break missingId;
      }

      id = R.id.media_action_bar_right_btn_container;
      LinearLayout mediaActionBarRightBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBarRightBtnContainer == null) {
        break missingId;
      }

      id = R.id.media_action_bar_title_container;
      FrameLayout mediaActionBarTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBarTitleContainer == null) {
        break missingId;
      }

      // The three numbered buttons are each required; a layout that drops any one of them makes
      // bind fail as a whole.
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

      id = R.id.media_tv_import_multi_image;
      TextView mediaTvImportMultiImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvImportMultiImage == null) {
        break missingId;
      }

      // The root stands in for rl_action_bar, so there is no lookup or null check here; id keeps
      // the previous id, which does no harm because nothing can break out at this step.
      RelativeLayout rlActionBar = (RelativeLayout) rootView;

      id = R.id.switchShowVideoSubtitle;
      // The lookup is generic, so if the view with this id is not a SwitchCompat, this assignment
      // throws ClassCastException rather than breaking out as a missing view.
      SwitchCompat switchShowVideoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (switchShowVideoSubtitle == null) {
        break missingId;
      }

      id = R.id.tvShowVideoSubtitle;
      TextView tvShowVideoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShowVideoSubtitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as rlActionBar, which matches the
      // assignment made earlier.
      return new MediaCommonActionBarLayoutBinding((RelativeLayout) rootView,
          lineMediaTvImportMultiImage, lineShowVideoSubtitle, mediaActionBarRightBtnContainer,
          mediaActionBarTitleContainer, mediaCtvActionBarBtn1, mediaCtvActionBarBtn2,
          mediaCtvActionBarBtn3, mediaCtvActionBarNext, mediaCtvActionBarTitle, mediaCtvActionBarUp,
          mediaTvImportMultiImage, rlActionBar, switchShowVideoSubtitle, tvShowVideoSubtitle);
    }
    // Example: if the right button container is absent, the search stops at its id, and the
    // message names media_action_bar_right_btn_container even if later views are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
