/*
 * Gives typed access to the platform icon and platform name inside the media_share_item_new
 * layout, whose root is a LinearLayout. inflate creates the view and delegates to bind, which
 * finds both children. If either is missing, bind fails with a NullPointerException naming the
 * first child it cannot find.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaShareItemNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mediaIvPlatformIcon;

  @NonNull
  public final TextView mediaTvPlatformName;

  private MediaShareItemNewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mediaIvPlatformIcon, @NonNull TextView mediaTvPlatformName) {
    this.rootView = rootView;
    this.mediaIvPlatformIcon = mediaIvPlatformIcon;
    this.mediaTvPlatformName = mediaTvPlatformName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaShareItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaShareItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens just below on request, and
    // throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.media_share_item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaShareItemNewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup reports its name.
    int id;
    missingId: {
      id = R.id.media_iv_platform_icon;
      ImageView mediaIvPlatformIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaIvPlatformIcon == null) {
        break missingId;
      }

      // Reached only once the icon was found. If the name view is absent, id still holds its id
      // when the block is left, so the message names it.
      id = R.id.media_tv_platform_name;
      TextView mediaTvPlatformName = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvPlatformName == null) {
        break missingId;
      }

      return new MediaShareItemNewBinding((LinearLayout) rootView, mediaIvPlatformIcon,
          mediaTvPlatformName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
