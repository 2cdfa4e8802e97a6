/*
 * Binds the dialog_segment_effect_loading layout, a ConstraintLayout holding a Lottie animation
 * view, three AppCompatTextViews and a plain divider View. Both inflate overloads inflate the same
 * layout and hand the root to bind. bind checks all five children in a fixed order and throws on
 * the first that is missing. The constructor is private, so an instance always carries every
 * reference non-null and nothing else is shared between calls.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import selnelio.medialib.R;

public final class DialogSegmentEffectLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the LottieAnimationView itself; starting or stopping its animation is left to the code
   * using this binding.
   */
  @NonNull
  public final LottieAnimationView lottieEffectLoading;

  @NonNull
  public final AppCompatTextView tvEffectLoadingCancel;

  @NonNull
  public final AppCompatTextView tvEffectLoadingTip;

  @NonNull
  public final AppCompatTextView tvEffectLoadingTipWait;

  /**
   * Typed as plain View, so the lookup accepts an element of any view class with this id.
   */
  @NonNull
  public final View viewEffectLoadingDivider;

  private DialogSegmentEffectLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieEffectLoading,
      @NonNull AppCompatTextView tvEffectLoadingCancel,
      @NonNull AppCompatTextView tvEffectLoadingTip,
      @NonNull AppCompatTextView tvEffectLoadingTipWait, @NonNull View viewEffectLoadingDivider) {
    this.rootView = rootView;
    this.lottieEffectLoading = lottieEffectLoading;
    this.tvEffectLoadingCancel = tvEffectLoadingCancel;
    this.tvEffectLoadingTip = tvEffectLoadingTip;
    this.tvEffectLoadingTipWait = tvEffectLoadingTipWait;
    this.viewEffectLoadingDivider = viewEffectLoadingDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSegmentEffectLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSegmentEffectLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the layout's root even when parent is given, while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_segment_effect_loading, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSegmentEffectLoadingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The checks run top to bottom and the return is inside the block, so the code after it runs
    // only after a break. If lottie_effect_loading and view_effect_loading_divider are both
    // missing, only lottie_effect_loading is reported.
    missingId: {
      id = R.id.lottie_effect_loading;
      LottieAnimationView lottieEffectLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieEffectLoading == null) {
        break missingId;
      }

      id = R.id.tv_effect_loading_cancel;
      AppCompatTextView tvEffectLoadingCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectLoadingCancel == null) {
        break missingId;
      }

      id = R.id.tv_effect_loading_tip;
      AppCompatTextView tvEffectLoadingTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectLoadingTip == null) {
        break missingId;
      }

      id = R.id.tv_effect_loading_tip_wait;
      AppCompatTextView tvEffectLoadingTipWait = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectLoadingTipWait == null) {
        break missingId;
      }

      id = R.id.view_effect_loading_divider;
      View viewEffectLoadingDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewEffectLoadingDivider == null) {
        break missingId;
      }

      // Every child is resolved at this point. The root must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new DialogSegmentEffectLoadingBinding((ConstraintLayout) rootView,
          lottieEffectLoading, tvEffectLoadingCancel, tvEffectLoadingTip, tvEffectLoadingTipWait,
          viewEffectLoadingDivider);
    }
    // Builds the message from id as it stood at the break, using its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
