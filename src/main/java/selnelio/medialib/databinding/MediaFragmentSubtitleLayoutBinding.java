/*
 * Binds the subtitle layout's RelativeLayout root. Its children are an included action bar, a
 * CheckImageView, an ImageView, LinearLayout, FrameLayout and RelativeLayout containers, a
 * SeekBar, two subtitle panels, a SurfaceContainer and two TextViews. The inflate overloads
 * inflate the layout resource and pass its root to bind. bind resolves each child by id in a fixed
 * order and wraps the included action bar in a nested MediaCommonActionBarLayoutBinding. Either
 * every field is filled or bind throws a NullPointerException naming the first id it could not
 * find.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.media.ui.modul.subtitles.widget.SubtitleEditConfigPanel;
import com.prilanor.android.media.ui.modul.subtitles.widget.SubtitleEditTextPanel;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.checked.CheckImageView;

import selnelio.medialib.R;

public final class MediaFragmentSubtitleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding rather than a View; the action bar's inner views are reached through this
   * object's own fields.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final CheckImageView mediaBtnSubtitlePlayState;

  @NonNull
  public final ImageView mediaIvSubtitleSetup;

  @NonNull
  public final LinearLayout mediaLlSubtitleControl;

  /**
   * Declared as a FrameLayout, so the view with this id must be a FrameLayout or the typed lookup
   * in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout mediaLlSubtitleEdit;

  @NonNull
  public final SeekBar mediaSbSubtitlePlayProgress;

  /**
   * A second RelativeLayout, separate from the root; the root stays private and is reached only
   * through getRoot.
   */
  @NonNull
  public final RelativeLayout mediaSubtitleControlContainer;

  @NonNull
  public final SubtitleEditConfigPanel mediaSubtitleEditConfigPanel;

  @NonNull
  public final SubtitleEditTextPanel mediaSubtitleEditTextPanel;

  @NonNull
  public final SurfaceContainer mediaSubtitleSurfaceContainer;

  @NonNull
  public final TextView mediaTvSubtitleTimeCurrent;

  @NonNull
  public final TextView mediaTvSubtitleTimeDuration;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument arrives null.
   */
  private MediaFragmentSubtitleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull CheckImageView mediaBtnSubtitlePlayState, @NonNull ImageView mediaIvSubtitleSetup,
      @NonNull LinearLayout mediaLlSubtitleControl, @NonNull FrameLayout mediaLlSubtitleEdit,
      @NonNull SeekBar mediaSbSubtitlePlayProgress,
      @NonNull RelativeLayout mediaSubtitleControlContainer,
      @NonNull SubtitleEditConfigPanel mediaSubtitleEditConfigPanel,
      @NonNull SubtitleEditTextPanel mediaSubtitleEditTextPanel,
      @NonNull SurfaceContainer mediaSubtitleSurfaceContainer,
      @NonNull TextView mediaTvSubtitleTimeCurrent, @NonNull TextView mediaTvSubtitleTimeDuration) {
    this.rootView = rootView;
    this.mediaActionBar = mediaActionBar;
    this.mediaBtnSubtitlePlayState = mediaBtnSubtitlePlayState;
    this.mediaIvSubtitleSetup = mediaIvSubtitleSetup;
    this.mediaLlSubtitleControl = mediaLlSubtitleControl;
    this.mediaLlSubtitleEdit = mediaLlSubtitleEdit;
    this.mediaSbSubtitlePlayProgress = mediaSbSubtitlePlayProgress;
    this.mediaSubtitleControlContainer = mediaSubtitleControlContainer;
    this.mediaSubtitleEditConfigPanel = mediaSubtitleEditConfigPanel;
    this.mediaSubtitleEditTextPanel = mediaSubtitleEditTextPanel;
    this.mediaSubtitleSurfaceContainer = mediaSubtitleSurfaceContainer;
    this.mediaTvSubtitleTimeCurrent = mediaTvSubtitleTimeCurrent;
    this.mediaTvSubtitleTimeDuration = mediaTvSubtitleTimeDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the instance that bind cast to RelativeLayout, the same object on every call.
    return rootView;
  }

  @NonNull
  public static MediaFragmentSubtitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragmentSubtitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. The root is added to it below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.media_fragment_subtitle_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView on null throws here. This
      // happens before bind, so the root is already attached if a lookup then fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragmentSubtitleLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before searching, so a break leaves id naming the first view not found,
    // and the lookups after it never run.
    missingId: {
      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // The included action bar is bound here, before any later id is searched, so a failure
      // inside that nested bind surfaces before the checks on the other views.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_btn_subtitle_play_state;
      CheckImageView mediaBtnSubtitlePlayState = ViewBindings.findChildViewById(rootView, id);
      if (mediaBtnSubtitlePlayState == null) {
        break missingId;
      }

      id = R.id.media_iv_subtitle_setup;
      ImageView mediaIvSubtitleSetup = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvSubtitleSetup == null) {
        break missingId;
      }

      id = R.id.media_ll_subtitle_control;
      LinearLayout mediaLlSubtitleControl = ViewBindings.findChildViewById(rootView, id);
      if (mediaLlSubtitleControl == null) {
        break missingId;
      }

      id = R.id.media_ll_subtitle_edit;
      FrameLayout mediaLlSubtitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (mediaLlSubtitleEdit == null) {
        break missingId;
      }

      id = R.id.media_sb_subtitle_play_progress;
      SeekBar mediaSbSubtitlePlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaSbSubtitlePlayProgress == null) {
        break missingId;
      }

      id = R.id.media_subtitle_control_container;
      RelativeLayout mediaSubtitleControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaSubtitleControlContainer == null) {
        break missingId;
      }

      id = R.id.media_subtitle_edit_config_panel;
      // The lookup result is cast to SubtitleEditConfigPanel at this assignment, so a view of
      // another class under this id throws ClassCastException rather than reaching the null check.
      SubtitleEditConfigPanel mediaSubtitleEditConfigPanel = ViewBindings.findChildViewById(rootView, id);
      if (mediaSubtitleEditConfigPanel == null) {
        break missingId;
      }

      id = R.id.media_subtitle_edit_text_panel;
      SubtitleEditTextPanel mediaSubtitleEditTextPanel = ViewBindings.findChildViewById(rootView, id);
      if (mediaSubtitleEditTextPanel == null) {
        break missingId;
      }

      id = R.id.media_subtitle_surface_container;
      // This SurfaceContainer is the com.prilanor.android.ui.container type, not the
      // com.prilanor.android.view.core.container one used by the sticking layout, so the two fields are
      // not interchangeable.
      SurfaceContainer mediaSubtitleSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaSubtitleSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.media_tv_subtitle_time_current;
      TextView mediaTvSubtitleTimeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvSubtitleTimeCurrent == null) {
        break missingId;
      }

      id = R.id.media_tv_subtitle_time_duration;
      TextView mediaTvSubtitleTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvSubtitleTimeDuration == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root throws ClassCastException after
      // all twelve children were found.
      return new MediaFragmentSubtitleLayoutBinding((RelativeLayout) rootView,
          binding_mediaActionBar, mediaBtnSubtitlePlayState, mediaIvSubtitleSetup,
          mediaLlSubtitleControl, mediaLlSubtitleEdit, mediaSbSubtitlePlayProgress,
          mediaSubtitleControlContainer, mediaSubtitleEditConfigPanel, mediaSubtitleEditTextPanel,
          mediaSubtitleSurfaceContainer, mediaTvSubtitleTimeCurrent, mediaTvSubtitleTimeDuration);
    }
    // getResourceName gives the full package:type/entry name of the failing id. For example, the
    // name ends in id/media_tv_subtitle_time_duration when that TextView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported when bind runs, with that name in the message, instead of producing
    // a binding whose field is null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
