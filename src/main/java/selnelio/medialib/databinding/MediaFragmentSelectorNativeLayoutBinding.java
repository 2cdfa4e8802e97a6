/*
 * Binds the native selector layout. bind looks up a TextView and a RecyclerView under a
 * RelativeLayout root, and the inflate overloads inflate the layout resource and then call bind.
 * The binding is either fully populated or bind throws a NullPointerException naming the first
 * missing id.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaFragmentSelectorNativeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mediaTvSelectprNativeEmpty;

  @NonNull
  public final RecyclerView rcy;

  private MediaFragmentSelectorNativeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mediaTvSelectprNativeEmpty, @NonNull RecyclerView rcy) {
    this.rootView = rootView;
    this.mediaTvSelectprNativeEmpty = mediaTvSelectprNativeEmpty;
    this.rcy = rcy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragmentSelectorNativeLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragmentSelectorNativeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It is added to below when attachToParent is
    // true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.media_fragment_selector_native_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragmentSelectorNativeLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so after a break it names the missing view. rcy is not looked
    // up if the TextView is absent.
    missingId: {
      id = R.id.media_tv_selectpr_native_empty;
      TextView mediaTvSelectprNativeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvSelectprNativeEmpty == null) {
        break missingId;
      }

      id = R.id.rcy;
      RecyclerView rcy = ViewBindings.findChildViewById(rootView, id);
      if (rcy == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other root throws ClassCastException here, even
      // after both children were found.
      return new MediaFragmentSelectorNativeLayoutBinding((RelativeLayout) rootView,
          mediaTvSelectprNativeEmpty, rcy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
