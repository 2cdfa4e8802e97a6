/*
 * Wraps the media_dialog_face_detection_result_layout tree, a BLConstraintLayout root holding one
 * ImageView and two TextViews, in an object with direct references to those views. The inflate
 * methods create the tree and delegate to bind. bind looks up the three ids in turn and throws an
 * exception naming the first one absent, so a returned object never has a null field.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLConstraintLayout;

import selnelio.medialib.R;

public final class MediaDialogFaceDetectionResultLayoutBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmptyPicSearch;

  @NonNull
  public final TextView tvReselectPic;

  @NonNull
  public final TextView tvResultTip;

  /**
   * Called only from bind, after all three lookups succeed.
   */
  private MediaDialogFaceDetectionResultLayoutBinding(@NonNull BLConstraintLayout rootView,
      @NonNull ImageView ivEmptyPicSearch, @NonNull TextView tvReselectPic,
      @NonNull TextView tvResultTip) {
    this.rootView = rootView;
    this.ivEmptyPicSearch = ivEmptyPicSearch;
    this.tvReselectPic = tvReselectPic;
    this.tvResultTip = tvResultTip;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogFaceDetectionResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogFaceDetectionResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the view is added to it after
    // inflation.
    View root = inflater.inflate(R.layout.media_dialog_face_detection_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogFaceDetectionResultLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    // With iv_empty_pic_search present and tv_reselect_pic absent, the break leaves id at
    // tv_reselect_pic, and the third lookup never runs.
    missingId: {
      id = R.id.iv_empty_pic_search;
      ImageView ivEmptyPicSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyPicSearch == null) {
        break missingId;
      }

      id = R.id.tv_reselect_pic;
      TextView tvReselectPic = ViewBindings.findChildViewById(rootView, id);
      if (tvReselectPic == null) {
        break missingId;
      }

      id = R.id.tv_result_tip;
      TextView tvResultTip = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTip == null) {
        break missingId;
      }

      // A root that is not a BLConstraintLayout makes this cast throw ClassCastException.
      return new MediaDialogFaceDetectionResultLayoutBinding((BLConstraintLayout) rootView,
          ivEmptyPicSearch, tvReselectPic, tvResultTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
