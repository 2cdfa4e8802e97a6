/*
 * Wraps the control-tip layout, a LinearLayout root holding one TextView, in typed fields. Both
 * inflate overloads build the view tree and pass it to bind. bind looks up the single required
 * child by id and either returns the binding or throws an exception that names the id it could not
 * find.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaIclTplCommonControlTipLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mediaTvControlChangeRes;

  private MediaIclTplCommonControlTipLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mediaTvControlChangeRes) {
    this.rootView = rootView;
    this.mediaTvControlChangeRes = mediaTvControlChangeRes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaIclTplCommonControlTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaIclTplCommonControlTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can take layout params from it
    // without adding the view yet; the view is attached just below, and only when asked.
    View root = inflater.inflate(R.layout.media_icl_tpl_common_control_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaIclTplCommonControlTipLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the view that was not
    // found, so the code after the block knows which one to report.
    missingId: {
      id = R.id.media_tv_control_change_res;
      TextView mediaTvControlChangeRes = ViewBindings.findChildViewById(rootView, id);
      if (mediaTvControlChangeRes == null) {
        break missingId;
      }

      return new MediaIclTplCommonControlTipLayoutBinding((LinearLayout) rootView,
          mediaTvControlChangeRes);
    }
    // getResourceName turns the int id into a package:type/entry string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
