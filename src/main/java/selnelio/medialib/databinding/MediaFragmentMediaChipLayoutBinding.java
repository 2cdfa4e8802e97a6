/*
 * Wraps the media_fragment_media_chip_layout layout, exposing twenty child views and one nested
 * action-bar binding as typed final fields. inflate inflates the layout, may add it to a parent,
 * and hands the root to bind. bind looks up each id in a fixed order and stops at the first one
 * that is absent, throwing a NullPointerException that names it; if all are present it builds the
 * binding through the private constructor. Because of that check, every field of a constructed
 * instance is non-null, and the references never change afterwards.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Placeholder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.container.RCRelativeLayout;

import selnelio.medialib.R;

public final class MediaFragmentMediaChipLayoutBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a RelativeLayout; bind casts the passed view to this
   * type, so a root of any other type fails there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llChipBottomNav;

  @NonNull
  public final LinearLayout llMarginValue;

  /**
   * Nested binding for the child under R.id.media_action_bar rather than a raw view; its own
   * fields give access to the views inside the action bar.
   */
  @NonNull
  public final MediaCommonActionBarLayoutBinding mediaActionBar;

  @NonNull
  public final SurfaceContainer mediaChipSurfaceContainer;

  @NonNull
  public final Placeholder placeholder;

  /**
   * rlLayoutView and rlRatioView use the library's RCRelativeLayout type while rlTabMarginView is
   * a plain RelativeLayout, so only these two can be passed where an RCRelativeLayout is expected.
   */
  @NonNull
  public final RCRelativeLayout rlLayoutView;

  @NonNull
  public final RCRelativeLayout rlRatioView;

  @NonNull
  public final RelativeLayout rlTabMarginView;

  @NonNull
  public final RecyclerView rvLayout;

  @NonNull
  public final RecyclerView rvRatio;

  /**
   * Both seek bars are plain framework SeekBar views; the binding only exposes them, and any
   * listener or progress range must be set by the code that holds the binding.
   */
  @NonNull
  public final SeekBar seekbarFrame;

  @NonNull
  public final SeekBar seekbarRadius;

  @NonNull
  public final TextView tvFrameProgress;

  @NonNull
  public final TextView tvLayout;

  @NonNull
  public final TextView tvMargin;

  @NonNull
  public final TextView tvMediaDuration;

  /**
   * Declared as AppCompatTextView, unlike the plain TextView fields, so the lookups for these ids
   * return that subtype and callers can use its API without a cast.
   */
  @NonNull
  public final AppCompatTextView tvNavLayout;

  @NonNull
  public final AppCompatTextView tvNavRatio;

  @NonNull
  public final AppCompatTextView tvPlayMode;

  @NonNull
  public final TextView tvRadiusProgress;

  @NonNull
  public final AppCompatTextView tvReset;

  /**
   * Private, so instances come only from bind, which has checked each argument for null before
   * calling; the constructor stores them without validation.
   */
  private MediaFragmentMediaChipLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llChipBottomNav, @NonNull LinearLayout llMarginValue,
      @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
      @NonNull SurfaceContainer mediaChipSurfaceContainer, @NonNull Placeholder placeholder,
      @NonNull RCRelativeLayout rlLayoutView, @NonNull RCRelativeLayout rlRatioView,
      @NonNull RelativeLayout rlTabMarginView, @NonNull RecyclerView rvLayout,
      @NonNull RecyclerView rvRatio, @NonNull SeekBar seekbarFrame, @NonNull SeekBar seekbarRadius,
      @NonNull TextView tvFrameProgress, @NonNull TextView tvLayout, @NonNull TextView tvMargin,
      @NonNull TextView tvMediaDuration, @NonNull AppCompatTextView tvNavLayout,
      @NonNull AppCompatTextView tvNavRatio, @NonNull AppCompatTextView tvPlayMode,
      @NonNull TextView tvRadiusProgress, @NonNull AppCompatTextView tvReset) {
    this.rootView = rootView;
    this.llChipBottomNav = llChipBottomNav;
    this.llMarginValue = llMarginValue;
    this.mediaActionBar = mediaActionBar;
    this.mediaChipSurfaceContainer = mediaChipSurfaceContainer;
    this.placeholder = placeholder;
    this.rlLayoutView = rlLayoutView;
    this.rlRatioView = rlRatioView;
    this.rlTabMarginView = rlTabMarginView;
    this.rvLayout = rvLayout;
    this.rvRatio = rvRatio;
    this.seekbarFrame = seekbarFrame;
    this.seekbarRadius = seekbarRadius;
    this.tvFrameProgress = tvFrameProgress;
    this.tvLayout = tvLayout;
    this.tvMargin = tvMargin;
    this.tvMediaDuration = tvMediaDuration;
    this.tvNavLayout = tvNavLayout;
    this.tvNavRatio = tvNavRatio;
    this.tvPlayMode = tvPlayMode;
    this.tvRadiusProgress = tvRadiusProgress;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragmentMediaChipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so the root gets no LayoutParams from a container and must
    // be attached by the caller if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragmentMediaChipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only supplies LayoutParams, and the return
    // value stays the layout's own root instead of the parent.
    View root = inflater.inflate(R.layout.media_fragment_media_chip_layout, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragmentMediaChipLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup leaves this block through break and skips the constructor; reaching the
    // return inside means all twenty-one ids were found.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first in the
      // sequence is reported; e.g. with both placeholder and tv_reset missing, the exception names
      // placeholder.
      id = R.id.ll_chip_bottom_nav;
      LinearLayout llChipBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (llChipBottomNav == null) {
        break missingId;
      }

      id = R.id.ll_margin_value;
      LinearLayout llMarginValue = ViewBindings.findChildViewById(rootView, id);
      if (llMarginValue == null) {
        break missingId;
      }

      id = R.id.media_action_bar;
      View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionBar == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so if a later id is missing it
      // is simply dropped along with the partial results.
      MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

      id = R.id.media_chip_surface_container;
      SurfaceContainer mediaChipSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaChipSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.placeholder;
      Placeholder placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.rl_layout_view;
      RCRelativeLayout rlLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (rlLayoutView == null) {
        break missingId;
      }

      id = R.id.rl_ratio_view;
      RCRelativeLayout rlRatioView = ViewBindings.findChildViewById(rootView, id);
      if (rlRatioView == null) {
        break missingId;
      }

      id = R.id.rl_tab_margin_view;
      RelativeLayout rlTabMarginView = ViewBindings.findChildViewById(rootView, id);
      if (rlTabMarginView == null) {
        break missingId;
      }

      id = R.id.rv_layout;
      RecyclerView rvLayout = ViewBindings.findChildViewById(rootView, id);
      if (rvLayout == null) {
        break missingId;
      }

      id = R.id.rv_ratio;
      RecyclerView rvRatio = ViewBindings.findChildViewById(rootView, id);
      if (rvRatio == null) {
        break missingId;
      }

      id = R.id.seekbar_frame;
      SeekBar seekbarFrame = ViewBindings.findChildViewById(rootView, id);
      if (seekbarFrame == null) {
        break missingId;
      }

      id = R.id.seekbar_radius;
      SeekBar seekbarRadius = ViewBindings.findChildViewById(rootView, id);
      if (seekbarRadius == null) {
        break missingId;
      }

      id = R.id.tv_frame_progress;
      TextView tvFrameProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameProgress == null) {
        break missingId;
      }

      id = R.id.tv_layout;
      TextView tvLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvLayout == null) {
        break missingId;
      }

      id = R.id.tv_margin;
      TextView tvMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvMargin == null) {
        break missingId;
      }

      id = R.id.tv_media_duration;
      TextView tvMediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaDuration == null) {
        break missingId;
      }

      id = R.id.tv_nav_layout;
      AppCompatTextView tvNavLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvNavLayout == null) {
        break missingId;
      }

      id = R.id.tv_nav_ratio;
      AppCompatTextView tvNavRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvNavRatio == null) {
        break missingId;
      }

      id = R.id.tv_play_mode;
      AppCompatTextView tvPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayMode == null) {
        break missingId;
      }

      id = R.id.tv_radius_progress;
      TextView tvRadiusProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvRadiusProgress == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      AppCompatTextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even after every
      // lookup succeeded.
      return new MediaFragmentMediaChipLayoutBinding((RelativeLayout) rootView, llChipBottomNav,
          llMarginValue, binding_mediaActionBar, mediaChipSurfaceContainer, placeholder,
          rlLayoutView, rlRatioView, rlTabMarginView, rvLayout, rvRatio, seekbarFrame, seekbarRadius,
          tvFrameProgress, tvLayout, tvMargin, tvMediaDuration, tvNavLayout, tvNavRatio, tvPlayMode,
          tvRadiusProgress, tvReset);
    }
    // getResourceName turns the int id left by the failed lookup back into its package:type/entry
    // name, so the message shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
