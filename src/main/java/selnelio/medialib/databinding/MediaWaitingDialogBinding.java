/*
 * Binds media_waiting_dialog, a RelativeLayout root holding one ProgressBar. It can be reached
 * through either inflate overload, or through bind on a tree that is already inflated.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaWaitingDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar baronProgressBar;

  private MediaWaitingDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar baronProgressBar) {
    this.rootView = rootView;
    this.baronProgressBar = baronProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaWaitingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaWaitingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives the root LayoutParams from parent without attaching it; it is added by hand only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.media_waiting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaWaitingDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The only lookup: if baron_progress_bar is absent, id already holds that ID, and the
    // exception below names it.
    missingId: {
      id = R.id.baron_progress_bar;
      ProgressBar baronProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (baronProgressBar == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RelativeLayout; any other type throws
      // ClassCastException even if the ProgressBar was found.
      return new MediaWaitingDialogBinding((RelativeLayout) rootView, baronProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
