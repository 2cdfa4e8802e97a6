/*
 * Binds the finish button and four lists of media_subtitle_edit_config_layout, named for subtitle
 * colour, font, size and speed, to typed fields under a BLLinearLayout root. The inflate overloads
 * create the layout and defer to bind, which checks each child in a fixed order. It returns a
 * populated instance only when all five exist. If any is absent, the labelled block is left early
 * and a NullPointerException carrying that child's resource name is thrown; no partly built
 * instance is returned.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.noober.background.view.BLLinearLayout;

import selnelio.medialib.R;

public final class MediaSubtitleEditConfigLayoutBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final TextView mediaBtnSubtitleFinish;

  /**
   * The four list fields share one wrapper type, so only their ids tell them apart. Swapping two
   * lookups in bind would still compile but would bind the wrong lists.
   */
  @NonNull
  public final RecyclerViewWrapper mediaRvSubtitleColor;

  @NonNull
  public final RecyclerViewWrapper mediaRvSubtitleFont;

  @NonNull
  public final RecyclerViewWrapper mediaRvSubtitleSize;

  @NonNull
  public final RecyclerViewWrapper mediaRvSubtitleSpeed;

  private MediaSubtitleEditConfigLayoutBinding(@NonNull BLLinearLayout rootView,
      @NonNull TextView mediaBtnSubtitleFinish, @NonNull RecyclerViewWrapper mediaRvSubtitleColor,
      @NonNull RecyclerViewWrapper mediaRvSubtitleFont,
      @NonNull RecyclerViewWrapper mediaRvSubtitleSize,
      @NonNull RecyclerViewWrapper mediaRvSubtitleSpeed) {
    this.rootView = rootView;
    this.mediaBtnSubtitleFinish = mediaBtnSubtitleFinish;
    this.mediaRvSubtitleColor = mediaRvSubtitleColor;
    this.mediaRvSubtitleFont = mediaRvSubtitleFont;
    this.mediaRvSubtitleSize = mediaRvSubtitleSize;
    this.mediaRvSubtitleSpeed = mediaRvSubtitleSpeed;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaSubtitleEditConfigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaSubtitleEditConfigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout parameters.
    // The attach step below then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.media_subtitle_edit_config_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaSubtitleEditConfigLayoutBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup reports its name.
    int id;
    missingId: {
      id = R.id.media_btn_subtitle_finish;
      TextView mediaBtnSubtitleFinish = ViewBindings.findChildViewById(rootView, id);
      if (mediaBtnSubtitleFinish == null) {
        break missingId;
      }

      // Each lookup first stores its id in id, then breaks on null. For example, if the colour
      // list is absent, the break happens with id set to media_rv_subtitle_color, and the font,
      // size and speed lookups never run.
      id = R.id.media_rv_subtitle_color;
      RecyclerViewWrapper mediaRvSubtitleColor = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvSubtitleColor == null) {
        break missingId;
      }

      id = R.id.media_rv_subtitle_font;
      RecyclerViewWrapper mediaRvSubtitleFont = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvSubtitleFont == null) {
        break missingId;
      }

      id = R.id.media_rv_subtitle_size;
      RecyclerViewWrapper mediaRvSubtitleSize = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvSubtitleSize == null) {
        break missingId;
      }

      id = R.id.media_rv_subtitle_speed;
      RecyclerViewWrapper mediaRvSubtitleSpeed = ViewBindings.findChildViewById(rootView, id);
      if (mediaRvSubtitleSpeed == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a wrong root type surfaces
      // here as ClassCastException.
      return new MediaSubtitleEditConfigLayoutBinding((BLLinearLayout) rootView,
          mediaBtnSubtitleFinish, mediaRvSubtitleColor, mediaRvSubtitleFont, mediaRvSubtitleSize,
          mediaRvSubtitleSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
