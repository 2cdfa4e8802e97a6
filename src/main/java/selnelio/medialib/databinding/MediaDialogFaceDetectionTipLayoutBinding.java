/*
 * Wraps the face-detection tip dialog layout and exposes its fourteen child views as typed final
 * fields, so callers can reach them without doing their own lookups. A caller either passes an
 * existing view to bind, or calls inflate, which builds the layout from its resource and then runs
 * the same bind step. bind finds every child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. An instance therefore exists only when
 * all fourteen views were found.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLConstraintLayout;

import selnelio.medialib.R;

public final class MediaDialogFaceDetectionTipLayoutBinding implements ViewBinding {
  /**
   * The layout's root is kept private and is returned by getRoot with its concrete
   * BLConstraintLayout type instead of plain View.
   */
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFlagMistake1;

  @NonNull
  public final ImageView ivFlagMistake2;

  @NonNull
  public final ImageView ivFlagMistake3;

  @NonNull
  public final ImageView ivMistakePic1;

  @NonNull
  public final ImageView ivMistakePic2;

  @NonNull
  public final ImageView ivMistakePic3;

  @NonNull
  public final ImageView ivPicCorrect;

  @NonNull
  public final ImageView ivPicFlagCorrect;

  @NonNull
  public final TextView tvCountPic;

  @NonNull
  public final AppCompatTextView tvMistakeTip;

  @NonNull
  public final TextView tvSelectPic;

  @NonNull
  public final View viewLineLeft;

  @NonNull
  public final View viewLineRight;

  /**
   * The constructor is private, so bind is the only way to build an instance. It only stores views
   * that bind has already checked, so every field is non-null and is never reassigned.
   */
  private MediaDialogFaceDetectionTipLayoutBinding(@NonNull BLConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivFlagMistake1,
      @NonNull ImageView ivFlagMistake2, @NonNull ImageView ivFlagMistake3,
      @NonNull ImageView ivMistakePic1, @NonNull ImageView ivMistakePic2,
      @NonNull ImageView ivMistakePic3, @NonNull ImageView ivPicCorrect,
      @NonNull ImageView ivPicFlagCorrect, @NonNull TextView tvCountPic,
      @NonNull AppCompatTextView tvMistakeTip, @NonNull TextView tvSelectPic,
      @NonNull View viewLineLeft, @NonNull View viewLineRight) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivFlagMistake1 = ivFlagMistake1;
    this.ivFlagMistake2 = ivFlagMistake2;
    this.ivFlagMistake3 = ivFlagMistake3;
    this.ivMistakePic1 = ivMistakePic1;
    this.ivMistakePic2 = ivMistakePic2;
    this.ivMistakePic3 = ivMistakePic3;
    this.ivPicCorrect = ivPicCorrect;
    this.ivPicFlagCorrect = ivPicFlagCorrect;
    this.tvCountPic = tvCountPic;
    this.tvMistakeTip = tvMistakeTip;
    this.tvSelectPic = tvSelectPic;
    this.viewLineLeft = viewLineLeft;
    this.viewLineRight = viewLineRight;
  }

  /**
   * Narrows the ViewBinding return type to the layout's root class, so callers need no cast.
   */
  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static MediaDialogFaceDetectionTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is called on it.
   */
  @NonNull
  public static MediaDialogFaceDetectionTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only supplies layout parameters for the
    // root, and attaching happens separately below, so bind always receives the layout's own root
    // and never the parent.
    View root = inflater.inflate(R.layout.media_dialog_face_detection_tip_layout, parent, false);
    if (attachToParent) {
      // addView with one argument appends the root as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogFaceDetectionTipLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // The labeled block ends normally only through the return inside it. Every break jumps to the
    // error path below, with id still holding the id whose lookup failed.
    missingId: {
      // The lookup order decides which id is reported. If both iv_flag_mistake2 and tv_count_pic
      // were absent, the error names iv_flag_mistake2, because it is checked earlier and
      // tv_count_pic is never searched.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_flag_mistake1;
      ImageView ivFlagMistake1 = ViewBindings.findChildViewById(rootView, id);
      if (ivFlagMistake1 == null) {
        break missingId;
      }

      id = R.id.iv_flag_mistake2;
      ImageView ivFlagMistake2 = ViewBindings.findChildViewById(rootView, id);
      if (ivFlagMistake2 == null) {
        break missingId;
      }

      id = R.id.iv_flag_mistake3;
      ImageView ivFlagMistake3 = ViewBindings.findChildViewById(rootView, id);
      if (ivFlagMistake3 == null) {
        break missingId;
      }

      id = R.id.iv_mistake_pic1;
      ImageView ivMistakePic1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMistakePic1 == null) {
        break missingId;
      }

      id = R.id.iv_mistake_pic2;
      ImageView ivMistakePic2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMistakePic2 == null) {
        break missingId;
      }

      id = R.id.iv_mistake_pic3;
      ImageView ivMistakePic3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMistakePic3 == null) {
        break missingId;
      }

      id = R.id.iv_pic_correct;
      ImageView ivPicCorrect = ViewBindings.findChildViewById(rootView, id);
      if (ivPicCorrect == null) {
        break missingId;
      }

      id = R.id.iv_pic_flag_correct;
      ImageView ivPicFlagCorrect = ViewBindings.findChildViewById(rootView, id);
      if (ivPicFlagCorrect == null) {
        break missingId;
      }

      id = R.id.tv_count_pic;
      TextView tvCountPic = ViewBindings.findChildViewById(rootView, id);
      if (tvCountPic == null) {
        break missingId;
      }

      id = R.id.tv_mistake_tip;
      // The declared AppCompatTextView type fixes the result type of the generic lookup. A view
      // with this id that is not an AppCompatTextView fails with a ClassCastException, not the
      // missing-view error.
      AppCompatTextView tvMistakeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMistakeTip == null) {
        break missingId;
      }

      id = R.id.tv_select_pic;
      TextView tvSelectPic = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPic == null) {
        break missingId;
      }

      id = R.id.view_line_left;
      View viewLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewLineLeft == null) {
        break missingId;
      }

      id = R.id.view_line_right;
      View viewLineRight = ViewBindings.findChildViewById(rootView, id);
      if (viewLineRight == null) {
        break missingId;
      }

      // The cast assumes the view passed in is a BLConstraintLayout. Any other class throws a
      // ClassCastException here, even after all fourteen child lookups have succeeded.
      return new MediaDialogFaceDetectionTipLayoutBinding((BLConstraintLayout) rootView, ivClose,
          ivFlagMistake1, ivFlagMistake2, ivFlagMistake3, ivMistakePic1, ivMistakePic2,
          ivMistakePic3, ivPicCorrect, ivPicFlagCorrect, tvCountPic, tvMistakeTip, tvSelectPic,
          viewLineLeft, viewLineRight);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the missing view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
