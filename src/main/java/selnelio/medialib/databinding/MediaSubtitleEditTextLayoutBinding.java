/*
 * Binds media_subtitle_edit_text_layout: a finish button and a text field found as children, plus
 * the LinearLayout root exposed again as mediaSubtitleEditContainer. inflate creates the view and
 * passes it to bind, which looks up the two children. bind reports the first absent child through
 * a NullPointerException with its resource name, and otherwise builds the instance.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaSubtitleEditTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mediaBtnSubtitleFinish;

  @NonNull
  public final EditText mediaEtSubtitleBottom;

  /**
   * Refers to the same object as getRoot(), because bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout mediaSubtitleEditContainer;

  private MediaSubtitleEditTextLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mediaBtnSubtitleFinish, @NonNull EditText mediaEtSubtitleBottom,
      @NonNull LinearLayout mediaSubtitleEditContainer) {
    this.rootView = rootView;
    this.mediaBtnSubtitleFinish = mediaBtnSubtitleFinish;
    this.mediaEtSubtitleBottom = mediaEtSubtitleBottom;
    this.mediaSubtitleEditContainer = mediaSubtitleEditContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaSubtitleEditTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaSubtitleEditTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters here. The view is added to it below when requested,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.media_subtitle_edit_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaSubtitleEditTextLayoutBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup reports its name.
    int id;
    missingId: {
      id = R.id.media_btn_subtitle_finish;
      TextView mediaBtnSubtitleFinish = ViewBindings.findChildViewById(rootView, id);
      if (mediaBtnSubtitleFinish == null) {
        break missingId;
      }

      id = R.id.media_et_subtitle_bottom;
      EditText mediaEtSubtitleBottom = ViewBindings.findChildViewById(rootView, id);
      if (mediaEtSubtitleBottom == null) {
        break missingId;
      }

      // No child lookup is done for the container because it is the root itself. A root that is
      // not a LinearLayout throws ClassCastException at this cast, before the constructor runs.
      LinearLayout mediaSubtitleEditContainer = (LinearLayout) rootView;

      return new MediaSubtitleEditTextLayoutBinding((LinearLayout) rootView,
          mediaBtnSubtitleFinish, mediaEtSubtitleBottom, mediaSubtitleEditContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
