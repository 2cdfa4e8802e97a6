/*
 * Binds the media_activity_core_layout layout, whose root view is itself a MediaFragmentContainer,
 * so bind needs no child lookup. The inflate overloads create the view and pass it to bind, which
 * casts it once and stores that one object in both rootView and mediaFragmentContainer.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnelio.media.app.MediaFragmentContainer;

import selnelio.medialib.R;

public final class MediaActivityCoreLayoutBinding implements ViewBinding {
  @NonNull
  private final MediaFragmentContainer rootView;

  @NonNull
  public final MediaFragmentContainer mediaFragmentContainer;

  private MediaActivityCoreLayoutBinding(@NonNull MediaFragmentContainer rootView,
      @NonNull MediaFragmentContainer mediaFragmentContainer) {
    this.rootView = rootView;
    this.mediaFragmentContainer = mediaFragmentContainer;
  }

  @Override
  @NonNull
  public MediaFragmentContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaActivityCoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaActivityCoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_activity_core_layout, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaActivityCoreLayoutBinding bind(@NonNull View rootView) {
    // A null root stops here with the message rootView, before the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a MediaFragmentContainer; getRoot and the
    // field return the same reference.
    MediaFragmentContainer mediaFragmentContainer = (MediaFragmentContainer) rootView;

    return new MediaActivityCoreLayoutBinding((MediaFragmentContainer) rootView,
        mediaFragmentContainer);
  }
}
